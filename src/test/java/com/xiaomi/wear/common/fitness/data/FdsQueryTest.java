/*
 * Checks FdsQuery's 7-byte form. A Builder fills the fields, toBytes packs them, and the
 * byte-array constructor unpacks them and rejects short input.
 */
package com.xiaomi.wear.common.fitness.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The 7-byte data id the phone and the watch exchange for each fitness file. */
public class FdsQueryTest {

    @Test
    public void sportIdRoundTripsThroughItsBytes() {
        // A time zone of 8 hours is 32 quarter hours, which becomes the fifth byte.
        FdsQuery query = new FdsQuery.Builder()
                .setTimeStamp(1_600_000_000_000L, TimeUnit.MILLISECONDS)
                .setTimeZone(8, TimeUnit.HOURS)
                .setVersion(2)
                .setSportType(3)
                .setFileType(1)
                .build();

        byte[] bytes = query.toBytes();
        // timestamp (little endian), quarter hours, version, flags: sport bit | type 3 | file 1
        assertArrayEquals(new byte[]{0x00, 0x10, 0x5e, 0x5f, 32, 2, (byte) 0x8D}, bytes);

        FdsQuery decoded = new FdsQuery(bytes);
        // The timestamp is kept in seconds. 1 600 000 000 000 ms becomes 1 600 000 000, which is
        // 0x5F5E1000 and is written low byte first as 00 10 5e 5f.
        assertEquals(1_600_000_000, decoded.timeStamp);
        // The last byte 0x8D is 0x80 for the sport bit, plus sport type 3 shifted two places
        // (0x0C), plus file type 1. Decoding gives dataType 1 and leaves dailyType 0.
        assertEquals(1, decoded.dataType);
        assertEquals(3, decoded.sportType);
        assertEquals(0, decoded.dailyType);
        assertEquals(1, decoded.fileType);
        // A full round trip must give a query equal to the one built.
        assertEquals(query, decoded);
    }

    @Test
    public void dailyIdKeepsTheSectionInDailyType() {
        // setTimeStamp is called without a unit; only the type fields are checked here.
        FdsQuery decoded = new FdsQuery(new FdsQuery.Builder()
                .setTimeStamp(100).setDailyType(5).setFileType(2).build().toBytes());
        // Without the sport bit, dataType is 0 and the section goes to dailyType, leaving
        // sportType 0.
        assertEquals(0, decoded.dataType);
        assertEquals(5, decoded.dailyType);
        assertEquals(0, decoded.sportType);
        assertEquals(2, decoded.fileType);
    }

    @Test(expected = IllegalArgumentException.class)
    public void shortIdIsRejected() {
        // Six bytes, one short of the id, must throw.
        new FdsQuery(new byte[6]);
    }
}
