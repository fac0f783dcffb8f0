/*
 * Formats and inspects strings for display. splitNumString groups digits into space-separated
 * blocks. The pinyin helpers turn Chinese characters into lowercase syllables or uppercase
 * initials through pinyin4j. The remaining checks treat "null" as empty, strip non-digits or
 * validate decimal amounts. All methods are static and keep no shared state, so they can be called
 * in any order.
 */
package com.obsavio.take.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {

    /**
     * Type 1 treats str as a mobile number: "+86" is removed, the first three characters form one
     * group, and only complete runs of four digits follow, so "+8613812345678" becomes "138 1234
     * 5678". Any other type splits from the left into fours and appends the leftover tail, so
     * "1234567890" becomes "1234 5678 90". Null or empty input gives "".
     */
    @NonNull
    public static String splitNumString(int type, String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (type == 1) {
            String subNum = str.replace("+86", "");
            // A number shorter than three characters after the prefix is stripped skips this
            // block, and the method returns "".
            if (subNum.length() >= 3) {
                stringBuilder.append(subNum.substring(0, 3) + " ");
                subNum = subNum.substring(3, subNum.length());
                Pattern p = Pattern.compile("\\d\\d\\d\\d");
                Matcher m = p.matcher(subNum);
                while (m.find()) {
                    stringBuilder.append(m.group() + " ");
                }
            }
        } else {
            int len = str.length() % 4;
            if (len == 0) {
                Pattern p = Pattern.compile("\\d\\d\\d\\d");

                Matcher m = p.matcher(str);
                while (m.find()) {
                    stringBuilder.append(m.group() + " ");
                }
            } else {
                String subStr = str.substring(str.length() - len, str.length());
                Pattern p = Pattern.compile("\\d\\d\\d\\d");

                Matcher m = p.matcher(str);
                while (m.find()) {
                    stringBuilder.append(m.group() + " ");
                }
                stringBuilder.append(subStr);
            }
        }
        // trim drops the trailing space left after the last appended group.
        return stringBuilder.toString().trim();
    }

    /**
     * 将字符串中的汉字转换为拼音（不含声调）
     */
    public static String getPingYin(String src) {
        char[] chars = null;
        chars = src.toCharArray();
        String[] pinyinArray = new String[chars.length];
        // The output is lowercase with tone marks dropped and ü written as v, so 绿 becomes "lv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String result = "";
        int length = chars.length;
        try {
            for (int i = 0; i < length; i++) {
                // 判断是否为汉字字符
                if (java.lang.Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);
                    // Only the first reading is kept, so a character with several pronunciations
                    // maps to its first listed one.
                    result += pinyinArray[0];
                } else {
                    result += java.lang.Character.toString(chars[i]);
                }
            }
            return result;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取第一个汉字拼音的首字母（大写）
     */
    public static String getHeadChar(String str) {
        String convert = "";
        // An empty string throws here, because charAt(0) has no character to read.
        char word = str.charAt(0);
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
        // A null array means pinyin4j has no reading for the character, as with Latin letters or
        // digits, so the character itself is kept before uppercasing.
        if (pinyinArray != null) {
            convert += pinyinArray[0].charAt(0);
        } else {
            convert += word;
        }
        return convert.toUpperCase();
    }

    /**
     * 取每个汉字拼音的首字母（大写）
     */
    public static String getPinYinHeadChar(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
            if (pinyinArray != null) {
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert.toUpperCase();
    }

    /**
     * 判断字符串是否为空或为"null"
     */
    public static boolean isEmpty(String str) {
        // The literal text "null" counts as empty, as do null and "".
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 提取字符串中的数字
     */
    public static String getNumberString(String str) {
        if (isEmpty(str)) {
            return "";
        }
        // Removes every character outside ASCII 0-9, so "+86 138-0000" yields "861380000".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str.toString());
        str = matcher.replaceAll("");
        return str;
    }

    /**
     * Accepts a single 0 or an integer without leading zeros, optionally followed by a dot and up
     * to two digits. For example, "0.25" and "12." pass, while "012" and "1.234" fail.
     */
    public static boolean isNumber(String seq) {
        String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"; // 允许两位小数的正则表达式
        return Pattern.compile(regex).matcher(seq).matches();
    }

    /**
     * Same rule with at most one decimal digit, so "3.5" passes and "3.55" fails.
     */
    public static boolean isNumberOne(String seq) {
        String regex = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,1})?$"; // 允许一位小数的正则表达式
        return Pattern.compile(regex).matcher(seq).matches();
    }
}
