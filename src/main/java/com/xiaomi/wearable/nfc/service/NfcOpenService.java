/*
 * Lets external apps with an allowed signature read the secure element identifiers of the
 * connected wearable and query or return one of its transit cards. Each binder method checks the
 * caller's certificate, then the device connection. It then starts RxJava work tracked in the
 * service-wide CompositeDisposable and blocks the binder thread on a CountDownLatch. The callbacks
 * fill result holders, and the wait ends when they do or when the timeout passes. buildResult
 * packs code, message and data into one JSON string. disposables is created in onCreate and
 * disposed in onDestroy, and every binder call that reaches the device work adds to it.
 */
package com.xiaomi.wearable.nfc.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.CardInfoManager;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.BaseTransitCardModel;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.AppSignatureUtils;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.aidl.INfcOpenService;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;
import com.xiaomi.wearable.nfc.card.SeSchedulers;
import com.xiaomi.wearable.nfc.card.TsmManager;
import com.xiaomi.wearable.nfc.card2.CardItem;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.bluetooth.connect.DeviceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NfcOpenService extends Service {
    /**
     * The card calls can also return a code carried by an AuthApiException from the server, so
     * callers may see values outside these constants, and -1 when nothing answered in time.
     */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_SIGNED = 1;
    private static final int CODE_NOT_CONNECTED = 2;
    private static final int CODE_NOT_FOUND = 4;
    private static final int CODE_COMMON_ERROR = 99;
    /**
     * queryCardInfo and deleteCard wait this many seconds; getSeInfo waits twice as long, 120
     * seconds.
     */
    private static final int TIMEOUT_SECONDS = 60;

    /**
     * Stays null until onCreate runs.
     */
    private CompositeDisposable disposables = null;
    // SHA1 fingerprints of the signing certificates allowed to call this service
    private static final String[] allowedSigns = {
            "1da20e2bdfa678ae888e81e5ca0ec4744ebbbbbd",
            "8B0DA281EBC8AAE71FB07C97DAFB25F042AF8C22",
            "8b0da281ebc8aae71fb07c97dafb25f042af8c22"
    };
    private NfcOpenBinder binder = new NfcOpenBinder();

    private class NfcOpenBinder extends INfcOpenService.Stub {
        @Override
        public String getSeInfo(Map params) throws RemoteException {
            int resultCode = 0;
            String resultMsg = "";

            JSONObject data = new JSONObject();

            if (!isCallerSigned()) {
                resultCode = CODE_NOT_SIGNED;
                resultMsg = WearableApplication.getInstance().getString(R.string.nfc_open_service_error_not_sign);
            } else if (!DeviceManager.getInstance().isCurrentConnected()) {
                resultCode = CODE_NOT_CONNECTED;
                resultMsg = WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect);
            } else {
                // seId[0] receives the SE id and seId[1] the CPLC; an array lets the lambdas write
                // values the binder thread reads after the wait.
                final String[] seId = new String[2];
                // waits for both the SE id and the CPLC
                final CountDownLatch latch = new CountDownLatch(1 + 1);

                // The error handlers also count down, so a failure in either source ends the wait
                // and falls through to the empty check below.
                disposables.add(TsmManager.getInstance().getSeId().subscribe(s -> {
                    seId[0] = s;
                    latch.countDown();
                }, throwable -> {
                    NfcLogger.error("getSeId error", throwable);
                    latch.countDown();
                }));

                disposables.add(TsmManager.getInstance().getCplc().subscribe(s -> {
                    seId[1] = s;
                    latch.countDown();
                }, throwable -> {
                    NfcLogger.error("getCplc error", throwable);
                    latch.countDown();
                }));

                try {
                    // The boolean from await is not checked: after a timeout or interrupt, any
                    // slot still null fails the emptiness check below.
                    latch.await(TIMEOUT_SECONDS * 2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    NfcLogger.error("getSeId InterruptedException", e);
                }

                // Both values must be non-empty. For example, if the SE id arrives but getCplc
                // errors, the result is code 99 with the common error message and empty data.
                if (!TextUtils.isEmpty(seId[0]) && !TextUtils.isEmpty(seId[1])) {
                    resultMsg = "success";
                    try {
                        data.put("seId", seId[0]);
                        data.put("cplc", seId[1]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    resultCode = CODE_COMMON_ERROR;
                    resultMsg = WearableApplication.getInstance().getString(R.string.nfc_open_service_common_error);
                }
            }

            return buildResult(resultCode, resultMsg, data);
        }

        @Override
        public String queryCardInfo(Map params) throws RemoteException {
            // Mutable holders the subscriber lambdas fill from the scheduler thread. If the latch
            // times out before either callback runs, the caller gets -1 with an empty message.
            AtomicInteger resultCode = new AtomicInteger(-1);
            StringBuilder resultMsg = new StringBuilder();

            JSONObject data = new JSONObject();

            if (!isCallerSigned()) {
                resultCode.set(CODE_NOT_SIGNED);
                resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_not_sign));
            } else if (!DeviceManager.getInstance().isCurrentConnected()) {
                resultCode.set(CODE_NOT_CONNECTED);
                resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect));
            } else {
                // The card is picked by the "aid" entry of params, cast to String.
                final String aid = (String) params.get("aid");
                final CountDownLatch latch = new CountDownLatch(1);

                // Because of subscribeOn, this body runs on SeSchedulers.looperScheduler. It
                // fetches the card list from the network, takes the first card matching aid,
                // refreshes it through updateCards and emits it.
                disposables.add(Observable.create((ObservableOnSubscribe<CardInfo>) emitter -> {
                    BaseTransitCardModel transitCardModel = new BaseTransitCardModel();
                    transitCardModel.init(WearableApplication.getInstance(), null);
                    List<CardInfo> list = transitCardModel.getCardsFromNetwork(null);
                    boolean found = false;
                    for (CardInfo info : list) {
                        if (info.isAid(aid)) {
                            found = true;
                            BaseResponse response = CardInfoManager.getInstance(WearableApplication.getInstance()).updateCards(info);
                            // A failed update becomes an AuthApiException carrying the server's
                            // result code and message, which the error handler passes through
                            // unchanged.
                            if (response.isSuccess()) {
                                emitter.onNext(info);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new AuthApiException(response.mResultCode, response.mMsg));
                            }
                            break;
                        }
                    }
                    // No card with this aid ends the stream with CODE_NOT_FOUND and the not-found
                    // message.
                    if (!found) {
                        emitter.onError(new AuthApiException(CODE_NOT_FOUND, WearableApplication.getInstance().getString(R.string.nfc_open_service_error_not_found)));
                    }

                }).subscribeOn(SeSchedulers.looperScheduler).subscribe(card -> {
                    // With no observeOn, both callbacks run on the scheduler thread, and the
                    // binder thread reads their results only after the latch releases.
                    resultCode.set(CODE_SUCCESS);
                    resultMsg.append("success");

                    data.put("cardNo", card.mCardNo);
                    data.put("logicCardNo", card.mRealCardNo);
                    data.put("balance", card.mCardBalance);
                    data.put("validityDate", card.mEndDate);

                    JSONArray records = new JSONArray();
                    // The emptiness guard is checked each pass, so a null or empty trade log
                    // yields an empty tradeRecords array.
                    for (int i = 0; !CollectionUtils.isEmpty(card.mTradeLogs) && i < card.mTradeLogs.size(); i++) {
                        JSONObject tradeInfo = new JSONObject();
                        tradeInfo.put("tradeId", card.mTradeLogs.get(i).getTradeID());
                        tradeInfo.put("tradeType", card.mTradeLogs.get(i).getTradeType());
                        tradeInfo.put("tradeAmount", card.mTradeLogs.get(i).getAuAmount());
                        // tradeDate joins the trade date and trade time strings with no separator.
                        tradeInfo.put("tradeDate", card.mTradeLogs.get(i).getTradeDate() + card.mTradeLogs.get(i).getTradeTime());
                        records.put(tradeInfo);
                    }
                    data.put("tradeRecords", records);

                    // The count-down comes only after data is filled, so the binder thread never
                    // returns a half-built data object on success.
                    latch.countDown();

                }, throwable -> {
                    // AuthApiException carries either the not-found code or a server code with its
                    // message; any other throwable maps to CODE_COMMON_ERROR.
                    if (throwable instanceof AuthApiException) {
                        AuthApiException e = (AuthApiException) throwable;
                        resultCode.set(e.mErrorCode);
                        resultMsg.append(e.mErrorMsg);
                    } else {
                        resultCode.set(CODE_COMMON_ERROR);
                        resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_common_error));
                    }
                    NfcLogger.error("queryCardInfo error", throwable);
                    latch.countDown();
                }));

                try {
                    // A timeout returns whatever the holders hold, normally -1 and an empty
                    // message.
                    latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    NfcLogger.error("queryCardInfo InterruptedException", e);
                }
            }

            return buildResult(resultCode.get(), resultMsg.toString(), data);
        }

        @Override
        public String deleteCard(Map params) throws RemoteException {
            AtomicInteger resultCode = new AtomicInteger(-1);
            StringBuilder resultMsg = new StringBuilder();

            JSONObject data = new JSONObject();

            if (!isCallerSigned()) {
                resultCode.set(CODE_NOT_SIGNED);
                resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_not_sign));
            } else if (!DeviceManager.getInstance().isCurrentConnected()) {
                resultCode.set(CODE_NOT_CONNECTED);
                resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_error_no_connect));
            } else {
                // Runs the same signature, connection and aid-lookup steps as queryCardInfo, then
                // returns the matched card.
                final String aid = (String) params.get("aid");
                final CountDownLatch latch = new CountDownLatch(1);

                disposables.add(Observable.create((ObservableOnSubscribe<CardInfo>) emitter -> {
                    BaseTransitCardModel transitCardModel = new BaseTransitCardModel();
                    transitCardModel.init(WearableApplication.getInstance(), null);
                    List<CardInfo> list = transitCardModel.getCardsFromNetwork(null);
                    boolean found = false;
                    for (CardInfo info : list) {
                        if (info.isAid(aid)) {
                            found = true;

                            // If the locally stored card was read from the SE correctly and is
                            // issued, its data is merged into info and the source is marked DB.
                            // Otherwise the card is refreshed through updateCards before
                            // returnCard runs.
                            CardInfo cardInfo = CardInfoManager.getInstance(WearableApplication.getInstance()).getTransCard(null, info);
                            if (cardInfo != null && cardInfo.mIsReadSECorrectly && cardInfo.mHasIssue) {
                                info.updateInfo(cardInfo);
                                info.mDataSource = CardInfo.DataSource.DB;
                            } else {
                                CardInfoManager.getInstance(WearableApplication.getInstance()).updateCards(info);
                            }
                            Bundle extra = new Bundle();
                            // returnCard is given a Bundle whose "out_operation" flag is set to
                            // true.
                            extra.putBoolean("out_operation", true);
                            BaseResponse response = CardInfoManager.getInstance(WearableApplication.getInstance())
                                    .returnCard(info, extra);
                            if (response.isSuccess()) {
                                // Only after a successful return is the card also removed from the
                                // wearable through DeviceCardSync, before success is emitted.
                                DeviceCardSync.getInstance().removeCardFromDevice(new CardItem(CardCategory.TRANSIT, info));
                                emitter.onNext(info);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new AuthApiException(response.mResultCode, response.mMsg));
                            }
                            break;
                        }
                    }
                    if (!found) {
                        emitter.onError(new AuthApiException(CODE_NOT_FOUND, WearableApplication.getInstance().getString(R.string.nfc_open_service_error_not_found)));
                    }

                }).subscribeOn(SeSchedulers.looperScheduler).subscribe(card -> {
                    // On success only code and message are set, so the caller receives an empty
                    // data object.
                    resultCode.set(CODE_SUCCESS);
                    resultMsg.append("success");

                    latch.countDown();

                }, throwable -> {
                    if (throwable instanceof AuthApiException) {
                        AuthApiException e = (AuthApiException) throwable;
                        resultCode.set(e.mErrorCode);
                        resultMsg.append(e.mErrorMsg);
                    } else {
                        resultCode.set(CODE_COMMON_ERROR);
                        resultMsg.append(WearableApplication.getInstance().getString(R.string.nfc_open_service_common_error));
                    }
                    NfcLogger.error("deleteCard error", throwable);
                    // Every error path counts down, so a failure ends the wait at once instead of
                    // after the full timeout.
                    latch.countDown();
                }));

                try {
                    latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    NfcLogger.error("deleteCard InterruptedException", e);
                }
            }

            return buildResult(resultCode.get(), resultMsg.toString(), data);
        }
    }

    /**
     * data is nested as a JSON object here, not as a string as in NfcMierService.
     */
    private String buildResult(int resultCode, String resultMsg, JSONObject data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resultCode", resultCode);
            jsonObject.put("resultMsg", resultMsg);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private boolean isCallerSigned() {
        // Must run on the binder thread handling the call, so getCallingUid returns the remote
        // app's uid.
        String packageName = getPackageManager().getNameForUid(Binder.getCallingUid());
        String sign = AppSignatureUtils.getAppSignatureHash(this, packageName, "SHA1");
        boolean found = false;
        for (String allowed : allowedSigns) {
            // The comparison ignores case, so uppercase or lowercase hex hashes from
            // AppSignatureUtils match.
            if (allowed.equalsIgnoreCase(sign)) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here because the binder methods add subscriptions to it.
        disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels pending work. A binder call still waiting then gets no callback and
        // returns only when its latch times out.
        disposables.dispose();
        super.onDestroy();
    }
}
