/*
 * Clears a private field of the system InputMethodManager through reflection, so that the manager
 * no longer holds the view it references. The Field found on the first call is cached in a static
 * and reused. Any thrown failure sets a static flag that turns every later call into an immediate
 * return for the rest of the process.
 */
package com.xiaomi.wearable.app.environment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears the mLastSrvView reference held by InputMethodManager via reflection.
 */
public class InputMethodFixer {
    /**
     * Looked up once on the runtime class of the manager and shared by all later calls, whatever
     * context they pass.
     */
    private static Field sFieldCache = null;
    private static boolean sEnabled = true;

    public static void clearInputMethodLeak(Context context) {
        // Nothing sets the flag back to true, so one failure disables the method for good.
        if (!sEnabled) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String[] arr = new String[]{"mLastSrvView"};
        for (String param : arr) {
            try {
                if (sFieldCache == null) {
                    sFieldCache = inputMethodManager.getClass().getDeclaredField(param);
                }
                if (sFieldCache == null) {
                    // Field not found? Don't try it any more.
                    sEnabled = false;
                }
                if (sFieldCache != null) {
                    sFieldCache.setAccessible(true);
                    // Setting null on the instance clears its reference; access must be opened
                    // first because the field is private.
                    sFieldCache.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // Disable it.
                sEnabled = false;
            }
        }
    }
}
