/*
 * Recognises devices by the start of their advertised name and builds a BleDevice from the product
 * that the product cache holds for the matching configured name. An advertisement that carries the
 * service-data record checked in hasBeaconServiceData is rejected here, so name matching only
 * accepts devices without that record. One extra rule lets a second advertised name prefix match
 * one specific configured entry.
 */
package com.xiaomi.miot.core.bluetooth.ble.filter;

import androidx.annotation.NonNull;

import com.xiaomi.miot.ble.beacon.AdvRecord;
import com.xiaomi.miot.ble.beacon.AdvRecords;
import com.xiaomi.miot.ble.beacon.FrameReader;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.config.model.ProductModel;

import java.util.List;

import product.cache.ProductCache;

import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class NameFilter implements ScanFilter {

    private List<String> names;

    public NameFilter(@NonNull List<String> names) {
        this.names = names;
    }

    /**
     * Parses the raw advertisement into records and returns true at the first service-data record
     * whose leading unsigned short equals the value tested below. A missing scan record counts as
     * no such record.
     */
    private boolean hasBeaconServiceData(ScanRecord scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        AdvRecords records = new AdvRecords(scanRecord.getBytes());
        for (AdvRecord record : records.records) {
            // service data record with a 16-bit UUID
            if (record.type == 22) {
                FrameReader reader = new FrameReader(record);
                if (reader.readUnsignedShort() == 64939) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public BleDevice match(ScanResult scanResult) {
        String advertisedName = scanResult.getDevice().getName();
        if (advertisedName == null) {
            return null;
        }
        // Names are tried in list order, and the first hit decides the outcome even when that
        // outcome is null, so later names are never tried after a match.
        for (String name : names) {
            // "Mi Smart Band 5" also matches the "Kongming" entry
            String advertisedNameForMiBand5 = "Mi Smart Band 5";
            if (advertisedName.startsWith(name)
                    || (advertisedName.startsWith(advertisedNameForMiBand5) && name.equals("Kongming"))) {
                if (hasBeaconServiceData(scanResult.getScanRecord())) {
                    return null;
                }
                // The lookup uses the configured name, not the advertised one, so in the special
                // case the product comes from the entry named in the condition above.
                ProductModel.Product product = ProductCache.getInstance().getProductByBltName(name);
                if (product == null) {
                    return null;
                }
                BleDevice device = new BleDevice();
                device.scanResult = scanResult;
                device.productId = product.productId;
                device.model = product.model;
                device.rssi = scanResult.getRssi();
                device.name = advertisedName;
                return device;
            }
        }
        return null;
    }
}
