package com.xiaomi.wearable.data.view;

/**
 * Receives a start notification and a stop notification.
 */
public interface StateListener {

    void onStart();

    void onStop();
}
