/*
 * A ViewPager meant to sit inside another scrolling parent. It always intercepts touches from its
 * own children. While a finger drags, it decides whether the parent may take over the gesture. A
 * tap with no movement is reported to an optional listener instead of being passed to the pager.
 */
package com.brividor.guojiang.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import droid.frame.view.ViewPagerExt;

public class ChildViewPager extends ViewPagerExt {
    PointF downP = new PointF();
    PointF curP = new PointF();
    /**
     * The x of the previous touch event, used to get the movement since the last event.
     */
    float oldx = 0f;
    /**
     * The direction of the first nonzero horizontal move in the current gesture; 0 means no
     * movement yet.
     */
    float first = 0f;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        curP.x = evt.getX();
        curP.y = evt.getY();
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = evt.getX();
            downP.y = evt.getY();
            oldx = downP.x;
            first = 0f;
            // Claims the gesture at first so the parent does not intercept before the direction is
            // known.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (evt.getAction() == MotionEvent.ACTION_MOVE) {
            float newx = evt.getX();
            int currentItem = getCurrentItem();
            int lastIndex = getAdapter().getCount() - 1;
            float f = newx - oldx;
            float abs = Math.abs(f);

            if (first == 0f && abs > 0f)
                first = f;
            // The parent gets the gesture only when the user drags past an end in the same
            // direction the gesture began: on the first page moving right, or on the last page
            // moving left.
            if (currentItem == lastIndex && f < 0f && first < 0f || currentItem == 0 && f > 0f && first > 0f) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            oldx = newx;
        }
if (evt.getAction() == MotionEvent.ACTION_UP) {
    // A tap counts only if the up point equals the down point exactly; any movement at all sends
    // the event to normal paging.
    if (downP.x == curP.x && downP.y == curP.y) {
        onSingleTouch();
        return true;
    }
}
return super.onTouchEvent(evt);
    }


    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    OnSingleTouchListener onSingleTouchListener;

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Returning true for every event keeps touches from reaching child views, so taps are
        // handled here instead.
        return true;
    }

    public interface OnSingleTouchListener {
        public void onSingleTouch();
    }
}
