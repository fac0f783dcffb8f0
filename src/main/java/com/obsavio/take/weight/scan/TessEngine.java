package com.obsavio.take.weight.scan;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Tesseract OCR engine (tess-two and its trained data are not part of this build).
 * It recognises nothing by itself: detectText returns the text given to setRecognizedText (tests
 * hand it the text a picture holds), or "" when none was given.
 */
public class TessEngine {

	private static String sRecognizedText = "";

	private TessEngine() {
	}

	public static TessEngine Generate(Context context) {
		return new TessEngine();
	}

	/** The text that detectText reports for the next pictures. */
	public static void setRecognizedText(String text) {
		sRecognizedText = text == null ? "" : text;
	}

	public String detectText(Bitmap bitmap) {
		return sRecognizedText;
	}
}
