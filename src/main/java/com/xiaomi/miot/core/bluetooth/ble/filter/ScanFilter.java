/*
 * Contract shared by scan filters: match returns a filled BleDevice for an accepted result and
 * null for no match.
 */
package com.xiaomi.miot.core.bluetooth.ble.filter;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public interface ScanFilter {
    BleDevice match(ScanResult scanResult);
}
