/*
 * Holds two private string constants: a log tag and a key for a date value.
 */
package com.xiaomi.wearable.data.curse;

public final class CurseDateFragmentConstants {

    private static final String tag = "CurseDateFragment";

    private static final String dateMillisKey = "date_mills";



}
