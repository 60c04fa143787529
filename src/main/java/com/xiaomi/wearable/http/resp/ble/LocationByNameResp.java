/*
 * Plain public fields filled from the reply, with no logic of their own.
 */
package com.xiaomi.wearable.http.resp.ble;

import java.util.List;

/**
 * Reply of the city search; code 0 is success, result the matching places.
 */
public class LocationByNameResp {
    public int code;
    public List<LocationKey> result;
}
