/*
 * Draws the current value in the middle row with its neighbours above and below, fading with
 * distance, and slides them all with the finger through offsetY. Every setter keeps the value
 * inside startNumber~endNumber, so setting either bound clamps the current value again. Dragging
 * changes the value one row at a time and reports each step through changeValue, while the setters
 * change it without a callback. Releasing the finger sets the offset back to zero.
 */
package com.obsavio.take.weight.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖向滚动的数字选择器: 显示 rowNumber 行, 中间一行为当前值, 其右侧画分组文字(如"年").
 * 值的范围为 startNumber ~ endNumber; 设置了 customTextArray 时第 i 个值显示 customTextArray[i].
 * 上下拖动改变当前值, 值改变时回调 OnValueChangeListener.
 */
public class NumberPicker extends View {

	private int startNumber = 0;
	private int endNumber = 0;
	/**
	 * All three start at 0, so until a range is set the value stays pinned at 0.
	 */
	private int currentNumber = 0;
	private String[] customTextArray;
	private int rowNumber = 3;
	private float textSize;
	private float flagTextSize;
	private int textColor = Color.BLACK;
	private int flagTextColor = Color.GRAY;
	private String flagText;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnValueChangeListener onValueChangeListener;

	/** 拖动中的偏移(像素), 向下为正 */
	private float offsetY;
	/**
	 * Finger y at the previous event, used to take the movement between events.
	 */
	private float lastY;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = getResources().getDisplayMetrics().density;
		textSize = 18 * density;
		flagTextSize = 14 * density;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public NumberPicker setStartNumber(int startNumber) {
		this.startNumber = startNumber;
		// Clamps the current value against the new lower bound, without a callback.
		return setCurrentNumber(currentNumber);
	}

	public NumberPicker setEndNumber(int endNumber) {
		this.endNumber = endNumber;
		return setCurrentNumber(currentNumber);
	}

	/** 设置当前值(超出范围时取最近的边界), 不回调监听 */
	public NumberPicker setCurrentNumber(int currentNumber) {
		// With a range of 1~28, 31 becomes 28; if start is greater than end, the result is start.
		this.currentNumber = Math.max(startNumber, Math.min(endNumber, currentNumber));
		invalidate();
		return this;
	}

	public int getCurrentNumber() {
		return currentNumber;
	}

	public NumberPicker setCustomTextArray(String[] customTextArray) {
		this.customTextArray = customTextArray;
		invalidate();
		return this;
	}

	public NumberPicker setRowNumber(int rowNumber) {
		// At least one row, because rowHeight divides the height by rowNumber.
		this.rowNumber = Math.max(1, rowNumber);
		requestLayout();
		invalidate();
		return this;
	}

	public NumberPicker setTextSize(float textSize) {
		this.textSize = textSize;
		// The text size feeds onMeasure, so a new layout is requested.
		requestLayout();
		invalidate();
		return this;
	}

	public NumberPicker setFlagTextSize(float flagTextSize) {
		this.flagTextSize = flagTextSize;
		// The flag size affects drawing only, so no relayout is needed.
		invalidate();
		return this;
	}

	public NumberPicker setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
		return this;
	}

	public NumberPicker setFlagTextColor(int flagTextColor) {
		this.flagTextColor = flagTextColor;
		invalidate();
		return this;
	}

	/** 中间一行右侧的分组文字, 如"年" */
	public NumberPicker setFlagText(String flagText) {
		this.flagText = flagText;
		invalidate();
		return this;
	}

	/** 背景色值 */
	public NumberPicker setBackground(int backgroundColor) {
		setBackgroundColor(backgroundColor);
		return this;
	}

	public NumberPicker setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
		this.onValueChangeListener = onValueChangeListener;
		return this;
	}

	private float rowHeight() {
		// Before layout the height is 0, so a row is taken as twice the text size, the same height
		// per row that onMeasure asks for.
		return getHeight() > 0 ? (float) getHeight() / rowNumber : textSize * 2;
	}

	private String textOf(int value) {
		// The array is indexed from startNumber: with a start of 1, value 1 shows element 0.
		int index = value - startNumber;
		if (customTextArray != null && index >= 0 && index < customTextArray.length) {
			return customTextArray[index];
		}
		// Falls back to the number when there is no array or the index lies outside it.
		return String.valueOf(value);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for two text sizes of height per row and four of width; resolveSize lets the
		// parent's spec override both.
		int height = (int) (textSize * 2 * rowNumber);
		int width = (int) (textSize * 4);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowH = rowHeight();
		// The middle of the view plus the drag offset, so every row moves with the finger.
		float centerY = getHeight() / 2f + offsetY;
		float centerX = getWidth() / 2f;
		// One extra row on each side is drawn so text entering from an edge shows while dragging;
		// with 3 rows half is 2, and values from current-2 to current+2 are drawn.
		int half = rowNumber / 2 + 1;
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Shifts the baseline so the text is centred vertically on y instead of sitting on it.
		float baseShift = -(fm.ascent + fm.descent) / 2;
		for (int i = -half; i <= half; i++) {
			int value = currentNumber + i;
			// Rows beyond either end of the range are left blank.
			if (value < startNumber || value > endNumber) {
				continue;
			}
			float y = centerY + i * rowH;
			// 0 at the centre, rising to 1 at half rows away or further.
			float distance = Math.min(1f, Math.abs(y - getHeight() / 2f) / (rowH * half));
			// setColor also resets the alpha, so setAlpha has to come after it.
			paint.setColor(textColor);
			// Alpha falls from 255 at the centre to 76 at full distance (255 × 0.3 = 76.5,
			// truncated).
			paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
			canvas.drawText(textOf(value), centerX, y + baseShift, paint);
		}
		if (flagText != null) {
			paint.setColor(flagTextColor);
			paint.setTextSize(flagTextSize);
			// Takes the drawn value's width as half a text size per character: a 4-digit year at
			// 18px gives 36.
			float w = textSize * textOf(currentNumber).length() / 2f;
			// The flag stays on the middle row and does not follow offsetY; it reuses the value
			// text's baseline shift.
			canvas.drawText(flagText, centerX + w / 2 + flagTextSize, getHeight() / 2f + baseShift, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Keeps a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			// Returning true keeps the MOVE and UP events coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			offsetY += event.getY() - lastY;
			lastY = event.getY();
			float rowH = rowHeight();
			// 每拖过一行, 当前值改变一次; 已到边界时不再移动
			while (offsetY > rowH / 2 && currentNumber > startNumber) {
				offsetY -= rowH;
				changeValue(currentNumber - 1);
			}
			while (offsetY < -rowH / 2 && currentNumber < endNumber) {
				offsetY += rowH;
				changeValue(currentNumber + 1);
			}
			// At a bound the loops stop, so the offset is capped at half a row instead of growing.
			offsetY = Math.max(-rowH / 2, Math.min(rowH / 2, offsetY));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps straight back with no fling or settling animation; the value stays
			// where the drag left it.
			offsetY = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void changeValue(int newValue) {
		int old = currentNumber;
		currentNumber = newValue;
		// Only a real change is reported.
		if (onValueChangeListener != null && old != newValue) {
			onValueChangeListener.onValueChange(this, old, newValue);
		}
	}

	/**
	 * 当前值改变的回调
	 */
	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}
}
