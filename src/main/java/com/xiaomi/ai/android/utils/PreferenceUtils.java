/*
 * Wraps private SharedPreferences files named by perfName with one-call get, put, remove and clear
 * helpers; each call fetches the file from the Context again, and every write goes through apply.
 */
package com.xiaomi.ai.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 友情提示:多进程一定要慎用sp
 */
public class PreferenceUtils {
    public static String getString(Context context, String perfName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(perfName, Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        return prefs.getString(key, null);
    }

    public static void clear(Context context, String perfName) {
        SharedPreferences prefs = context.getSharedPreferences(perfName, Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.clear();
        // apply updates the in-memory copy at once and writes to disk asynchronously, without
        // reporting failure.
        edit.apply();
    }

    public static void putString(Context context, String perfName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(perfName, Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static void remove(Context context, String perfName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(perfName, Context.MODE_PRIVATE);
        Editor edit = prefs.edit();
        edit.remove(key);
        edit.apply();
    }
}
