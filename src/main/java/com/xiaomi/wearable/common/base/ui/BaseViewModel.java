/*
 * ViewModel that collects the RxJava subscriptions its screens start and disposes them all when
 * the model is cleared, so no request outlives the screen.
 */
package com.xiaomi.wearable.common.base.ui;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * View model of the device settings screens: the requests it starts are disposed when it is
 * cleared.
 */
public class BaseViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Adding to an already disposed composite would dispose the new item at once; clear() below
     * keeps it usable.
     */
    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clearDisposables() {
        // Disposes the current subscriptions but keeps the container open for new ones.
        disposables.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
