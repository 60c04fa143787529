/*
 * Calls a tab fragment makes on its host screen to control the shared top bar; the wishes are kept
 * per tab index.
 */
package com.xiaomi.wearable.app.main;

/**
 * What a tab's fragment asks of the main screen: the top bar over the tabs, shown per tab.
 */
public interface MainView {
    /**
     * Remembers whether the tab at tabIndex wants the top bar, and applies it when that tab is
     * showing.
     */
    void setTabTopBarVisible(int tabIndex, boolean visible);

    /**
     * Shows or hides the bar from the wish stored for that tab.
     */
    void applyTopBarVisibility(int tabIndex);

    /**
     * Hides the bar now; stored wishes stay.
     */
    void hideTopBar();
}
