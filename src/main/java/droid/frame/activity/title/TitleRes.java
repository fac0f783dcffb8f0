/*
 * Holds one title bar slot: either text or a drawable resource id, plus an optional click
 * listener; the unused field stays null or 0, which TitleMgr reads as not set.
 */
package droid.frame.activity.title;

import android.view.View;

/**
 * 标题栏一个位置的内容: 文字或图片, 和点击事件
 */
public class TitleRes {
	private String text;
	private int drawable;
	private View.OnClickListener clickListener;

	public TitleRes(String text) {
		this(text, null);
	}

	public TitleRes(String text, View.OnClickListener clickListener) {
		this.text = text;
		this.clickListener = clickListener;
	}

	public TitleRes(int drawable, View.OnClickListener clickListener) {
		this.drawable = drawable;
		this.clickListener = clickListener;
	}

	public String getText() {
		return text;
	}

	public int getDrawable() {
		return drawable;
	}

	public View.OnClickListener getClickListener() {
		return clickListener;
	}
}
