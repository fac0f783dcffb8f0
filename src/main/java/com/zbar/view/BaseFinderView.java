/*
 * Abstract view for a scanner screen's finder overlay. Subclasses draw the overlay and a result
 * bitmap, and give the rectangle of a w by h image that should be scanned.
 */
package com.zbar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseFinderView extends View {

	public BaseFinderView(Context context) {
		super(context);
	}

	public BaseFinderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaseFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void drawResultBitmap(Bitmap barcode);

	public abstract Rect getScanImageRect(int w, int h);

	public abstract void drawViewfinder();

}
