package com.xiaomi.wearable.home.devices.ble.stock;

import java.util.List;

import core.base.common.framework.ui.mvp.BaseView;
import proto.payload.StockProto;

/**
 * View contract for the stock list; position refers to a row in that list.
 */
public interface StockListView extends BaseView {

    void showStockItems(List<StockProto.StockItem> items);

    void showRetry(int position);

    void hideLoading();

    void showLoadingAt(int position);

}
