/*
 * Maps each weight to a system font family name and creates the typeface from that name. BOLD
 * shares the plain sans-serif family and gets its weight from the bold style instead.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The digit typefaces of amounts and card numbers, by weight (system sans-serif families).
 */
public class MiuiDigitFont {
    public enum DigitType {
        THIN("sans-serif-thin"), LIGHT("sans-serif-light"), NORMAL("sans-serif"),
        MEDIUM("sans-serif-medium"), CONDENSED("sans-serif-condensed"), BOLD("sans-serif");

        final String family;

        DigitType(String family) {
            this.family = family;
        }

        public static DigitType fromInt(int value) {
            DigitType[] types = values();
            // Values outside the range, such as -1 or 6, fall back to NORMAL. Values 0 to 5 follow
            // declaration order, so reordering the constants changes what stored ints mean.
            return value >= 0 && value < types.length ? types[value] : NORMAL;
        }
    }

    private MiuiDigitFont() {
    }

    public static Typeface getMiuiDigitTypeface(Context context, DigitType type) {
        return Typeface.create(type.family, type == DigitType.BOLD ? Typeface.BOLD : Typeface.NORMAL);
    }
}
