/*
 * Plain request bodies whose public fields become the JSON keys. Each nested class has a static
 * create factory that fills every field in one call.
 */
package com.xiaomi.wearable.http.resp.ble;

import java.util.List;

/**
 * Bodies of the weather and stock requests, sent as JSON.
 */
public class Request {

    /**
     * By locationKey when one is known, else by the coordinates.
     */
    public static class GetWeather {
        public String locationKey;
        public double longitude;
        public double latitude;

        public static GetWeather create(String locationKey, double longitude, double latitude) {
            GetWeather req = new GetWeather();
            req.locationKey = locationKey;
            req.longitude = longitude;
            req.latitude = latitude;
            return req;
        }
    }

    public static class GetStockDetail {
        public List<String> symbols;

        public static GetStockDetail create(List<String> symbols) {
            GetStockDetail req = new GetStockDetail();
            // The caller's list is stored by reference, not copied, so later changes to it show in
            // the body.
            req.symbols = symbols;
            return req;
        }
    }
}
