/*
 * Wraps the back camera for the scan screen behind one instance, which init creates and get
 * returns. openDriver opens and sets up the camera once and binds the surface on every call,
 * leaving the preview size at the camera's own setting. mPreviewing makes repeated start and stop
 * calls do nothing, and frame and focus requests are ignored unless the preview is running.
 * closeDriver stops the preview before releasing the camera.
 */
package com.zbar.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码模块的相机: 打开/关闭, 预览, 闪光灯, 取一帧预览. CaptureActivity 在 onCreate 中调用 init().
 */
public final class CameraManager {

	private static CameraManager sInstance;

	private Camera mCamera;
	private boolean mPreviewing;

	private CameraManager() {
	}

	public static synchronized void init() {
		if (sInstance == null) {
			sInstance = new CameraManager();
		}
	}

	public static CameraManager get() {
		return sInstance;
	}

	/**
	 * 打开后置相机, 竖屏预览到 holder.
	 *
	 * @throws IOException 没有可用的相机, 或预览无法显示到 holder
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		if (mCamera == null) {
			// Returns null when there is no back-facing camera; a camera held by another app makes
			// it throw a RuntimeException instead.
			Camera camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
			mCamera = camera;
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
				camera.setParameters(parameters);
			}
			// Turns only the on-screen preview upright; the frame bytes stay landscape.
			camera.setDisplayOrientation(90);
		}
		// Runs on every call, so reopening with a new holder rebinds the surface without
		// reconfiguring the camera.
		mCamera.setPreviewDisplay(holder);
	}

	public synchronized void closeDriver() {
		if (mCamera != null) {
			stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	public synchronized void startPreview() {
		if (mCamera != null && !mPreviewing) {
			mCamera.startPreview();
			mPreviewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (mCamera != null && mPreviewing) {
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mPreviewing = false;
		}
	}

	/** 打开闪光灯(常亮) */
	public void openLight() {
		// openLight and offLight are not synchronized themselves, but both go through the
		// synchronized setFlashMode.
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/** 关闭闪光灯 */
	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private synchronized void setFlashMode(String mode) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		// A mode the camera does not list is skipped, so a device without a flash is left
		// unchanged.
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	/** 下一帧预览交给 handler: obj 为 NV21 数据, arg1/arg2 为预览的宽/高(横屏) */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (mCamera == null || !mPreviewing) {
			return;
		}
		mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				// No size is set at open, so this is the camera's default preview size, read when
				// the frame is delivered.
				Camera.Size size = camera.getParameters().getPreviewSize();
				handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
			}
		});
	}

	/** 对焦一次 */
	public synchronized void requestAutoFocus() {
		if (mCamera == null || !mPreviewing) {
			return;
		}
		try {
			// With a null callback this focuses once and gives no notice when it ends, so callers
			// repeat it on their own timer.
			mCamera.autoFocus(null);
		} catch (RuntimeException e) {
			// 对焦失败不影响解码
			e.printStackTrace();
		}
	}
}
