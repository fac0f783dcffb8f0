/*
 * Converts text to pinyin through one shared pinyin4j output format, set once in the private
 * constructor: lowercase, no tone marks, and ü written as v. getSelling walks the string one char
 * at a time, replaces each char that has a reading with its first reading, and copies the others
 * unchanged.
 */
package com.obsavio.take.weight.indexbar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (pinyin4j): 每个汉字换成其小写无声调的拼音(多音字取第一个读音), 其他字符原样保留.
 * 例: "张三abc" -> "zhangsanabc".
 */
public class CharacterParser {

	/**
	 * Built eagerly, and the constructor is private, so getInstance is the only way to get an
	 * instance.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	/** 整句的拼音; null 返回 "" */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyins = null;
			// Chars up to 128, such as ASCII letters and digits, skip the lookup and are copied as
			// they are, so "李1" gives "li1".
			if (c > 128) {
				try {
					pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			}
			// When there is no reading (null or an empty array), or the format is rejected, the
			// char itself goes into the output.
			if (pinyins != null && pinyins.length > 0) {
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
