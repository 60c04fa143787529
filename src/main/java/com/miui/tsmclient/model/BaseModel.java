/*
 * create builds a model through its no-argument constructor and runs init without a listener, so
 * that model's notifyChanged calls go nowhere; a screen that wants updates calls init with a
 * listener. release runs the subclass's onRelease first and then drops the listener.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.common.mvp.IModel;

/**
 * Base of the card models: holds the application context and the change listener; subclasses set
 * themselves up in onInit and clean up in onRelease.
 */
public abstract class BaseModel implements IModel {
    private Context mContext;
    private ModelChangeListener mListener;

    public static <T extends BaseModel> T create(Context context, Class<T> clazz) {
        try {
            // Needs a reachable no-argument constructor; otherwise the reflective error is
            // rethrown as IllegalArgumentException.
            T model = clazz.getDeclaredConstructor().newInstance();
            model.init(context, null);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    public void init(Context context, ModelChangeListener listener) {
        // Keeps the application context where there is one, so a model does not hold on to the
        // screen it was made from.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mListener = listener;
        onInit();
    }

    protected void onInit() {
    }

    protected void onRelease() {
    }

    @Override
    public void release() {
        onRelease();
        // From here on notifyChanged is silently ignored; onRelease above can still notify.
        mListener = null;
    }

    public Context getContext() {
        return mContext;
    }

    /** Runs the work off the caller's thread. */
    protected void runOnBackground(Runnable runnable) {
        // Starts a new, unpooled thread on each call, named after the subclass.
        new Thread(runnable, getClass().getSimpleName()).start();
    }

    protected void notifyChanged(int dataId) {
        notifyChanged(dataId, null);
    }

    protected void notifyChanged(int dataId, Bundle data) {
        if (mListener != null) {
            mListener.modelChanged(dataId, data);
        }
    }
}
