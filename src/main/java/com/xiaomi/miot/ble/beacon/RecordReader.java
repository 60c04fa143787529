/*
 * Splits advertising bytes into AdvRecord entries, each a length byte followed by a type byte and
 * data. parseRecords walks the array record by record and stops at the first entry parseRecord
 * rejects. The instance readers wrap a byte array as a little-endian buffer.
 */
package com.xiaomi.miot.ble.beacon;

import com.xiaomi.common.util.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class RecordReader {
    private byte[] data;
    private ByteBuffer buffer;

    public RecordReader(AdvRecord record) {
        this(record.data);
    }

    public RecordReader(byte[] data) {
        this.data = data;
        this.buffer = ByteBuffer.wrap(this.data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static AdvRecord parseRecord(byte[] bytes, int offset) {
        // 2 is the minimal bytes of record that contains one byte length and one byte type
        if (bytes.length - offset < 2) {
            return null;
        }

        // The length counts the type byte plus the data. A zero byte, or a value of 0x80 and above
        // (which reads as negative), ends parsing.
        int len = bytes[offset];
        if (len <= 0) {
            return null;
        }

        int typeOffset = offset + 1;
        byte type = bytes[typeOffset];
        int len2;
        int dataOffset = typeOffset + 1;

        if (dataOffset >= bytes.length) {
            return null;
        }

        AdvRecord record = new AdvRecord();
        // Index of the last data byte, since the data is len - 1 bytes starting at dataOffset; it
        // is capped so a length that runs past the array is cut at the array's end.
        len2 = (dataOffset + len) - 2;
        if (len2 >= bytes.length) {
            len2 = bytes.length - 1;
        }
        record.length = len;
        record.type = type & 0xFF;
        record.data = ByteUtils.subBytes(bytes, dataOffset, len2);
        return record;
    }

    public static List<AdvRecord> parseRecords(byte[] bytes) {
        ArrayList<AdvRecord> records = new ArrayList<>();
        int offset = 0;
        // Each next record starts 1 + length bytes later: after the record 02 01 06, the following
        // record begins at offset 3.
        while (offset < bytes.length) {
            AdvRecord record = RecordReader.parseRecord(bytes, offset);
            if (record == null) {
                break;
            }
            // move to next record
            offset += 1 + record.length;
            records.add(record);
        }
        return records;
    }

    public int readUnsignedByte() {
        return this.buffer.get() & 0xFF;
    }

    public void seek(int target) {
        ((Buffer) this.buffer).position(target);
    }

    public boolean testBit(int symbol, int pos) {
        return (symbol & (1 << pos)) != 0;
    }

    public int readUnsignedShort() {
        return this.buffer.getShort() & 0xFFFF;
    }

}
