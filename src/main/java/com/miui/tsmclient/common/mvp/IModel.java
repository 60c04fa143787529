/*
 * dataId tells the listener which data changed and the bundle carries it; release is the model's
 * only declared lifecycle call.
 */
package com.miui.tsmclient.common.mvp;

import android.os.Bundle;

/**
 * A model of the card screens: it tells its listener when its data changed (an id and a bundle).
 */
public interface IModel {
    interface ModelChangeListener {
        void modelChanged(int dataId, Bundle data);
    }

    void release();
}
