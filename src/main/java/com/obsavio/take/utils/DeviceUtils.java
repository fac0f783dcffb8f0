/*
 * Reads the screen size in pixels, either through the window manager of a given context or through
 * system resources without any context.
 */
package com.obsavio.take.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class DeviceUtils {

	/** 屏幕分辨率(像素), x 为宽, y 为高 */
	public static Point getScreenResolution(Context context) {
		Point point = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			// Display.getSize can leave out system decorations such as the navigation bar, so the
			// result may be smaller than the physical panel.
			display.getSize(point);
		} else {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			point.set(dm.widthPixels, dm.heightPixels);
		}
		return point;
	}

	/** 屏幕宽度(像素) */
	public static int getScreenWidth() {
		// Needs no context, but reflects the system's display metrics rather than any per-app
		// overrides.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
