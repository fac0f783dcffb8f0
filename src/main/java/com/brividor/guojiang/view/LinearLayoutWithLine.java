/*
 * A LinearLayout that draws thin border lines on any side given a positive line inset. Each inset
 * both turns its side on and sets how far the line sits from that edge. The insets come from XML
 * attributes or from setLinePadding, and the colour and width come from attributes and app
 * resources.
 */
package com.brividor.guojiang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obsavio.station.R;

public class LinearLayoutWithLine extends LinearLayout {

    private Paint mLinePaint;
    private int paddlingLineTop;
    private int paddlingLineRight;
    private int paddlingLineLeft;
    private int paddlingLineBottom;

    public LinearLayoutWithLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearLayoutWithLine(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor no paint is built and the insets stay 0, so onDraw draws nothing.
        if (isInEditMode()) return;
        mLinePaint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayoutWithLine);
        paddlingLineLeft = (int) a.getDimension(R.styleable.LayoutWithLine_paddlingLineLeft, 0);
        paddlingLineTop = (int) a.getDimension(R.styleable.LayoutWithLine_paddlingLineTop, 0);
        paddlingLineRight = (int) a.getDimension(R.styleable.LayoutWithLine_paddlingLineRight, 0);
        paddlingLineBottom = (int) a.getDimension(R.styleable.LayoutWithLine_paddlingLineBottom, 0);
        // Falls back to the app line colour when no lineColor attribute is given.
        mLinePaint.setColor(a.getColor(R.styleable.LayoutWithLine_lineColor, getResources().getColor(R.color.app_line_color)));
        mLinePaint.setStrokeWidth((int) (getResources().getDimension(R.dimen.app_line_height)));
        a.recycle();
        // Without this, LinearLayout skips onDraw and no lines appear.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int top = paddlingLineTop;
        // With height 100 and bottom inset 1, the bottom line runs at y 99, between the left and
        // right insets.
        int bottom = getHeight() - paddlingLineBottom;
        int left = paddlingLineLeft;
        int right = getWidth() - paddlingLineRight;
        // An inset of 0 draws no line on that side, so a line cannot sit exactly on an edge.
        if (paddlingLineBottom > 0) {
            canvas.drawLine(left, bottom, right, bottom, mLinePaint);
        }
        if (paddlingLineTop > 0) {
            canvas.drawLine(left, top, right, top, mLinePaint);
        }
        if (paddlingLineLeft > 0) {
            canvas.drawLine(left, top, left, bottom, mLinePaint);
        }
        if (paddlingLineRight > 0) {
            canvas.drawLine(right, top, right, bottom, mLinePaint);
        }
    }

    public void setLinePadding(int left,int top,int right,int bottom){
        this.paddlingLineLeft=left;
        this.paddlingLineTop=top;
        this.paddlingLineRight=right;
        this.paddlingLineBottom=bottom;
        // Redraws so the new insets take effect at once.
        invalidate();
    }
}
