/*
 * Adapter base for the pager wrapper; subclasses still supply the fragments as in androidx.
 */
package com.xiaomi.viewlib.viewpager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

/**
 * The pager adapter of {@link ViewPager2}: androidx's fragment adapter plus a page title.
 */
public abstract class FragmentStateAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

    public FragmentStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing title.
     */
    public String getPageTitle(int position) {
        return null;
    }
}
