/*
 * Receives recognised text from a Tesseract run, or a bare failure notice.
 */
package com.obsavio.take.weight.scan;

public interface TesseractCallback {
    void succeed(String content);
    void fail();
}
