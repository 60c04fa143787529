/*
 * Applies text styles to parts of a string and returns them as a SpannableString for display. The
 * two formatTextStyle overloads find the first number the shared regex matches and style it, and
 * the longer one also styles the text after it as a unit. The colour and strikethrough helpers put
 * a span over a range the caller gives. Every method builds a new SpannableString from the input
 * and keeps no state between calls.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.ColorRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableStringUtils {

    /**
     * Matches an optional minus sign, a run of digits, and optionally one more character followed
     * by more digits; only the first match in the text is used.
     */
    private static final String DECIMAL_FORMAT_REGEX = "-?[0-9]+((.)?[0-9]+)?";

    private SpannableStringUtils(){}

    /**
     * 将字符串中的数字设置为指定的样式
     *
     * @param numberStyle 自定义的样式
     */
    public static SpannableString formatTextStyle(Context mContext, String data, int numberStyle) {
        String decimalFormatRegex = DECIMAL_FORMAT_REGEX;
        Pattern pattern = Pattern.compile(decimalFormatRegex);
        Matcher matcher = pattern.matcher(data);
        int numberStart = 0;
        int numberEnd = 0;
        if (matcher.find()) {
            numberStart = matcher.start();
            numberEnd = matcher.end();
        }
        SpannableString ss = new SpannableString(data);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, numberStyle);
        ss.setSpan(textAppearanceSpan, numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 将字符串中的数字设置为指定的样式,并且可以设置单位的样式和设置单位的大小
     *
     * @param numberStyle 数字的样式
     * @param unitStyle   单位的样式
     */
    public static SpannableString formatTextStyle(Context mContext, String data, int numberStyle,
                                                  int unitStyle, int unitSize) {
        String decimalFormatRegex = DECIMAL_FORMAT_REGEX;
        Pattern pattern = Pattern.compile(decimalFormatRegex);
        Matcher matcher = pattern.matcher(data);
        int numberStart = 0;
        int numberEnd = 0;
        if (matcher.find()) {
            numberStart = matcher.start();
            numberEnd = matcher.end();
        }
        SpannableString ss;
        // A positive unitSize inserts one space after the number. That space gets the absolute
        // size, and the unit style starts after it.
        if (unitSize > 0) {
            StringBuilder sbDeal = new StringBuilder();
            // For "100元": numberEnd is 3 and the built text is "100 元". The number style covers
            // 0..3, the size span covers the space at 3..4, and the unit style covers 4..5.
            sbDeal.append(data.substring(0, numberEnd)).append(" ").append(data.substring(numberEnd, data.length()));
            ss = new SpannableString(sbDeal.toString());
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, numberStyle);
            ss.setSpan(textAppearanceSpan, numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The one-argument AbsoluteSizeSpan takes its size in pixels.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(unitSize);
            ss.setSpan(sizeSpan, numberEnd, numberEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan textAppearanceSpanTwo = new TextAppearanceSpan(mContext, unitStyle);
            ss.setSpan(textAppearanceSpanTwo, numberEnd + 1, sbDeal.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            ss = new SpannableString(data);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(mContext, numberStyle);
            ss.setSpan(textAppearanceSpan, numberStart, numberEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextAppearanceSpan textAppearanceSpanTwo = new TextAppearanceSpan(mContext, unitStyle);
            // With no unitSize, no space is inserted and the unit style covers everything from the
            // end of the number to the end of the text.
            ss.setSpan(textAppearanceSpanTwo, numberEnd, data.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * Colours the characters from startPos up to but not including endPos. The colour comes from
     * the colorId resource, resolved through the context.
     */
    public static SpannableString getForegroudColorSpan(Context mContext, @ColorRes int colorId, String data, int startPos, int endPos) {
        SpannableString spannableString = null;
        if(TextUtils.isEmpty(data)) {
            return new SpannableString(data);
        }

        // An empty or reversed range returns the text with no span added.
        if(startPos >= endPos) {
            return new SpannableString(data);
        }

        spannableString = new SpannableString(data);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(colorId));
        spannableString.setSpan(colorSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        return spannableString;
    }

    /**
     * Strikes through the characters from startPos up to endPos, with the same empty-text and
     * empty-range early returns as the colour helper.
     */
    public static SpannableString getStrikeThroughSpannableString(String data, int startPos, int endPos) {
        SpannableString spannableString = null;
        if(TextUtils.isEmpty(data)) {
            return new SpannableString(data);
        }

        if(startPos >= endPos) {
            return new SpannableString(data);
        }

        spannableString = new SpannableString(data);
        StrikethroughSpan span = new StrikethroughSpan();
        spannableString.setSpan(span, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        return spannableString;
    }
}
