/*
 * Feeds AdvRecords one advertisement buffer and checks the typed records it splits out.
 */
package com.xiaomi.miot.ble.beacon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdvRecordsTest {

    @Test
    public void splitsAdvertIntoTypedRecordsAndIgnoresZeroPadding() {
        // The buffer is laid out as length, type, data. Length 2 covers type 0x01 and one data
        // byte, length 5 covers type 0x16 and four bytes, and the zero bytes after them yield no
        // record.
        byte[] advert = {0x02, 0x01, 0x06, 0x05, 0x16, (byte) 0x95, (byte) 0xFE, 0x11, 0x22, 0x00, 0x00, 0x00};

        AdvRecords records = new AdvRecords(advert);

        assertEquals(2, records.records.size());
        AdvRecord flags = records.records.get(0);
        assertEquals(0x01, flags.type);
        assertArrayEquals(new byte[]{0x06}, flags.data);
        AdvRecord serviceData = records.records.get(1);
        assertEquals(0x16, serviceData.type);
        assertArrayEquals(new byte[]{(byte) 0x95, (byte) 0xFE, 0x11, 0x22}, serviceData.data);
    }
}
