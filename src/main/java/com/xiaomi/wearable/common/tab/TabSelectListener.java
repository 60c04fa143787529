/*
 * Callback for TopTabLayout taps: a tap on another tab selects it, and a tap on the current tab
 * reselects it.
 */
package com.xiaomi.wearable.common.tab;

/**
 * Told when a tab of a TopTabLayout is chosen, or chosen again.
 */
public interface TabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
