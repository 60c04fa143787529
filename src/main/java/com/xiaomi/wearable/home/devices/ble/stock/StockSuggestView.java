/*
 * Receives results from StockSuggestPresenter: the initial stock list, the list after an add at a
 * row, per-row add failures, and search results or errors keyed by their query.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import com.xiaomi.wearable.http.resp.ble.StockModel;

import java.util.List;

import app.config.mvp.MvpView;
import proto.payload.StockProto;

public interface StockSuggestView extends MvpView {

    void showStocks(List<StockProto.Stock> items);

    void showStockAt(List<StockProto.Stock> items, int position);

    void showStockError(int position);

    void showSearchError(String query);

    void showSearchResult(String query, StockModel.StockSuggestResult result);

}
