/*
 * Static helpers that swap fragments into an activity's content view and check that a fragment can
 * still reach its activity.
 */
package com.miui.tsmclient.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment helpers of the card screens.
 */
public class UiUtils {
    private UiUtils() {
    }

    /** Puts the fragment, tagged with its class name, in the activity's content view, optionally on the back stack. */
    public static void replaceFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        // Only a FragmentActivity has the support fragment manager, and a finishing activity gets
        // no transaction.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        FragmentTransaction transaction = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
        // The tag is the fragment's class name, so findFragmentByTag with that name finds it.
        transaction.replace(android.R.id.content, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commitAllowingStateLoss does not throw when called after the activity saved its state,
        // but such a change can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /** The screens here have no swipe-back gesture to turn off; kept for the callers. */
    public static void setSwipeBackDisabled(Activity activity) {
    }

    /** A fragment that is still attached to a live activity and not being removed. */
    public static boolean isFragmentValid(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isRemoving() || fragment.isDetached()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
