/*
 * An InputFilter that drops surrogate characters and "other symbol" characters from typed or
 * pasted text when built with type 4. Any other type lets all input through.
 */
package droid.frame.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤. type 4: 不允许输入表情(emoji 等补充平面字符和符号)
 */
public class InputFilterExt implements InputFilter {
	/** 禁止表情 */
	public static final int TYPE_NO_EMOJI = 4;

	private final int type;

	public InputFilterExt(int type) {
		this.type = type;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		if (type != TYPE_NO_EMOJI) {
			// Returning null tells the framework to keep the source unchanged.
			return null;
		}
		StringBuilder sb = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			// Both halves of a pair such as an emoji are surrogates, so the whole pair is dropped.
			boolean emoji = Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL;
			// The builder is made lazily with the clean prefix before the first dropped character.
			// "a😀b" becomes "ab", while text with nothing to drop stays unchanged.
			if (emoji && sb == null) {
				sb = new StringBuilder(source.subSequence(start, i));
			} else if (!emoji && sb != null) {
				sb.append(c);
			}
		}
		return sb == null ? null : sb.toString();
	}
}
