package com.xiaomi.wearable.data.view;

/**
 * Receives the title bar's back and share clicks.
 */
public interface StateListener {

    void onBackClick();

    void onShareClick();
}
