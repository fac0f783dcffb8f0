/*
 * Draws 27 index labels (A to Z, then #) in equal rows down the view and maps a finger's vertical
 * position to one of them. Touch handling records the selected row, and onDraw renders that row in
 * bold. The listener is called only when the finger enters a different row, and lifting or
 * cancelling the touch clears the highlight.
 */
package com.obsavio.take.weight.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母索引条: A~Z 与 #, 按下或滑过某个字母时回调 OnTouchAssortListener.
 */
public class SlideBar extends View {

	/**
	 * This order is both the drawing order and the row mapping used by onTouchEvent, so adding or
	 * moving an entry changes both.
	 */
	public static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener onTouchAssortListener;
	/** 当前按下的字母位置, -1 表示没有 */
	private int selected = -1;

	public SlideBar(Context context) {
		this(context, null);
	}

	public SlideBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#888888"));
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
		this.onTouchAssortListener = onTouchAssortListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowH = (float) getHeight() / LETTERS.length;
		// Text size is 80% of the row height or of the view width, whichever is smaller; a 540 px
		// view gives 20 px rows and 16 px text when the view is wide enough.
		paint.setTextSize(Math.min(rowH * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == selected);
			// Each label is centred horizontally, with its baseline 80% of the way down row i; for
			// 20 px rows, row 2 has its baseline at y = 56.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowH * i + rowH * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps y to a row by proportion and truncation: y = 100 in a 540 px view gives 100 / 540 *
		// 27 = 5, which is "F". At or past the bottom the index is 27 or more and is ignored
		// below.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != selected && index >= 0 && index < LETTERS.length) {
				selected = index;
				if (onTouchAssortListener != null) {
					onTouchAssortListener.onTouchAssortListener(LETTERS[index]);
				}
				invalidate();
			}
			// Returning true on ACTION_DOWN keeps the following MOVE and UP events coming to this
			// view.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selected = -1;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * 字母被选中的回调
	 */
	public interface OnTouchAssortListener {
		void onTouchAssortListener(String str);
	}
}
