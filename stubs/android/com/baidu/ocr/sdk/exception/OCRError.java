// Stand-in for the Baidu OCR SDK's OCRError: why an OCR call failed (code and message).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    /** Token request without keys, or recognition before a token. */
    public static final int ACCESS_TOKEN_ERROR = 110;
    /** The image to read could not be opened. */
    public static final int IMAGE_ERROR = 216201;
    /** No text was found on the image. */
    public static final int NO_RESULT = 216100;

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
