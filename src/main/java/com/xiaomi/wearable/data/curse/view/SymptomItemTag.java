/*
 * Holds one private log tag string and nothing more.
 */
package com.xiaomi.wearable.data.curse.view;

public final class SymptomItemTag {
    private static final String tag = "SymptomItem";
}
