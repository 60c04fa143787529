package com.xiaomi.passport.ui.internal.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

/**
 * Util for fragment operation
 */
public class FragmentUtils {
    /**
     * Pop state from backstack or call finish of its holder activity
     */
    public static void popOrFinish(Fragment fragment) {
        // The fragment must be attached, otherwise there is no activity to use.
        Activity activity = fragment.getActivity();
        FragmentManager fragmentManager = activity.getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.finish();
        }
    }

    public static void addFragment(FragmentManager fragmentManager, int container, Fragment fragment) {
       // The fragment already in the manager is not returned to the caller.
       addFragmentOnce(fragmentManager, container, fragment);
    }

    /**
     * Add fragment into the container specified by the id, only once
     * @return the fragment that is in the manager under the fragment's class name.
     */
    public static Fragment addFragmentOnce(FragmentManager fragmentManager, int container, Fragment fragment) {
        // The tag is the class name, so a manager holds at most one fragment per class. A later
        // fragment of the same class is not added, and the existing one is returned.
        String tag = fragment.getClass().getName();
        Fragment original = fragmentManager.findFragmentByTag(tag);
        if (original == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(container, fragment, tag);
            // The commit runs later, so two calls before it executes can both add. Allowing state
            // loss lets this run after the state is saved, but the add may then be lost on
            // restore.
            fragmentTransaction.commitAllowingStateLoss();
            original = fragment;
        }
        return original;
    }
}
