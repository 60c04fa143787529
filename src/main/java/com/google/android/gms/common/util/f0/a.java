/*
 * Runs each submitted task on the Looper's thread by posting it to a zzi handler built over that
 * Looper.
 */
package com.google.android.gms.common.util.f0;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.common.zzi;

/**
 * An {@link Executor} implementation that wraps a {@link Handler}.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class a implements Executor {
    /**
     * Bound once to the Looper given at construction and shared by every execute call.
     */
    private final Handler a;

    @com.google.android.gms.common.annotation.KeepForSdk
    public a(Looper looper) {
        this.a = new zzi(looper);
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        this.a.post(runnable);
    }
}
