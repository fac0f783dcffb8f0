/*
 * Static helper that picks a camera preview size for a landscape screen size; its constructor is
 * private, so it is never instantiated.
 */
package com.obsavio.take.weight.scan;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * 选择相机预览尺寸.
 */
public final class CameraConfigurationUtils {

	/** 小于此像素数的预览尺寸不够清晰, 不予考虑 */
	private static final int MIN_PREVIEW_PIXELS = 480 * 320;
	/** 与屏幕宽高比的最大允许差 */
	private static final double MAX_ASPECT_DISTORTION = 0.15;

	private CameraConfigurationUtils() {
	}

	/**
	 * 在相机支持的预览尺寸中, 选宽高比与 screenResolution(横屏, x >= y) 最接近且像素最多的一个;
	 * 与屏幕尺寸完全相同时直接选它. 没有合适的尺寸时用相机当前的预览尺寸. 返回的 x 为宽, y 为高.
	 */
	public static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
		double screenRatio = (double) screenResolution.x / screenResolution.y;
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		Camera.Size best = null;
		if (sizes != null) {
			// For a 1920 x 1080 screen (ratio 1.778): 320 x 240 is dropped for having fewer than
			// 153600 pixels, and 640 x 480 (ratio 1.333) is more than 0.15 off. 1280 x 720 fits
			// the ratio, and 1920 x 1080 is returned at once as an exact match.
			for (Camera.Size size : sizes) {
				// Sizes are compared in landscape form, longer side first, but the size is
				// returned as the camera listed it.
				int w = Math.max(size.width, size.height);
				int h = Math.min(size.width, size.height);
				if (w * h < MIN_PREVIEW_PIXELS) {
					continue;
				}
				if (w == screenResolution.x && h == screenResolution.y) {
					return new Point(size.width, size.height);
				}
				if (Math.abs((double) w / h - screenRatio) > MAX_ASPECT_DISTORTION) {
					continue;
				}
				// Among sizes within the ratio limit, the one with the most pixels wins; on a tie,
				// the earlier one is kept.
				if (best == null || size.width * size.height > best.width * best.height) {
					best = size;
				}
			}
		}
		if (best == null) {
			best = parameters.getPreviewSize();
		}
		if (best == null) {
			return new Point(screenResolution.x, screenResolution.y);
		}
		return new Point(best.width, best.height);
	}
}
