/*
 * Splits a raw advertising payload into its length-type-data records, and keeps the trimmed bytes
 * for display.
 */
package com.xiaomi.miot.ble.beacon;

import androidx.annotation.NonNull;

import com.xiaomi.common.util.ByteUtils;

import java.util.LinkedList;
import java.util.List;

public class AdvRecords {
    public byte[] rawBytes;
    public List<AdvRecord> records = new LinkedList<>();

    public AdvRecords(byte[] rawBytes) {
        if (!ByteUtils.isEmpty(rawBytes)) {
            // Trailing zero padding is dropped before parsing. When the input counts as empty,
            // rawBytes stays null and the list stays empty.
            this.rawBytes = ByteUtils.trimTrailingZeros(rawBytes);
            records.addAll(RecordReader.parseRecords(this.rawBytes));
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("preParse: %s\npostParse:\n", ByteUtils.bytesToHex(rawBytes)));
        for (int i = 0; i < records.size(); i++) {
            sb.append(records.get(i).toString());
            if (i != records.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
