/*
 * Accepts a scan result only when its device address equals the one fixed address, returning a
 * BleDevice that holds just the scan result; every other result gives null.
 */
package com.xiaomi.miot.core.bluetooth.ble.filter;

import androidx.annotation.NonNull;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class AddressFilter implements ScanFilter {

    private String address;

    public AddressFilter(@NonNull String address) {
        this.address = address;
    }

    @Override
    public BleDevice match(ScanResult scanResult) {
        String address = scanResult.getDevice().getAddress();
        // The comparison is case-sensitive, so the address given to the constructor must use the
        // letter case the scanner reports.
        if (address == null ||
            !address.equals(this.address)) {
            return null;
        }
        BleDevice device = new BleDevice();
        device.scanResult = scanResult;
        return device;
    }
}
