/*
 * Creates threads through the JDK default factory. Each task is wrapped in d with priority 0, so
 * the thread sets that priority before running it. Every thread gets the same fixed name.
 */
package com.google.android.gms.common.util.f0;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A {@link ThreadFactory} that gives every thread the same name.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class b implements ThreadFactory {
    private final ThreadFactory c = Executors.defaultThreadFactory();
    private final String a;
    private final int b;

    @com.google.android.gms.common.annotation.KeepForSdk
    public b(String name) {
        this(name, 0);
    }

    private b(String name, int priority) {
        // A null name fails here at construction rather than later, at the first newThread call.
        this.a = (String) Preconditions.checkNotNull((Object) name, "Name must not be null");
        this.b = 0;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.c.newThread(new d(runnable, 0));
        // Replaces the default factory's numbered name, so threads from one factory cannot be told
        // apart by name.
        newThread.setName(this.a);
        return newThread;
    }
}
