/*
 * A single public field serialized as the request body; create fills it without checking for null
 * or empty input.
 */
package com.xiaomi.wearable.http.resp.ble;

/**
 * Body of the city search by name, sent as JSON.
 */
public class LocationByNameRequest {
    public String name;

    public static LocationByNameRequest create(String name) {
        LocationByNameRequest req = new LocationByNameRequest();
        req.name = name;
        return req;
    }
}
