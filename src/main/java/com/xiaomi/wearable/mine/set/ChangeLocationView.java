/*
 * Declares the view callbacks for a ChangeLocationPresenter: one receives loaded location keys,
 * the other an error message.
 */
package com.xiaomi.wearable.mine.set;

import com.xiaomi.wearable.http.resp.ble.LocationKey;

import java.util.List;

import app.config.mvp.MvpView;

public interface ChangeLocationView extends MvpView<ChangeLocationPresenter> {

    void showLocations(List<LocationKey> keyList);

    void showError(String msg);
}
