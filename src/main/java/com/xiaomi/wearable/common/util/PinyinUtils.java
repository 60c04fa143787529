/*
 * Turns Chinese text into pinyin with pinyin4j, one char at a time. Chars in U+4E00..U+9FA5 are
 * looked up and only their first reading is used; all other chars are kept. getPinyinInitials and
 * getPinyinHeadLetters keep the uppercase first letter of each reading, while getFullPinyin keeps
 * whole lowercase readings. A lookup failure is printed: in the first two methods it drops that
 * char, and in getFullPinyin it ends the loop with the text built so far.
 */
package com.xiaomi.wearable.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 提取汉字拼音首字母，全拼
 *
 */
public class PinyinUtils {
    /**
     * 获得拼音首字母
     */
    public static String getPinyinInitials(String string) {
        // string must not be null, since toCharArray is called on it without a check.
        String initials = "";

        char[] nameChar = string.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int i = 0; i < nameChar.length; i++) {
            // Matches one character in U+4E00..U+9FA5. Only these go through PinyinHelper, and every other
            // char is appended unchanged.
            if (Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
                try {
                    String[] stringArray = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    // A failed lookup is caught here, so that character adds nothing and the loop
                    // moves on.
                    initials += stringArray[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                initials += nameChar[i];
            }
        }
        return initials;
    }

    /**
     * 获取字母简拼(汉字取拼音首字母，其他字符不变)
     */
    public static String getPinyinHeadLetters(String string) {
        // 最后获取的简拼(比如微信"WX")
        String simpleString = "";
        // 汉字拼音格式输出类
        HanyuPinyinOutputFormat hanYuPinOutputFormat = new HanyuPinyinOutputFormat();
        hanYuPinOutputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        hanYuPinOutputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // 把字符串转换为char数组
        char[] arr = string.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            // 判断是否为汉字字符
            if (Character.toString(arr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                // 汉字的拼音数组，取第一个
                String[] pyName;
                try {
                    pyName = PinyinHelper.toHanyuPinyinStringArray(arr[i], hanYuPinOutputFormat);
                    simpleString += pyName[0].charAt(0);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 如果第i个字符是数字，保持不变
            } else if (arr[i] >= 48 && arr[i] <= 57) {
                // The char minus 48 is an int, so the digit is appended as its numeric text: '7'
                // (55) gives 7, which appends "7", leaving the digit unchanged in the result.
                simpleString += arr[i] - 48;
                // 如果第i个字符是字母，保持不变
            } else if ((arr[i] >= 65 && arr[i] <= 90) || (arr[i] >= 97 && arr[i] <= 122)) {
                simpleString += arr[i];
                // 其他非汉字，非字母，保持不变
            } else {
                simpleString += arr[i];
            }
        }

        return simpleString;
    }

    /**
     * 获得拼音全拼
     */
    public static String getFullPinyin(String string) {

        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v in the output.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        // Null, empty or the literal text "null" gives "*". Input is trimmed afterwards, so
        // whitespace-only input passes this check and comes out as an empty string.
        if (string == null || string.length() <= 0 || "null".equals(string)) {
            return "*";
        }

        // 把字符串转换为char数组
        char[] arr = string.trim().toCharArray();
        String pyname = "";
        // One try spans the whole loop, so a failed lookup stops conversion and the partial string
        // is returned.
        try {
            for (int i = 0; i < arr.length; i++) {
                // 判断是否为汉字字符
                if (Character.toString(arr[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    // 汉字的拼音数组，取第一个
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], format);
                    // Appends the whole first reading, so a two-character name gives both
                    // syllables joined without a separator.
                    pyname += temp[0];
                    // 非汉字字符原样保留
                } else {
                    pyname += Character.toString(arr[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pyname;
    }
}
