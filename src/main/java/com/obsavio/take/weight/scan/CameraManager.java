/*
 * Holds the back camera used for scanning behind one shared instance, which init creates and get
 * returns (null before init). openDriver configures the camera on the first call and binds the
 * surface on every call. mPreviewing makes repeated start and stop calls do nothing, and frame and
 * focus requests are ignored unless the preview is running. Each instance method that touches the
 * camera is synchronized on the instance.
 */
package com.obsavio.take.weight.scan;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机: 打开/关闭, 预览, 闪光灯, 取一帧预览交给解码线程. 用法:
 * CameraManager.init(); CameraManager.get().openDriver(holder); ... CameraManager.get().closeDriver();
 */
public final class CameraManager {

	private static CameraManager sInstance;

	private final CameraConfigurationManager mConfigManager = new CameraConfigurationManager();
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
	 * 打开后置相机并把预览显示到 holder.
	 *
	 * @return 相机已可用
	 * @throws IOException 没有可用的相机, 或预览无法显示到 holder
	 */
	public synchronized boolean openDriver(SurfaceHolder holder) throws IOException {
		if (mCamera == null) {
			// Camera.open() returns null when the device has no back-facing camera, and that case
			// becomes an IOException here.
			Camera camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
			mCamera = camera;
			// The size is chosen before the parameters are applied, because
			// setDesiredCameraParameters uses the size computed here.
			mConfigManager.initFromCameraParameters(camera);
			mConfigManager.setDesiredCameraParameters(camera);
		}
		// Runs on every call, so a later call with a new holder rebinds an open camera without
		// reconfiguring it.
		mCamera.setPreviewDisplay(holder);
		return true;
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
			// Clears any pending one-shot frame callback so that no frame arrives after the
			// preview stops.
			mCamera.setOneShotPreviewCallback(null);
			mCamera.stopPreview();
			mPreviewing = false;
		}
	}

	/** 打开或关闭闪光灯(常亮); 相机没有闪光灯时不做任何事 */
	public synchronized void setFlashLight(boolean on) {
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		List<String> modes = parameters.getSupportedFlashModes();
		String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		if (modes != null && modes.contains(mode)) {
			parameters.setFlashMode(mode);
			mCamera.setParameters(parameters);
		}
	}

	/**
	 * 下一帧预览交给 handler: message 的 obj 为 NV21 数据, arg1/arg2 为预览的宽/高.
	 */
	public synchronized void requestPreviewFrame(final Handler handler, final int message) {
		if (mCamera == null || !mPreviewing) {
			return;
		}
		// One-shot: only the next frame is delivered, so callers must ask again for each frame
		// they want.
		mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				Point size = mConfigManager.getCameraResolution();
				// Uses the size the camera reports at delivery, and falls back to the size chosen
				// when the camera was opened.
				Camera.Size preview = camera.getParameters().getPreviewSize();
				int width = preview != null ? preview.width : size.x;
				int height = preview != null ? preview.height : size.y;
				handler.obtainMessage(message, width, height, data).sendToTarget();
			}
		});
	}

	/** 对焦, 结束后向 handler 发送 message */
	public synchronized void requestAutoFocus(final Handler handler, final int message) {
		if (mCamera == null || !mPreviewing) {
			return;
		}
		try {
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// Posted 1.5 s after focusing ends, whether or not it succeeded; a handler
					// that calls requestAutoFocus again on this message gets a repeating focus
					// cycle.
					handler.sendEmptyMessageDelayed(message, 1500L);
				}
			});
		} catch (RuntimeException e) {
			// 对焦失败不影响解码
			e.printStackTrace();
		}
	}

	public Point getCameraResolution() {
		return mConfigManager.getCameraResolution();
	}
}
