/*
 * Drives a screen that searches stocks and adds a chosen one to a BLE device. Typed text goes to
 * the remote suggest service, and a picked suggestion becomes a device stock entry. Each
 * callback-based service or device call is wrapped in an Observable. addStockToList chains three
 * of them: fetch the quote, send it to the device, then send the updated list. Results and
 * failures reach StockSuggestView only while the view is still available. The Realm instance and
 * the stock client belong to the presenter from construction until onDestroy, which releases both.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import com.xiaomi.wearable.common.db.table.StockRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.mine.set.WeatherManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import app.wear.transport.DeviceConnection;
import app.wear.transport.Response;
import app.realm.schema.DatabaseProvider;
import app.config.mvp.BasePresenter;
import app.http.ResultObserver;
import app.ble.api.WeatherStockClient;
import proto.payload.StockProto;
import proto.payload.PayloadProto;

public class StockSuggestPresenter extends BasePresenter<StockSuggestView> {

    /**
     * Opened in the constructor and closed in onDestroy; records are saved through
     * DatabaseProvider.saveObject rather than through this field.
     */
    private Realm realm;
    /**
     * Client for the remote quote and suggest lookups; it is disposed in onDestroy, so no lookup
     * should start after that.
     */
    private WeatherStockClient stockService;
    private BleDeviceModel device;

    public StockSuggestPresenter(BleDeviceModel device) {
        this.device = device;
        stockService = new WeatherStockClient();
        realm = DatabaseProvider.getRealm();
    }

    @Override
    protected void onInit() {
    }

    /**
     * Pushes the device model's getWatchFaceList result straight to the view; only the success
     * path is handled here, and nothing is shown once the view has gone away.
     */
    public void loadDefaultStocks() {
        execute(false, device.getWatchFaceList(), new ResultObserver<List<StockProto.Stock>>() {
            @Override
            public void onSuccess(List<StockProto.Stock> volumeItems) {
                if (isViewUnavailable()) return;
                getView().showStocks(volumeItems);
            }
        });
    }

    /**
     * Turns one suggestion into a device quote by asking the service for that single symbol. It
     * emits one quote and completes, or signals an error when the call fails or no returned item
     * carries the requested symbol.
     */
    private Observable<StockProto.StockQuote> fetchStockInfo(StockModel.StockSuggestResult.Item item) {
        final List<String> symbols = new ArrayList<>();
        symbols.add(item.symbol);
        return Observable.create(new ObservableOnSubscribe<StockProto.StockQuote>() {
            @Override
            public void subscribe(final ObservableEmitter<StockProto.StockQuote> emitter) throws Exception {
                stockService.fetchStockInfo(true, symbols, new WeatherManager.ApiResponse<StockModel.StockInfo>() {
                    @Override
                    public void onResponse(StockModel.StockInfo response) {
                        StockProto.StockQuote resultInfo = null;
                        List<StockModel.StockInfo.Item> items = response.items;
                        if (items != null) {
                            for (StockModel.StockInfo.Item info : items) {
                                // update local database
                                StockRecord record = StockRecord.fromStockItem(info);
                                // Every returned item is saved, not only the matching one, so the
                                // database is updated even when the emission then ends in an
                                // error.
                                DatabaseProvider.saveObject(record);
                                // If several items share the requested symbol, the last one wins
                                // because resultInfo is overwritten on each match.
                                if (info.symbol.equals(item.symbol)) {
                                    resultInfo = new StockProto.StockQuote();
                                    resultInfo.symbol = DateUtils2.nullToEmpty(info.symbol);
                                    resultInfo.market = DateUtils2.nullToEmpty(info.market);
                                    resultInfo.name = DateUtils2.nullToEmpty(info.nameCN);
                                    // Missing numeric values become zero, so a quote built from a
                                    // sparse response still has every numeric field filled.
                                    resultInfo.latestPrice = info.latestPrice == null ? 0f : info.latestPrice;
                                    resultInfo.preClose = info.preClose == null ? 0f : info.preClose;
                                    resultInfo.halted = info.halted == null ? 0 : info.halted.intValue();
                                    // The timestamp is divided by 1000 and cast to int, so
                                    // 12345678 becomes 12345.
                                    resultInfo.timestamp = info.timestamp == null ? 0 : (int)(info.timestamp / 1000);
                                    resultInfo.delay = info.delay == null ? 0 : info.delay;
                                }
                            }
                        }
                        // resultInfo is still null when items is null or empty or holds no
                        // matching symbol, and each of those cases ends in onError.
                        if (resultInfo != null) {
                            emitter.onNext(resultInfo);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }

                    @Override
                    public void onError() {
                        emitter.onError(null);
                    }
                });
            }
        });
    }

    /**
     * Sends a single quote to the device and emits true once the response is ok. Any other
     * response becomes an error, so a subscriber never receives false.
     */
    private Observable<Boolean> addStock(final StockProto.StockQuote stock) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                PayloadProto.Payload request = new PayloadProto.Payload();
                // Same kind value as queryStockList but count 0 instead of 3; the two requests
                // differ in this field and in which part of the stock payload is set.
                request.kind = 11;
                request.count = 0;
                StockProto.StockPayload query = new StockProto.StockPayload();
                query.setStockQuote(stock);
                request.setStock(query);
                device.getSession().sendPacket(request, false, new DeviceConnection.ResultCallback() {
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
    }

    /**
     * Sends the whole list to the device and, on success, emits the list that was sent, not
     * anything read from the response.
     */
    private Observable<List<StockProto.Stock>> queryStockList(final StockProto.Stock.StockList query) {
        return Observable.create(new ObservableOnSubscribe<List<StockProto.Stock>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<StockProto.Stock>> emitter) throws Exception {
                PayloadProto.Payload request = new PayloadProto.Payload();
                request.kind = 11;
                request.count = 3;
                StockProto.StockPayload payload = new StockProto.StockPayload();
                payload.setStockList(query);
                request.setStock(payload);
                device.getSession().sendPacket(request, false, new DeviceConnection.ResultCallback() {
                    @Override
                    public void onResult(Response response) {
                        if (response.isOk()) {
                            // The device model's cache is replaced only after the device accepts
                            // the list, so a failed send does not touch it.
                            device.setWatchFaceCache(query);
                            List<StockProto.Stock> items = new ArrayList<>();
                            // A null or empty stocks array yields an empty list rather than an
                            // error.
                            if (query.stocks != null && query.stocks.length > 0) {
                                for (StockProto.Stock s : query.stocks) {
                                    items.add(s);
                                }
                            }
                            emitter.onNext(items);
                            emitter.onComplete();
                        } else {
                            emitter.onError(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Adds one suggested stock: fetch its quote, send it to the device, then send query as the
     * list. The position is not used in the chain; it only tells the view which row succeeded or
     * failed.
     */
    public void addStockToList(final int position, StockModel.StockSuggestResult.Item item, final StockProto.Stock.StockList query) {
        if (getView() != null) {
            // Loading is shown before any work starts and is cancelled in both the failure and the
            // success callback.
            getView().showLoading(false, -1);
        }
        execute(false, fetchStockInfo(item).flatMap(new Function<StockProto.StockQuote, ObservableSource<? extends Boolean>>() {
            @Override
            public ObservableSource<? extends Boolean> apply(StockProto.StockQuote stock) throws Exception {
                return addStock(stock);
            }
        }).flatMap(new Function<Boolean, ObservableSource<? extends List<StockProto.Stock>>>() {
            // The Boolean from addStock is ignored, since reaching this step already means the add
            // was accepted; an earlier error skips this step and goes straight to onFailure.
            @Override
            public ObservableSource<? extends List<StockProto.Stock>> apply(Boolean ok) throws Exception {
                return queryStockList(query);
            }
        }), new ResultObserver<List<StockProto.Stock>>() {
            // An error from any of the three steps lands here, so the view cannot tell which step
            // failed.
            @Override
            public void onFailure(Throwable e) {
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                getView().showStockError(position);
            }

            @Override
            public void onSuccess(List<StockProto.Stock> items) {
                if (isViewUnavailable()) return;
                getView().cancelLoading();
                getView().showStockAt(items, position);
            }
        });
    }

    /**
     * Looks up suggestions for the typed text. Both the result and the error are passed to the
     * view with the same query string, tying each outcome to the search that produced it.
     */
    public void searchStock(final String query){
        execute(false, Observable.create(new ObservableOnSubscribe<StockModel.StockSuggestResult>() {
            @Override
            public void subscribe(final ObservableEmitter<StockModel.StockSuggestResult> emitter) throws Exception {
                stockService.fetchStockSuggest(true, query, new WeatherManager.ApiResponse<StockModel.StockSuggestResult>() {
                    @Override
                    public void onResponse(StockModel.StockSuggestResult response) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError() {
                        emitter.onError(null);
                    }
                });
            }
        }), new ResultObserver<StockModel.StockSuggestResult>() {
            @Override
            public void onFailure(Throwable e) {
                if (isViewUnavailable()) return;
                getView().showSearchError(query);
            }

            @Override
            public void onSuccess(StockModel.StockSuggestResult result) {
                if (isViewUnavailable()) return;
                getView().showSearchResult(query, result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Base cleanup runs first, then the stock client is disposed and the Realm opened in the
        // constructor is closed; the presenter should not be used after this.
        super.onDestroy();
        stockService.dispose();
        realm.close();
    }

}
