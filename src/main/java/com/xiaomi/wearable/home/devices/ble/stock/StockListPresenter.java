/*
 * Drives the stock list screen for one BLE device. Each operation wraps an asynchronous device
 * packet or web lookup in an RxJava Observable and hands it to the base presenter's execute, with
 * a ResultObserver that updates the view. addStock and uploadStocks send a payload over the device
 * session and, on an OK response, record the result on the device model before touching the view.
 * verifyStock checks the local Realm cache and falls back to the stock web API, caching every
 * returned item. loadStocks reads the list back from the device model, and uploadStocks calls it
 * after a failed upload; the Realm and the API client are opened in the constructor and released
 * in onDestroy.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.db.table.StockRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.mine.set.WeatherManager;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.realm.schema.DatabaseProvider;
import app.config.mvp.BasePresenter;
import app.http.ResultObserver;
import app.ble.api.WeatherStockClient;
import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import proto.payload.PayloadProto;
import proto.payload.StockProto;

public class StockListPresenter extends BasePresenter<StockListView> {

    /**
     * Device whose session carries the packets and whose model keeps the symbol and list caches,
     * updated after each successful send.
     */
    private BleDeviceModel device;
    private WeatherStockClient stockApi;
    /**
     * Opened in the constructor and closed in onDestroy; findStock and verifyStock read through
     * it, so they must not run after destruction.
     */
    private Realm realm;

    public StockListPresenter(BleDeviceModel model) {
        device = model;
        stockApi = new WeatherStockClient();
        realm = DatabaseProvider.getRealm();
    }

    /**
     * Looks up a cached stock by its primary key; findFirst gives null when the symbol has never
     * been saved, which verifyStock treats as a cache miss.
     */
    public StockRecord findStock(String symbol) {
        return realm.where(StockRecord.class).equalTo(StockRecord.primaryKeyField(), symbol).findFirst();
    }

    @Override
    protected void onInit() {

    }

    /**
     * Asks the device to add one symbol; position is the row index handed back to the view on
     * success.
     */
    public void addStock(final int position, final String symbol) {
        Observable<Boolean> stockResult = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                PayloadProto.Payload payload = new PayloadProto.Payload();
                payload.kind = 11;
                payload.count = 2;
                StockProto.StockPayload addProto = new StockProto.StockPayload();
                addProto.setSymbol(symbol);
                payload.setStock(addProto);
                // sendPacket reports asynchronously, so the Observable emits only from this
                // callback; a non-OK response ends the stream with an error instead of a value.
                device.getSession().sendPacket(payload, false, new DeviceConnection.ResultCallback() {
                    @Override
                    public void onResult(Response response) {
                        if (response.isOk()) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });

        if (getView() != null) {
            getView().showLoading(false, -1);
        }
        execute(false, stockResult, new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean stocks) {
                // The device model is updated before the view check, so its cache follows the
                // device even if the screen has already gone.
                device.addStockSymbol(symbol);
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                getView().showRetry(position);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                ToastUtil.showShortResource(R.string.common_hint_request_failed);
            }
        });
    }

    /**
     * Replaces the whole ordered list on the device with the given stocks, converted to an array
     * in list order.
     */
    public void uploadStocks(final List<StockProto.Stock> stocks) {
        Observable<StockProto.Stock.StockList> stockResult = Observable.create(new ObservableOnSubscribe<StockProto.Stock.StockList>() {
            @Override
            public void subscribe(final ObservableEmitter<StockProto.Stock.StockList> emitter) throws Exception {
                final StockProto.Stock.StockList body = new StockProto.Stock.StockList();
                body.stocks = stocks.toArray(new StockProto.Stock[0]);
                PayloadProto.Payload payload = new PayloadProto.Payload();
                payload.kind = 11;
                payload.count = 3;
                StockProto.StockPayload updateProto = new StockProto.StockPayload();
                updateProto.setStockList(body);
                payload.setStock(updateProto);
                device.getSession().sendPacket(payload, false, new DeviceConnection.ResultCallback() {
                    @Override
                    public void onResult(Response response) {
                        if (response.isOk()) {
                            // The sent list itself is emitted so the success handler caches
                            // exactly what the device accepted.
                            emitter.onNext(body);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });
        if (getView() != null) {
            getView().showLoading(false, -1);
        }
        execute(false, stockResult, new ResultObserver<StockProto.Stock.StockList>() {
            @Override
            public void onSuccess(StockProto.Stock.StockList stockModels) {
                device.setWatchFaceCache(stockModels);
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                if (isViewUnavailable()) {
                    return;
                }
                getView().cancelLoading();
                ToastUtil.showShortResource(R.string.common_hint_request_failed);
                // After a failed upload the screen is refilled from the device model's list, so
                // the view shows what the model still holds rather than the rejected list.
                loadStocks();
            }
        });
    }

    /**
     * Confirms a symbol is known: a hit in the local Realm cache succeeds at once, otherwise the
     * web API is queried, and the row at position is updated only on success.
     */
    public void verifyStock(final int position, final String symbol) {
        execute(false, Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                StockRecord stockRecord = findStock(symbol);
                if (stockRecord != null) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else {
                    List<String> keyword = new ArrayList<>();
                    keyword.add(symbol);
                    stockApi.fetchStockInfo(true, keyword, new WeatherManager.ApiResponse<StockModel.StockInfo>() {
                        @Override
                        public void onError() {
                            emitter.onError(null);
                        }

                        @Override
                        public void onResponse(StockModel.StockInfo stockInfo) {
                            boolean hasFind = false;
                            if (stockInfo != null && stockInfo.items != null) {
                                for (StockModel.StockInfo.Item item : stockInfo.items) {
                                    // Every returned item is saved, not only the exact match, so
                                    // later findStock calls can hit the cache for any symbol in
                                    // this response.
                                    DatabaseProvider.saveObject(StockRecord.fromStockItem(item));
                                    // The match is exact and case-sensitive; a response holding
                                    // only other symbols still ends in an error.
                                    if (item.symbol.equals(symbol)) {
                                        hasFind = true;
                                    }
                                }
                            }
                            if (hasFind) {
                                emitter.onNext(true);
                                emitter.onComplete();
                            } else {
                                emitter.onError(null);
                            }
                        }
                    });
                }
            }
        }), new ResultObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean stockItem) {
                if (isViewUnavailable()) {
                    return;
                }
                getView().showLoadingAt(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the API client and closes the Realm opened in the constructor.
        stockApi.dispose();
        realm.close();
    }

    /**
     * Pulls the device model's current stock list and hands it to the view; on failure only the
     * loading indicator is hidden.
     */
    public void loadStocks() {
        execute(true, device.getWatchFaceList(), new ResultObserver<List<StockProto.Stock>>() {
            @Override
            public void onSuccess(final List<StockProto.Stock> androidStocks) {
                if (isViewUnavailable()) {
                    return;
                }
                getView().showStockItems(androidStocks);
            }

            @Override
            public void onError(Throwable e) {
                if (isViewUnavailable()) {
                    return;
                }
                getView().hideLoading();
            }
        });
    }
}
