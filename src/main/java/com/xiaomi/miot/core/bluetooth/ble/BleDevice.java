package com.xiaomi.miot.core.bluetooth.ble;

import com.xiaomi.miot.ble.beacon.AdvPacket;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * A device found by a scan: the scan result and what a scan filter read from its advert.
 */
public class BleDevice {
    public ScanResult scanResult;
    public int productId;
    public String model;
    public AdvPacket packet;
    public int rssi;
    public String name;
}
