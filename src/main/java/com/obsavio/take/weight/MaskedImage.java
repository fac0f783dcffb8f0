/*
 * Draws the normal ImageView content into an offscreen layer, then draws the mask over it with
 * DST_IN, so only the pixels where the mask is opaque remain. Subclasses supply the mask through
 * createMask. It is built lazily on the first draw after a size change and reused until the size
 * changes again.
 */
package com.obsavio.take.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is cut by a mask: only the opaque part of createMask() is shown.
 * The mask is made again whenever the view's size changes.
 */
public abstract class MaskedImage extends ImageView {

	private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private Bitmap mask;
	private Paint paint;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 遮罩图片, 大小与 View 相同 */
	public abstract Bitmap createMask();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Dropping the mask here makes the next draw call createMask, so the mask matches the new
		// size.
		mask = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With no drawable or a zero size there is nothing to mask, so the view draws plainly and
		// skips the layer.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		if (mask == null) {
			mask = createMask();
		}
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// Filtering is off because the mask is drawn at its own size, one to one.
			paint.setFilterBitmap(false);
			paint.setXfermode(MASK_MODE);
		}
		// The separate layer holds only the picture, so DST_IN trims the picture and leaves
		// whatever lies beneath the layer untouched.
		int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		super.onDraw(canvas);
		canvas.drawBitmap(mask, 0, 0, paint);
		canvas.restoreToCount(layer);
	}
}
