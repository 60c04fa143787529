/*
 * Gives view models one CompositeDisposable that collects their Rx subscriptions and clears them
 * when the view model is cleared. Subclasses register each subscription with addDisposable.
 */
package com.xiaomi.wearable.common.update.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DisposableViewModel(@NonNull Application application) {
        super(application);
    }

    public final void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // clear() disposes every held subscription but keeps the container usable, which
        // subclasses need because they add new subscriptions after calling onCleared.
        this.disposables.clear();
    }

    public final void removeDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }
}
