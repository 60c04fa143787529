/*
 * Builds the list of cities a user may pick from for the current device and hands it to the view.
 * loadCities first refreshes the shared city time zone data from the given context, then clears
 * and refills one list held by the presenter.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.presenter;

import android.content.Context;

import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.common.worldclock.CityTimeZoneHelper;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import lib.wear.app.feature.device.util.DeviceTypeUtil;

public class ChooseWorldClockPresenter extends BasePresenter<MvpView<List<TimeZoneItem>>> {
    private static final String TAG = "ChooseWordClockPresenter";

    private DeviceModel2 device = null;
    private List<TimeZoneItem> selectedCities = new ArrayList<>();

    @Override
    protected void onInit() {
        device = DeviceManager.getInstance().getCurrentDevice();
    }

    public void loadCities(Context context) {
        CityTimeZoneHelper.getInstance().refresh(context);

        // Cleared first so repeated loads replace the entries instead of stacking them.
        selectedCities.clear();
        // Normezo devices are limited to the ids in the cities_id_normezo resource; other devices get
        // every item.
        if (DeviceTypeUtil.isNormezo()) {
            String[] allIds = context.getResources().getStringArray(R.array.cities_id_normezo);
            List<TimeZoneItem> cities = CityTimeZoneHelper.getInstance().getCitiesByIds(allIds);
            selectedCities.addAll(cities);
        } else {
            selectedCities.addAll(CityTimeZoneHelper.getInstance().getCities());
        }
        // The list is rebuilt even when no view is attached, and is only rendered if one is.
        if (getView() != null) {
            // The view receives the presenter's own list instance, which the next loadCities
            // clears and refills in place.
            getView().renderData(selectedCities);
        }
    }
}
