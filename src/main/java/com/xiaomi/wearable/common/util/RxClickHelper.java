/*
 * Turns view click and long-click listeners into throttled observables, and also supplies the
 * io-to-main scheduler transformer and a retryWhen handler with a fixed delay. Each click
 * subscription installs its listener when subscribed and clears it when disposed, so the returned
 * Disposable owns the listener and must be disposed along with the view's owner. Setting a
 * listener replaces the view's previous one, so only the latest subscription per view receives
 * events.
 */
package com.xiaomi.wearable.common.util;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers of the screens: clicks that ignore repeats within a short window, the io-to-main
 * scheduler pair, and a retry with a fixed delay.
 */
public class RxClickHelper {
    /**
     * Length of the throttle window: a tap at 0 ms passes, taps up to 500 ms later are dropped,
     * and the next tap after the window passes.
     */
    private static final long CLICK_WINDOW_MS = 500;

    /**
     * The first click of each window reaches the consumer; the ones after it in the window are
     * dropped, so a double tap opens a page once.
     */
    public static Disposable subscribeDebouncedClicks(View view, Consumer<Object> consumer) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(v));
            // Disposing clears the view's listener, whichever one is set at that moment.
            emitter.setCancellable(() -> view.setOnClickListener(null));
        }).throttleFirst(CLICK_WINDOW_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    /**
     * Long presses reach the consumer, with the same window as subscribeDebouncedClicks; each
     * press is consumed.
     */
    public static Disposable bindLongClick(View view, Consumer<Object> consumer) {
        return Observable.create(emitter -> {
            view.setOnLongClickListener(v -> {
                emitter.onNext(v);
                // Returning true marks the long press as handled, so no click follows it.
                return true;
            });
            emitter.setCancellable(() -> view.setOnLongClickListener(null));
        }).throttleFirst(CLICK_WINDOW_MS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(consumer, Throwable::printStackTrace);
    }

    /**
     * Work on the io scheduler, results on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retries a failed source up to maxRetries times, waiting delayMillis before each retry; the
     * error after the last retry goes on downstream.
     */
    public static class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
        private final long delayMillis;
        private final int maxRetries;
        /**
         * Counts retries across every subscription that uses this instance and is never reset, so
         * one instance serves one retry sequence.
         */
        private int retryCount;

        public RetryWithDelay(long delayMillis, int maxRetries) {
            this.delayMillis = delayMillis;
            this.maxRetries = maxRetries;
        }

        @Override
        public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
            return errors.flatMap(throwable -> {
                // The count is incremented before the comparison: with maxRetries 3, errors 1 to 3
                // each schedule a timer whose emission triggers resubscription, and error 4 is
                // passed downstream.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            });
        }
    }
}
