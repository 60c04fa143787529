/*
 * Message event carrying a selected CountryItem, either passed in whole or built from a country
 * string.
 */
package com.xiaomi.wearable.common.event;

import com.xiaomi.wearable.start.region.data.CountryBean;

public class SelectRegionEvent implements MessageEvent {

    private CountryBean.CountryItem countryItem;

    public SelectRegionEvent(CountryBean.CountryItem countryItem) {
        this.countryItem = countryItem;
    }

    /**
     * Builds a fresh CountryItem and sets only its country field; its other fields keep their
     * defaults.
     */
    public SelectRegionEvent(String country) {
        countryItem = new CountryBean.CountryItem();
        countryItem.country = country;
    }

    public CountryBean.CountryItem getCountryItem() {
        return countryItem;
    }
}
