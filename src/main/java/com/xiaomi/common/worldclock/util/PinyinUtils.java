/*
 * Turns Chinese text into pinyin with pinyin4j: each character in the range U+4E00 to U+9FA5 is
 * looked up, and every other character is copied unchanged. Two methods keep only the uppercase
 * first letter of each character's first reading, one keeps the whole lowercase toneless reading,
 * and a null-guarding wrapper and a grouping-letter helper sit on top of them.
 */
package com.xiaomi.common.worldclock.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @describe :拼音工具类
 */
public class PinyinUtils {
    /**
     * 将汉字转换为拼音首字母，其他字符原样保留
     */
    public static String toPinyin(String data) {
        String result = "";

        // 将String转成char数组
        char[] texts = data.toCharArray();

        // Uppercase without tone marks, so taking charAt(0) gives a capital letter, such as B for
        // 北.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < texts.length; i++) {
            // 判断是否是汉字正则表达式
            if (Character.toString(texts[i]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    // Only temp[0] is used, so for a character with several readings the first one
                    // pinyin4j lists decides the letter; for example 北京 becomes BJ and 北京2 becomes
                    // BJ2.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(texts[i], format);
                    result += temp[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error the character is dropped from the result and the loop goes
                    // on with the next one.
                    e.printStackTrace();
                }
            } else {
                result += texts[i];
            }
        }
        return result;
    }

    /**
     * 将汉字转换为拼音首字母，其他字符原样保留
     */
    public static String toPinyinText(String data) {
        String result = "";
        // 将String转成char数组
        char[] texts = data.toCharArray();

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < texts.length; i++) {
            // 判断是否是汉字正则表达式
            if (Character.toString(texts[i]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(texts[i], format);
                    // Takes the first letter of the first reading with the same format as
                    // toPinyin, so both methods give the same string for the same input.
                    result += temp[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                result += texts[i];
            }
        }

        return result;
    }

    /**
     * 获取拼音的首字母
     */
    public static String getInitial(String data) {
        // Looks only at the first character: a letter A-Z after upper-casing is returned, and
        // anything else, such as a digit or an unconverted Chinese character, maps to #; an empty
        // string makes substring throw.
        String result = data.substring(0, 1).toUpperCase();
        // 判断是否是字母
        if (result.matches("[A-Z]"))
            return result.toUpperCase();
        return "#";
    }

    /**
     * 将汉字转换为全拼，空字符串或 "null" 时返回 "*"
     */
    public static String toPinyinFull(String data) {
        String spellName = "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 comes out as lv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        String name = data;

        // Null, empty and the literal text null all give *; a blank string such as two spaces
        // passes this check and, after trim, returns the empty string.
        if (name == null || name.length() <= 0 || "null".equals(name)) {
            return "*";
        }
        name = name.trim();
        char[] input = name.toCharArray();
        // The try wraps the whole loop, so a format error stops conversion and returns what was
        // built so far; for example 北京 becomes beijing.
        try {
            for (int i = 0; i < input.length; i++) {
                if (Character.toString(input[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    spellName += PinyinHelper.toHanyuPinyinStringArray(input[i], format)[0];
                } else {
                    spellName += Character.toString(input[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e1) {
            e1.printStackTrace();
        }

        return spellName;
    }

    /**
     * 安全的将字符串转为拼音。
     */
    public static String toPinyinSafe(String s) {
        // Null or empty input returns the empty string here instead of the * that toPinyinFull
        // returns for it.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return toPinyinFull(s);
    }
}
