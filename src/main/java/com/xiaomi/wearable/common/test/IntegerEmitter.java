/*
 * Observable source that first stores its emitter in the shared AtomicReference and then pushes
 * 10, 20 and 30 in that order. It does not complete the stream itself, so whoever holds the
 * reference can emit more values or end the stream later.
 */
package com.xiaomi.wearable.common.test;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.atomic.AtomicReference;

class IntegerEmitter implements ObservableOnSubscribe<Integer> {
    final DebugActivity activity;
    final AtomicReference reference;

    IntegerEmitter(DebugActivity activity, AtomicReference reference) {
        this.activity = activity;
        this.reference = reference;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
        // Stored before any value goes out, so the emitter is already reachable through the
        // reference while the three values are delivered.
        reference.set(e);
        e.onNext(10);
        e.onNext(20);
        e.onNext(30);
    }
}
