/*
 * Contract for a stock list screen: show stock items, show loading or a retry at a row, and hide
 * loading.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import java.util.List;

import app.config.mvp.MvpView;
import proto.payload.StockProto;

public interface StockListView extends MvpView {

    void showStockItems(List<StockProto.Stock> items);

    void showRetry(int position);

    void hideLoading();

    void showLoadingAt(int position);

}
