/*
 * Works out a preview size for the camera, then applies it together with auto focus and a 90
 * degree display rotation. initFromCameraParameters must run before setDesiredCameraParameters.
 * Otherwise cameraResolution is still null and the camera keeps its own preview size.
 */
package com.obsavio.take.weight.scan;

import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 读取相机参数并设置扫码用的预览: 与屏幕宽高比最接近的预览尺寸, 自动对焦, 竖屏显示.
 */
public final class CameraConfigurationManager {

	private Point screenResolution;
	private Point cameraResolution;

	/** 由相机参数与屏幕尺寸算出预览尺寸 */
	public void initFromCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		// 相机的预览尺寸是横屏的, 以横屏的屏幕尺寸去比较
		screenResolution = new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
		cameraResolution = CameraConfigurationUtils.findBestPreviewSizeValue(parameters, screenResolution);
	}

	/** 应用预览尺寸、对焦方式与显示方向; 相机不支持的设置被略过 */
	public void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		if (cameraResolution != null) {
			parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		}
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		try {
			// If the camera rejects the parameters, the error is only logged, so the display
			// orientation below is still applied.
			camera.setParameters(parameters);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		// Rotates only the on-screen preview; preview frames passed to callbacks stay landscape,
		// so the decoders rotate them themselves.
		camera.setDisplayOrientation(90);
	}

	public Point getScreenResolution() {
		return screenResolution;
	}

	/** 预览尺寸(横屏, x 为宽) */
	public Point getCameraResolution() {
		return cameraResolution;
	}
}
