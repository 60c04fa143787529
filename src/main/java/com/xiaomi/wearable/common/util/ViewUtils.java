/*
 * Visibility setters that ignore a null view; hide uses GONE, so the hidden view also gives up its
 * layout space.
 */
package com.xiaomi.wearable.common.util;

import android.view.View;

/**
 * Shows or hides a view, leaving a null view alone.
 */
public class ViewUtils {

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
