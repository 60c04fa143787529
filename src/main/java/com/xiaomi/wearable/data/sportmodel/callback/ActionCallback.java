/*
 * A callback interface with one no-argument, no-result method.
 */
package com.xiaomi.wearable.data.sportmodel.callback;

public interface ActionCallback {

    void callback();
}
