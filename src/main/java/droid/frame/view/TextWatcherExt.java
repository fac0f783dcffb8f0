/*
 * A TextWatcher with empty callbacks that subclasses can override. Type 1 spaces a typed phone
 * number into 3-4-4 groups through Str.format after every change.
 */
package droid.frame.view;

import android.text.Editable;
import android.text.TextWatcher;

import droid.frame.utils.lang.Str;

/**
 * TextWatcher: 只需覆盖用到的方法. type 1: 手机号格式(138 1234 5678)
 */
public class TextWatcherExt implements TextWatcher {
	/** 手机号格式 */
	public static final int TYPE_PHONE = 1;

	private final int type;
	/**
	 * This flag is true while Str.format is rewriting the text.
	 */
	private boolean formatting;

	public TextWatcherExt() {
		this(0);
	}

	public TextWatcherExt(int type) {
		this.type = type;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (type == TYPE_PHONE && !formatting) {
			// Str.format edits the Editable, which calls afterTextChanged again. The flag makes
			// that nested call return without formatting twice.
			formatting = true;
			Str.format(s, 3, 7);
			formatting = false;
		}
	}
}
