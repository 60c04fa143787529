/*
 * Creates threads through the JDK default factory and wraps each task in d so it runs at priority
 * 0. Each thread is named from the base name plus a per-factory counter in square brackets.
 */
package com.google.android.gms.common.util.f0;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} class that appends sequence number to thread name.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class c implements ThreadFactory {
    /**
     * Starts at 0 and is atomic, so concurrent newThread calls never get the same index until the
     * counter wraps past Integer.MAX_VALUE.
     */
    private final AtomicInteger c = new AtomicInteger();
    private final ThreadFactory d = Executors.defaultThreadFactory();
    private final String a;
    private final int b;

    @com.google.android.gms.common.annotation.KeepForSdk
    public c(String name) {
        this(name, 0);
    }

    private c(String name, int priority) {
        this.a = (String) Preconditions.checkNotNull((Object) name, "Name must not be null");
        this.b = 0;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = this.d.newThread(new d(runnable, 0));
        String str = this.a;
        int andIncrement = this.c.getAndIncrement();
        // The extra 13 characters cover the two brackets and the longest int text, "-2147483648"
        // with 11 characters; e.g. name "io" with counter 3 gives "io[3]".
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(str).length() + 13);
        stringBuilder.append(str);
        stringBuilder.append("[");
        stringBuilder.append(andIncrement);
        stringBuilder.append("]");
        newThread.setName(stringBuilder.toString());
        return newThread;
    }
}
