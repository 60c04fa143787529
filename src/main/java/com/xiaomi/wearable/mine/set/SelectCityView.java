/*
 * Screen callbacks of the city picker: setLocationText shows the located place as text, showCity
 * hands over the matching LocationKey list, and renderData does nothing.
 */
package com.xiaomi.wearable.mine.set;

import com.xiaomi.wearable.http.resp.ble.LocationKey;

import java.util.List;

import app.config.mvp.MvpView;

/**
 * MVP view of the city picker: the auto-located place and the cities found by name.
 */
public interface SelectCityView extends MvpView<Object> {
    void setLocationText(String text);

    void showCity(List<LocationKey> list);

    // The screen renders no data object.
    @Override
    default void renderData(Object data) {
    }
}
