/*
 * Parses the advertisement into a beacon packet and accepts only unregistered devices whose packet
 * passes an address check, an optional product-id check and a product-cache check. Accepted
 * results become a BleDevice filled with the product id, model, packet, signal strength and a name
 * taken from the system or from the raw advertisement.
 */
package com.xiaomi.miot.core.bluetooth.ble.filter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiaomi.miot.ble.beacon.AdvPacket;
import com.xiaomi.miot.ble.beacon.AdvRecord;
import com.xiaomi.miot.ble.beacon.AdvRecords;
import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.miot.core.config.model.ProductModel;

import java.util.List;

import app.bluetooth.core.BleUtils;
import product.cache.ProductCache;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class ProductFilter implements ScanFilter {

    private List<Integer> productIds;

    /**
     * A null list turns off the product-id check so any product id passes; an empty list rejects
     * every packet.
     */
    public ProductFilter(@Nullable List<Integer> productIds) {
        this.productIds = productIds;
    }

    /**
     * Returns the packet from the first record that AdvPacket.parse accepts. An exception from
     * parsing ends the search, and packet is then still null because the loop stops at the first
     * non-null result.
     */
    private AdvPacket parseBeacon(AdvRecords records) {
        AdvPacket packet = null;
        try {
            for (AdvRecord record : records.records) {
                packet = AdvPacket.parse(record);
                if (packet != null) {
                    break;
                }
            }
        } catch (Exception ignore) {
        }
        return packet;
    }

    @Override
    public BleDevice match(ScanResult scanResult) {
        if (scanResult.getScanRecord() == null) {
            return null;
        }

        AdvPacket packet = parseBeacon(new AdvRecords(scanResult.getScanRecord().getBytes()));
        // An unparseable advertisement or a packet that reports itself as registered is not
        // offered as a new device.
        if (packet == null || packet.isRegistered()) {
            return null;
        }

        // filter by mac address
        if (!TextUtils.isEmpty(packet.mac)
                && !packet.mac.equalsIgnoreCase(scanResult.getDevice().getAddress())) {
            // A packet with no mac skips the address check; otherwise its mac must equal the
            // scanned address, ignoring case.
            return null;
        }

        // filter by product id
        if (productIds != null && !productIds.contains(packet.productId)) {
            return null;
        }

        ProductModel.Product product = ProductCache.getInstance().getProduct(packet.productId);
        // The product must be cached, must not have status 0 or 4, and must have a model, because
        // the model is copied into the BleDevice below.
        if (product == null || product.status == 0
                || product.status == 4
                || TextUtils.isEmpty(product.model)) {
            return null;
        }

        BleDevice device = new BleDevice();
        device.scanResult = scanResult;
        device.productId = packet.productId;
        device.model = product.model;
        device.packet = packet;
        device.rssi = scanResult.getRssi();
        device.name = scanResult.getDevice().getName();
        // When the system has no name for the device, the name is parsed from the raw
        // advertisement; a parse failure is only logged, and the device is still returned with a
        // null name.
        if (device.name == null) {
            try {
                device.name = BleUtils.parseAdvertisedName(scanResult.getScanRecord().getBytes());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return device;
    }
}
