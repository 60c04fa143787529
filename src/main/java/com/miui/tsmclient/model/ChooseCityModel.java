/*
 * Loads the list of selectable cities for a card and applies the city the user picks. fetchCities
 * enqueues a CITY_LIST config request, turns the first returned content string into a list of
 * ProvinceEntity and hands it to the listener. setCity runs the inherited setCityById on the io
 * scheduler, delivers the outcome on the main thread and, on success, also uploads the chosen city
 * with the last known location. setCity relies on onInit having created mSubscriptions; onRelease
 * cancels the latest city-list request and unsubscribes any pending setCity work.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.task.SimpleSubscriber;
import com.miui.tsmclient.entity.GroupConfigInfo;
import com.miui.tsmclient.entity.ProvinceEntity;
import com.miui.tsmclient.net.request.ConfigListRequest;
import com.miui.tsmclient.net.request.UploadChooseCityRequest;
import com.miui.tsmclient.util.TSMLocationService;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card2.CardItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ChooseCityModel extends CityConfigModel {
    /**
     * Only the most recent city-list request is kept, so a second fetchCities call replaces the
     * one onRelease will cancel.
     */
    private ConfigListRequest mConfigListRequest;
    /**
     * Collects every setCity subscription so onRelease can cancel them all at once.
     */
    private CompositeSubscription mSubscriptions;

    public void fetchCities(@NonNull final CardItem cardInfo, final ResponseListener<List<ProvinceEntity>> listener) {
         ConfigListRequest request = new ConfigListRequest(cardInfo.getCardInfo(), "CITY_LIST", new ResponseListener<GroupConfigInfo>() {
            @Override
            public void onSuccess(GroupConfigInfo data) {
                NfcLogger.debug("cardInfo.mCardName: " + cardInfo.cardType);
                // Content is selected by the card's type under the same CITY_LIST key that was
                // requested.
                List<String> contents = data.getContentList(cardInfo.cardType, "CITY_LIST");
                NfcLogger.debug("GroupConfigInfo: " + data);
                NfcLogger.debug("contents: " + contents);
                // With no content the listener still gets onSuccess, with an empty list, rather
                // than a failure.
                if (contents.size() > 0) {
                    Gson gson = new GsonBuilder().create();
                    // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
                    // builds ProvinceEntity elements instead of plain maps.
                    Type itemType = new TypeToken<List<ProvinceEntity>>() {
                    }.getType();
                    // Only the first entry is parsed, and it must be JSON that Gson can map to a
                    // list of ProvinceEntity; malformed text makes fromJson throw inside this
                    // callback.
                    String content = contents.get(0);
                    List<ProvinceEntity> cities = gson.fromJson(content, itemType);
                    listener.onSuccess(cities);
                } else {
                    listener.onSuccess(new ArrayList<ProvinceEntity>());
                }
            }

            @Override
            public void onFailed(int code, String msg, GroupConfigInfo data) {
                // Any failure data is dropped; the listener only receives the code and message.
                listener.onFailed(code, msg, null);
            }
        });
        mConfigListRequest = request;
        
        // If enqueue throws, the error is only logged and the listener is never called.
        try {
            HttpClient.getInstance(getContext()).enqueue(request);
        } catch (Exception e) {
            NfcLogger.error("Request city list failed", e);
        }
    }

    @Override
    protected void onInit() {
        super.onInit();

        mSubscriptions = new CompositeSubscription();
    }

    @Override
    protected void onRelease() {
        // The request is cancelled before subscriptions are released and the base model is torn
        // down.
        HttpClient.getInstance(getContext()).cancel(mConfigListRequest);
        if (mSubscriptions != null) {
            mSubscriptions.unsubscribe();
        }
        super.onRelease();
    }

    public void setCity(final ProvinceEntity.CityEntity city, final ResponseListener<ProvinceEntity.CityEntity> listener) {
        // Applies the city's config off the main thread and reports the result back on the main thread
        Subscription subscription = rx.Observable.fromCallable((Callable<BaseResponse>) () -> setCityById(city.getCode())).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.schedulers.Schedulers.from(new Handler(Looper.getMainLooper())::post)).subscribe(new SimpleSubscriber<BaseResponse>("setCity is completed", "setCity error occurred") {
            @Override
            public void onNext(BaseResponse baseResponse) {
                // On success the city is uploaded before the listener is told; the upload runs on
                // its own, so its outcome never changes this callback.
                if (baseResponse.isSuccess()) {
                    uploadChosenCity(city);
                    if (listener != null) {
                        listener.onSuccess(city);
                        return;
                    }
                    return;
                }
                // A non-zero code from setCityById, such as 2 when the city config could not be
                // fetched, is passed on with its message.
                if (listener != null) {
                    listener.onFailed(baseResponse.mResultCode, baseResponse.mMsg, null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // An exception thrown by setCityById, for example during the config download, ends
                // up here and the listener sees code -1 with no message.
                super.onError(e);
                if (listener != null) {
                    listener.onFailed(-1, null, null);
                }
            }
        });
        // mSubscriptions must already exist here, so onInit has to run before setCity.
        mSubscriptions.add(subscription);
    }

    private void uploadChosenCity(@NonNull ProvinceEntity.CityEntity city) {
        Context context = getContext();
        // The upload needs coordinates; without a cached location nothing is sent.
        Location location = TSMLocationService.getInstance(context).getLastLocation();
        if (location == null) {
            NfcLogger.debug("No last location, chosen city is not uploaded");
            return;
        }
        // Arguments are the city name, its code, then longitude before latitude.
        UploadChooseCityRequest request = new UploadChooseCityRequest(city.getCity(), city.getCode(), location.getLongitude(), location.getLatitude(), null);
        try {
            HttpClient.getInstance(context).enqueue(request);
        } catch (Exception e) {
            NfcLogger.error("Upload chosen city failed", e);
        }
    }
}
