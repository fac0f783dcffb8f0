/*
 * Supplies MaskedImage with a circular mask sized to the view.
 */
package com.obsavio.take.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片的实现
 */
public class CircularImage extends MaskedImage {
	
	public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Returns a new view-sized ARGB_8888 bitmap, transparent except for an anti-aliased opaque
	 * black oval touching all four edges, so a square view gets a circle and a non-square one an
	 * ellipse. Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view.
	 */
	@Override
	public Bitmap createMask() {
		/**
         * 绘制圆形遮罩
         */
        Bitmap mask = Bitmap.createBitmap(getWidth(),getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        float w = getWidth();
        float h = getHeight();
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return mask;
	}

}
