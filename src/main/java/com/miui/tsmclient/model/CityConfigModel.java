/*
 * Applies a city's RF configuration to the wearable and remembers which city was applied.
 * setCityById looks up the city's config through CityConfigManager, downloads the file at its
 * rfConfigUrl, passes the text to DeviceCardSync.setConfig and stores the city id in prefs only
 * when the result code is 0. setCityByCard first resolves the card's city and then does the same,
 * and getCurrentCity finds the stored id in a province list. Code 2 means the config could not be
 * fetched, 0 with no config at all means nothing needed applying, and any other code comes from
 * the device.
 */
package com.miui.tsmclient.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.miui.tsmclient.entity.ProvinceEntity;
import com.miui.tsmclient.util.PrefUtils;
import com.xiaomi.common.util.HttpUtils;
import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable.nfc.card.DeviceCardSync;

import java.io.IOException;
import java.util.ArrayList;

public class CityConfigModel extends BaseModel {
    /**
     * Written by setCityById on success and read back by getCurrentCityId.
     */
    public static final String PREF_KEY_CURRENT_CITY_ID = "key_switch_current_city_id";


    private BaseResponse setRfConfigByCity(String cityId) throws Exception {
        CityConfigManager.CityConfig cityConfig = null;
        try {
            cityConfig = CityConfigManager.getInstance().getCityConfigByCity(getContext(), cityId);
        } catch (IOException ignore) {
            NfcLogger.error("setRfConfig cityId: " + cityId + ", get rfConfigUrl failed");
            // Code 2 marks a failed config lookup; the stored city id is left unchanged.
            return new BaseResponse(2);
        }

        // No config at all, not even a default, counts as success with code 0, so setCityById
        // still records the id.
        if (cityConfig == null) {
            return new BaseResponse(0);
        } else {
            return setRfConfig(cityConfig);
        }
    }

    // Downloads the RF config from its URL and hands it to the device
    private BaseResponse setRfConfig(@NonNull CityConfigManager.CityConfig cityConfig) throws Exception {
        // The -1 is only a starting value and is replaced by the device's result.
        BaseResponse baseResponse = new BaseResponse(-1);
        // Download or device errors are thrown to the caller, which in setCity ends in onError.
        String content = HttpUtils.fetchContent(cityConfig.getRfConfigUrl());
        NfcLogger.info("url = " + cityConfig.getRfConfigUrl() + ", content = " + content);
        int resultCode = DeviceCardSync.getInstance().setConfig(content);
        baseResponse.mResultCode = resultCode;
        return baseResponse;
    }

    public ProvinceEntity.CityEntity getCurrentCity(@NonNull ArrayList<ProvinceEntity> cityList) {
        String currentCityId = getCurrentCityId();
        ProvinceEntity.CityEntity currentCity = null;
        // break leaves only the inner loop, so if a later province holds the same code, that later
        // city is returned.
        for (ProvinceEntity province : cityList) {
            for (ProvinceEntity.CityEntity city : province.getCities()) {
                if (TextUtils.equals(currentCityId, city.getCode())) {
                    currentCity = city;
                    break;
                }
            }
        }
        return currentCity;
    }

    public String getCurrentCityId() {
        return PrefUtils.getString(getContext(), PREF_KEY_CURRENT_CITY_ID, null);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    /**
     * A card whose config is missing returns 0 without touching prefs, and a fetch failure returns
     * 2.
     */
    public BaseResponse setCityByCard(String cardRef) throws Exception {
        try {
            CityConfigManager.CityConfig cityConfig = CityConfigManager.getInstance().getCityConfigByCard(getContext(), cardRef);
            if (cityConfig == null) {
                NfcLogger.info("cityConfig not exit on setCityByCard");
                return new BaseResponse(0);
            }
            // For a card with no known city the default config comes back, so the id applied and
            // stored is DEFAULT_CONFIG itself.
            return setCityById(cityConfig.getCityId());
        } catch (IOException e) {
            NfcLogger.error("getCityId failed", e);
            return new BaseResponse(2);
        }
    }


    public BaseResponse setCityById(String cityId) throws Exception {
        BaseResponse baseResponse = setRfConfigByCity(cityId);
        if (baseResponse.isSuccess()) {
            PrefUtils.putString(getContext(), PREF_KEY_CURRENT_CITY_ID, cityId);
        }
        return baseResponse;
    }

}
