/*
 * Enlarges chosen substrings of a text by laying an AbsoluteSizeSpan over each match in a
 * SpannableStringBuilder.
 */
package com.xiaomi.wearable.common.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Text with some of its parts set larger.
 */
public class SpanUtils {

    /**
     * text with every occurrence of each of parts set in textSizeDp.
     */
    public static SpannableStringBuilder highlight(Context context, int textSizeDp, String text, String[] parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (String part : parts) {
            // Null and empty parts are skipped, because an empty part would match at every index
            // and the search would never advance.
            if (part == null || part.isEmpty()) {
                continue;
            }
            int start = text.indexOf(part);
            while (start >= 0) {
                // The true flag makes the size read as dp rather than pixels.
                builder.setSpan(new AbsoluteSizeSpan(textSizeDp, true), start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the match, so matches never overlap: "aa" in
                // "aaa" is sized once, at index 0.
                start = text.indexOf(part, start + part.length());
            }
        }
        return builder;
    }
}
