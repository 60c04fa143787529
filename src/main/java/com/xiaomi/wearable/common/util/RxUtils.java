/*
 * Holds one transformer for the common threading pattern: subscribe upstream on the io scheduler
 * and observe on the main thread.
 */
package com.xiaomi.wearable.common.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Runs the upstream on the io scheduler and delivers its items on the main thread.
     */
    public static <T> ObservableTransformer<T, T> mainScheduleTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
