/*
 * Single-method callback for a list item click, so a lambda can implement it.
 */
package framework.lib.module.core.listener;

import android.view.View;

/**
 * Click on a list item: the clicked view and the object bound to it (its tag).
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object tag);
}
