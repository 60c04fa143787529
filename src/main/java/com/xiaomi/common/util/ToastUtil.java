/*
 * Shows toasts from plain strings or string resources, in short or long duration, through one
 * shared Toast built from AppUtils.getApplication(). Every public helper ends in the private
 * showToast, which reuses that Toast, so a new message replaces the visible one instead of queuing
 * behind it. The Safe and UiThread variants move the call onto the main thread first. The others
 * assume the caller is already on it.
 */
package com.xiaomi.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    private static Toast toast;

    public static void showLongResourceAndText(int resId, String text) {
        // The resource text comes first, then the given text, with no separator: a resource
        // "Saved: " and "3 items" show "Saved: 3 items".
        showLong(String.format("%s%s", AppUtils.getApplication().getString(resId), text));
    }

    public static void showOnUiThread(Activity activity, @StringRes int resId) {
        // A null or finishing activity drops the message silently.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> ToastUtil.showShortSafe(resId));
        }
    }

    public static void showOnUiThread(Activity activity, String text) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> ToastUtil.showShortSafe(text));
        }
    }

    public static void showLongTextAndResource(String text, int resId) {
        showLong(String.format("%s%s", text, AppUtils.getApplication().getString(resId)));
    }

    public static void showLongResource(@StringRes int resId) {
        showLong(AppUtils.getApplication().getString(resId));
    }
    public static void showShortResourceAndText(int resId, String text) {
        showShort(String.format("%s%s", AppUtils.getApplication().getString(resId), text));
    }

    public static void showLong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public static void showShortTextAndResource(String text, int resId) {
        showShort(String.format("%s%s", text, AppUtils.getApplication().getString(resId)));
    }

    public static void showShortResource(@StringRes int resId) {
        showShort(AppUtils.getApplication().getString(resId));
    }

    public static void showShort(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        showShortResource(resId);
    }

    public static void showToast(String text) {
        showShort(text);
    }

    public static void showToast(@StringRes int resId, String text) {
        showShortResourceAndText(resId, text);
    }

    public static void showToast(Activity activity, @StringRes int resId) {
        showOnUiThread(activity, resId);
    }

    /**
     * Null or empty text shows nothing. The first call creates the shared toast; later calls only
     * swap its text and duration, so the duration passed here wins even if the toast was made with
     * another.
     */
    private static void showToast(String text, int length) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(AppUtils.getApplication(), text, length);
        } else {
            toast.setText(text);
            toast.setDuration(length);
        }
        toast.show();
    }

    /**
     * From any thread: off the main thread the toast is posted to it (a toast made on a thread
     * without a Looper throws).
     */
    public static void showShortSafe(@StringRes int resId) {
        showShortSafe(AppUtils.getApplication().getString(resId));
    }

    public static void showShortSafe(String text) {
        // Comparing loopers tells whether this is the main thread; otherwise the lambda is posted
        // to a Handler bound to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showShort(text);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showShort(text));
        }
    }
}
