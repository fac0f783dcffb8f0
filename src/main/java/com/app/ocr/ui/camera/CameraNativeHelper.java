package com.app.ocr.ui.camera;

import android.content.Context;

/**
 * Local quality control of the ID card camera. It needs the OCR licence that the token request
 * brings; without one, init reports error 11. init and release are called by the screens that
 * open OCRCameraActivity with "nativeEnableManual".
 */
public class CameraNativeHelper {
	private static String license;

	public interface CameraNativeInitCallback {
		/**
		 * 10: native library failed to load, 11: licence missing, 12: quality control failed.
		 */
		void onError(int errorCode, Throwable e);
	}

	public static synchronized void init(Context context, String licenseKey, CameraNativeInitCallback callback) {
		if (licenseKey == null || licenseKey.length() == 0) {
			license = null;
			if (callback != null) {
				callback.onError(11, new IllegalStateException("no OCR licence"));
			}
			return;
		}
		license = licenseKey;
	}

	public static synchronized void release() {
		license = null;
	}
}
