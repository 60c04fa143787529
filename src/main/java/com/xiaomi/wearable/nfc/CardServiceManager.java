/*
 * One shared instance runs TSM protocol queries on the RxJava io scheduler and delivers the
 * answers on the main thread. Every running query is held in one CompositeDisposable. release
 * clears it, so pending answers never reach their callbacks, yet the manager still accepts new
 * queries afterwards. The static save methods write the confirmed versions to preferences under a
 * per-key name.
 */
package com.xiaomi.wearable.nfc;

import android.content.Context;

import com.miui.tsmclient.entity.VersionControlInfo;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.PrefUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the TSM server for the service agreement of a card operation and keeps which agreement
 * version the user confirmed, per device and card ("<did>_<card type>").
 */
public class CardServiceManager {
    private static final CardServiceManager INSTANCE = new CardServiceManager();
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public interface ActionCallback {
        void onFailure(Integer errorCode);

        void onSuccess(VersionControlInfo versionControlInfo);
    }

    public interface ServiceProtocolCallback extends ActionCallback {
    }

    public static CardServiceManager getInstance() {
        return INSTANCE;
    }

    /** Answers on the main thread; onFailure gets the server's code (2: no network). */
    public void queryServiceProtocol(Context context, String cardType, String actionType,
                                     ServiceProtocolCallback callback) {
        // Errors are mapped to a code: an AuthApiException passes its mErrorCode, and any other
        // throwable becomes -1.
        mDisposables.add(Observable.fromCallable(() -> {
            VersionControlInfo info = new TSMAuthManager().queryServiceProtocol(context, cardType, actionType);
            // A null answer is replaced by an empty VersionControlInfo because RxJava 2
            // fromCallable may not emit null. onSuccess therefore never receives null.
            return info == null ? new VersionControlInfo() : info;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, throwable -> callback.onFailure(
                        throwable instanceof AuthApiException ? ((AuthApiException) throwable).mErrorCode : -1)));
    }

    /** Drops the answers of queries still running. */
    public void release() {
        mDisposables.clear();
    }

    public static void saveVersionControlId(Context context, String key, long versionControlId) {
        // The key is appended to a fixed prefix, so key "d1_2" is stored as
        // "key_version_control_id_d1_2".
        PrefUtils.putLong(context, "key_version_control_id_" + key, versionControlId);
    }

    public static void saveProtocolVersion(Context context, String key, long versionControlId) {
        PrefUtils.putLong(context, "key_protocol_version_" + key, versionControlId);
    }
}
