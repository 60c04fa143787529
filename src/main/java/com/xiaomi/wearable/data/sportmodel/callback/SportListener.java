/*
 * A listener interface with one no-argument change notification.
 */
package com.xiaomi.wearable.data.sportmodel.callback;

public interface SportListener {

    void notifyChanged();
}
