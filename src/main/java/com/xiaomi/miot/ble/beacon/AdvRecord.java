package com.xiaomi.miot.ble.beacon;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ByteUtils;

/**
 * <p>
 * a BLE advertise packet consists of several records,
 * each record holds a length, a type and data
 */
public class AdvRecord {
    /**
     * Counts the type byte plus the data but not itself, so a record takes length + 1 bytes.
     */
    public int length;
    public int type;
    public byte[] data;

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("@Len = %02X, @Type = 0x%02X", length, type));
        sb.append(" -> ");
        String format;
        // local name records are printed as characters
        switch (type) {
        case 8:
        case 9:
            format = "%c";
            break;
        default:
            format = "%02X ";
            break;
        }
        String dataText;
        StringBuilder dataBuilder = new StringBuilder();
        // If formatting throws, for example on null data, a plain hex dump is used instead.
        try {
            for (byte b : data) {
                dataBuilder.append(String.format(format, b & 0xFF));
            }
            dataText = dataBuilder.toString();
        } catch (Exception unused) {
            dataText = ByteUtils.bytesToHex(this.data);
        }
        sb.append(dataText);
        return sb.toString();
    }
}
