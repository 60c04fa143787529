/*
 * Looks up string resources; the by-name lookup falls back to the name itself when no string
 * resource has that name, since getIdentifier returns 0.
 */
package com.miui.tsmclient.util;

import android.content.Context;

/**
 * Strings looked up by resource name or id.
 */
public class ResUtils {
    private ResUtils() {
    }

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
