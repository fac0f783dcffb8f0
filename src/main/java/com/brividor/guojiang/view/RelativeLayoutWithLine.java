/*
 * Draws optional horizontal divider lines inside a RelativeLayout, near the top and near the
 * bottom, in a color and thickness taken from app resources. Offsets come from XML attributes in
 * the constructor, or later from setLinePadding, and onDraw reads them on every pass. A top or
 * bottom offset of zero or less skips that line, while left and right offsets only shorten the
 * lines.
 */
package com.brividor.guojiang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obsavio.station.R;

/**
 * 带line分割的RelativeLayout
 */
public class RelativeLayoutWithLine extends RelativeLayout {

    private Paint mLinePaint;// 画分割线的画笔
    private int paddlingLineLeft;
    private int paddlingLineTop;
    private int paddlingLineRight;
    private int paddlingLineBottom;

    public RelativeLayoutWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayoutWithLine(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor construction stops here, so no paint or offsets are read and
        // drawing is never switched on.
        if (isInEditMode()) {
            return;
        }

        mLinePaint = new Paint();
        mLinePaint.setColor(getResources().getColor(R.color.app_line_color));
        mLinePaint.setStrokeWidth((int) getResources().getDimension(
                R.dimen.app_line_height));
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LayoutWithLine);
        // 下标对应 LayoutWithLine 中的左、上、右、下偏移属性
        paddlingLineLeft = (int) a.getDimension(2, 0);
        paddlingLineTop = (int) a.getDimension(4, 0);
        paddlingLineRight = (int) a.getDimension(3, 0);
        paddlingLineBottom = (int) a.getDimension(1, 0);
        a.recycle();

        // A ViewGroup skips onDraw by default, so without this the lines would never appear.
        setWillNotDraw(false);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int y1 = paddlingLineTop;
        // The bottom line sits that many pixels above the lower edge: height 100 and bottom 1 give
        // y 99, running from x left to width minus right.
        int y2 = getHeight() - paddlingLineBottom;
        int x1 = paddlingLineLeft;
        int x2 = getWidth() - paddlingLineRight;
        if (paddlingLineBottom > 0) {
            // 绘制底部分割线
            canvas.drawLine(x1, y2, x2, y2, mLinePaint);
        }
        if (paddlingLineTop > 0) {
            // 绘制顶部分割线
            canvas.drawLine(x1, y1, x2, y1, mLinePaint);
        }
    }

    public void setLinePadding(int left, int top, int right, int bottom) {
        paddlingLineLeft = left;
        paddlingLineTop = top;
        paddlingLineRight = right;
        paddlingLineBottom = bottom;
        // Requests a redraw so the new offsets show at once.
        invalidate();
    }

}
