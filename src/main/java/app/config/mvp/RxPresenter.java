/*
 * Adds RxJava plumbing to BasePresenter: its helpers wrap an Observable so upstream work runs on
 * the io scheduler, results arrive on the Android main thread, and the view's loading dialog is
 * shown at subscription and hidden when the stream ends. Tracked subscriptions go into one
 * CompositeDisposable that onDestroy disposes, so destroying the presenter cancels them. Each
 * callback first checks isViewUnavailable and does nothing once the view is gone or invalid. The
 * retry variant resubscribes upstream after a short delay and ends with its own error once its
 * budget is spent.
 */
package app.config.mvp;

import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class RxPresenter<V extends MvpView> extends BasePresenter<V> {

    /**
     * Created for each instance by the initializer below. Once onDestroy has disposed it, RxJava
     * disposes anything added to it later straight away.
     */
    private CompositeDisposable disposables;

    {
        disposables = new CompositeDisposable();
    }

    private void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * Switches threads only and shows no loading dialog. The subscription is not added to
     * disposables, so the caller owns disposing it.
     */
    public <T> Observable<T> transform(Observable<T> observable) {
        return withLoading(observable, false);
    }

    /**
     * Shows the loading dialog with type 0 and allows retryCount + 1 resubscriptions; see
     * withLoadingTypeRetry.
     */
    protected <T> Observable<T> withRetry(Observable<T> observable, int retryCount) {
        return withLoadingTypeRetry(observable, true, 0, retryCount);
    }

    public <T> Observable<T> withLoading(Observable<T> observable, boolean showLoading) {
        return withLoadingType(observable, showLoading, 0);
    }

    /**
     * doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that subscribes
     * rather than on io. doFinally sits below observeOn, so a normal end hides the dialog on the
     * main thread.
     */
    public <T> Observable<T> withLoadingType(Observable<T> observable, boolean showLoading, int loadingType) {
        return
                observable
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(
                                new Consumer<Disposable>() {
                                    @Override
                                    public void accept(Disposable disposable) throws Exception {
                                        if (isViewUnavailable()) return;
                                        if (showLoading) getView().showLoading(loadingType);
                                    }
                                })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Runs once on complete, error or dispose. When the view
                                        // is already gone there is no dialog to hide.
                                        if (isViewUnavailable()) return;
                                        if (showLoading) getView().cancelLoading();
                                    }
                                });
    }



    protected <T> Observable<T> withLoadingRetry(Observable<T> observable, boolean showLoading, int retryCount) {
        return withLoadingTypeRetry(observable, showLoading, 0, retryCount);
    }


    /**
     * @param showLoading 是否显示loading
     * @param loadingType 传给showLoading的类型
     */
    protected <T> Observable<T> withLoadingTypeRetry(Observable<T> observable, boolean showLoading, int loadingType, int retryCount) {

        // A one-element array so the anonymous functions can increment it. It is created on each
        // call of this method, so every subscription to the returned Observable shares it and it
        // is never reset.
        final int[] retryCnt = {0};

        return observable
                .subscribeOn(Schedulers.io())
                .retryWhen(
                        new Function<Observable<Throwable>, ObservableSource<?>>() {
                            int maxRetry = retryCount;
                            int retryDelay = 100;
                            @Override
                            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                                return throwableObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                                    @Override
                                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                        // The check is <=, so with retryCount 2 it retries on the
                                        // errors seen while the count is 0, 1 and 2 and fails on
                                        // the fourth error: three retries and four upstream
                                        // subscriptions in total.
                                        if (retryCnt[0] <= maxRetry) {
                                            //When this Observable calls onNext, the original
                                            // Observable will be retry.
                                            retryCnt[0]++;
                                            // Emitting an item tells retryWhen to resubscribe
                                            // upstream, which runs again on io, after a fixed 100
                                            // ms wait.
                                            return Observable.just(1).delay(retryDelay, TimeUnit.MILLISECONDS);
                                        }
                                        // Once the budget is spent, the original error is dropped
                                        // and downstream sees this generic Throwable instead.
                                        return Observable.error(new Throwable("request timeout"));
                                    }
                                });
                            }
                        })
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // This sits below retryWhen, so it fires once per subscription
                                // rather than once per retry. The dialog is shown once, and the
                                // whole retry chain is tracked for onDestroy.
                                addDisposable(disposable);
                                if (isViewUnavailable()) return;
                                if (showLoading) getView().showLoading(loadingType);
                            }
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isViewUnavailable()) return;
                                if (showLoading) getView().cancelLoading();
                            }
                        });
    }

    /**
     * Lets subclasses track their own subscriptions so that onDestroy cancels them too.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The Flowable gets no subscribeOn here, so its work runs wherever it already schedules
     * itself. An unavailable view returns before anything is subscribed and the callback hears
     * nothing, and onStart is never called.
     */
    protected <T> void subscribeObservable(boolean showLoading, Flowable<T> observable, final RequestCallback<T> callback) {
        if (isViewUnavailable()) return;
        if (observable == null) {
            if (callback != null)
                callback.onError(new IllegalArgumentException("observable is null"));
            return;
        }
        if (showLoading) getView().showLoading();
        Disposable disposable =
                observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<T>() {
                                    @Override
                                    public void accept(T t) throws Exception {
                                        if (isViewUnavailable()) return;
                                        if (callback != null) callback.onNext(t);
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        if (isViewUnavailable()) return;
                                        if (callback != null) callback.onError(throwable);
                                        // On error the callback runs before the dialog is hidden,
                                        // while on complete the order is reversed.
                                        if (showLoading) getView().cancelLoading();
                                    }
                                },
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        if (isViewUnavailable()) return;
                                        if (showLoading) getView().cancelLoading();
                                        if (callback != null) callback.onComplete();
                                    }
                                });
        disposables.add(disposable);
    }

    /**
     * Observable counterpart of subscribeObservable, with the same null, view and loading rules.
     * The subscription is tracked through onSubscribe instead of through a returned Disposable.
     */
    protected <T> void subscribeObserver(final boolean showLoading, Observable<T> observable, final RequestCallback<T> callback) {
        if (isViewUnavailable()) return;
        if (observable == null) {
            if (callback != null)
                callback.onError(new IllegalArgumentException("observable is null"));
            return;
        }
        if (showLoading) getView().showLoading();
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<T>() {
                            @Override
                            public void onComplete() {
                                if (isViewUnavailable()) return;
                                if (showLoading) getView().cancelLoading();
                                if (callback != null) callback.onComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (isViewUnavailable()) return;
                                if (showLoading) getView().cancelLoading();
                                if (callback != null) callback.onError(e);
                            }

                            @Override
                            public void onNext(T t) {
                                if (isViewUnavailable()) return;
                                if (callback != null) callback.onNext(t);
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }
                        });
    }

    /**
     * Runs from destroy after the view reference is cleared, so each tracked stream is cancelled
     * together with the presenter.
     */
    @Override
    protected void onDestroy() {
        clearDisposables();
    }

    /**
     * @return true when the network is unavailable (a toast is shown)
     */
    protected boolean checkNetwork() {
        // The sense is inverted: true means offline, so a caller stops on true. The toast is shown
        // as a side effect.
        if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            return true;
        }
        return false;
    }

}
