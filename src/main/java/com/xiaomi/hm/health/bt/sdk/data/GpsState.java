/*
 * Lists the GPS states a caller can report: locating, located, or GPS service closed.
 */
package com.xiaomi.hm.health.bt.sdk.data;

public enum GpsState {
    GPS_STATE_LOCATE_ING, GPS_STATE_LOCATE_ED, GPS_STATE_GPS_SERVICE_CLOSED
}
