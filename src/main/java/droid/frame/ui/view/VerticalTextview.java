/*
 * A TextSwitcher that cycles through a list of lines, each one sliding up from below while the
 * previous one slides out at the top. A main-thread Runnable moves the index forward every
 * stillTime milliseconds and reschedules itself until stopAutoScroll. setText(size, padding,
 * color) must come before setTextList, because makeView reads those fields when the factory builds
 * the two children.
 */
package droid.frame.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * 竖直滚动的文字: 一条条轮流向上滚入
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private float textSize = 14;
	private int padding;
	private int textColor = 0xff333333;
	private long stillTime = 3000;
	private long animTime = 300;
	private final ArrayList<String> textList = new ArrayList<String>();
	private int index;
	private boolean scrolling;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// getNextView is null until the factory has made the children; the tick still
			// reschedules, so scrolling goes on once text is set.
			if (!textList.isEmpty() && getNextView() != null) {
				// Wraps back to the first line: with 3 lines the index goes 0, 1, 2, 0.
				index = (index + 1) % textList.size();
				setText(textList.get(index));
			}
			handler.postDelayed(this, stillTime);
		}
	};

	public VerticalTextview(Context context) {
		this(context, null);
	}

	public VerticalTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 文字大小(sp), 内边距(px), 颜色; 先于其他方法调用 */
	public void setText(float textSize, int padding, int textColor) {
		this.textSize = textSize;
		this.padding = padding;
		this.textColor = textColor;
		// setFactory adds the two child views and may run only once; the child count shows whether
		// it already ran.
		if (getChildCount() == 0) {
			setFactory(this);
		}
	}

	/** 每条停留的时间(ms) */
	public void setTextStillTime(long time) {
		this.stillTime = time;
	}

	/** 滚动动画时间(ms) */
	public void setAnimTime(long time) {
		this.animTime = time;
		// Fractions are relative to the view's own height: incoming text moves from one height
		// below into place, and outgoing text moves from its place to one height above.
		TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		in.setDuration(animTime);
		TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1);
		out.setDuration(animTime);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/** 要滚动的文字, 显示第一条 */
	public void setTextList(ArrayList<String> list) {
		textList.clear();
		if (list != null) {
			textList.addAll(list);
		}
		index = 0;
		if (getChildCount() == 0) {
			setFactory(this);
		}
		// setCurrentText changes the shown text without animation.
		setCurrentText(textList.isEmpty() ? "" : textList.get(0));
	}

	public void startAutoScroll() {
		// The flag stops a repeated start from posting a second Runnable, which would double the
		// scroll rate.
		if (!scrolling) {
			scrolling = true;
			handler.postDelayed(next, stillTime);
		}
	}

	public void stopAutoScroll() {
		scrolling = false;
		handler.removeCallbacks(next);
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		t.setMaxLines(1);
		t.setPadding(padding, padding, padding, padding);
		t.setTextColor(textColor);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return t;
	}
}
