/*
 * Reads a PAI record from the device over an ActivityDataProfile transfer and decodes it into
 * PaiData2. readPaiData installs data and control callbacks, starts the transfer, then keeps
 * waiting while packets keep arriving. Each data packet is a sequence byte followed by payload,
 * and the payload is appended to a shared buffer. A sequence gap or any control message ends the
 * wait. The buffer is then decoded as little-endian fields, with more fields read as the version
 * byte rises.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class PaiProfile extends ActivityDataProfile {
    /**
     * Sequence byte of the last accepted packet; it is -1 before any packet arrives, so the first
     * packet must carry 0.
     */
    public int lastSequence = -1;

    public PaiProfile(BleDevice2 device) {
        super(device);
    }

    private void handleData(AtomicBoolean finished, ByteArrayOutputStream out, byte[] data) {
        Logger2.info("HMBaseProfile", ("data:" + ByteUtils2.toHexString(data)));
        // Masked to an unsigned value, 0 to 255.
        int seq = data[0] & 0xFF;
        // sequence numbers wrap around from 0xff to 0x00
        if ((lastSequence + 1) != seq && ((lastSequence != 0xff) || (seq != 0x00))) {
            // For example, after 0x05 a packet 0x07 fails both tests and ends the read, while
            // after 0xff a packet 0x00 is accepted.
            Logger2.info("HMBaseProfile", "missing package!!!");
            finished.getAndSet(true);
            // Setting finished and notifying wakes readPaiData, which stops waiting but still
            // parses whatever was buffered so far.
            waitingNotify();
            return;
        } else {
            try {
                // Skips the sequence byte and buffers only the payload.
                out.write(data, 1, data.length - 1);
            } catch (Exception e) {
                Logger2.info("HMBaseProfile", "exception:" + e.getMessage());
                finished.getAndSet(true);
                waitingNotify();
            }
        }
        lastSequence = seq;
        // Clearing finished tells the wait loop that a packet arrived, so it waits one more round.
        finished.set(false);
    }

    /**
     * Any control message ends the transfer wait; its bytes are only logged.
     */
    private void handleControl(AtomicBoolean finished, byte[] data) {
        Logger2.info("HMBaseProfile", ("control:" + ByteUtils2.toHexString(data)));
        finished.set(true);
        waitingNotify();
    }

    /**
     * Returns null for null or empty input. Minimum sizes are 69 bytes for versions below 2, 97
     * for versions 2 and 3, 99 for version 4 and 102 for version 5 or higher. A shorter buffer
     * throws ArrayIndexOutOfBoundsException, which readPaiData catches.
     */
    public final PaiData2 parsePaiData(byte[] data) {
        if (data == null || data.length == 0) {
            Logger2.info("HMBaseProfile", "empty pai data");
            return null;
        }

        PaiData2 paiData = new PaiData2();
        int index = 0;

        int version = data[index++] & 0xFF;

        int todayTotalLow = data[index++] & 0xFF;
        int todayTotalMid = (data[index++] & 0xFF) << 8;
        int todayTotalHigh = (data[index++] & 0xFF) << 16;
        int todayTotalTop = (data[index++] & 0xFF) << 24;
        // The OR is done in int, so the value is a signed 32-bit number before it widens: bytes 01
        // 00 00 80 yield -2147483647.
        long todayTotal = todayTotalLow | todayTotalMid | todayTotalHigh | todayTotalTop;

        int weekTotalLow = (data[index++] & 0xFF);
        int weekTotalMid = (data[index++] & 0xFF) << 8;
        int weekTotalHigh = (data[index++] & 0xFF) << 16;
        int weekTotalTop = (data[index++] & 0xFF) << 24;
        long weekTotal = weekTotalLow | weekTotalMid | weekTotalHigh | weekTotalTop;

        float[] lastDays = new float[7];
        int d0 = index++;
        int d1 = index++;
        int d2 = index++;
        int d3 = index++;
        // Float bits are assembled little-endian: bytes 00 00 80 3F give 0x3F800000, which is
        // 1.0f.
        int legoDayFloat = data[d0] & 0xFF | (data[d1] & 0xFF) << 8 | (data[d2] & 0xFF) << 16 | (data[d3] & 0xFF) << 24;
        lastDays[0] = Float.intBitsToFloat(legoDayFloat);

        // Java evaluates the index++ operands left to right, so the first byte read is always the
        // lowest one.
        lastDays[1] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        lastDays[2] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        lastDays[3] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        lastDays[4] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        lastDays[5] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        lastDays[6] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        float low = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        float mid = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        float high = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        // Unsigned 16-bit little-endian, from 0 to 65535: bytes 2C 01 give 300.
        int todayMin = (data[index++] & 0xFF) | (data[index++] & 0xFF) << 8;
        int todayMid = (data[index++] & 0xFF) | (data[index++] & 0xFF) << 8;
        int todayHigh = (data[index++] & 0xFF) | (data[index++] & 0xFF) << 8;
        float todayAverage = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        float todayMilestone = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
        int cur7Min = (data[index++] & 0xFF) | (data[index++] & 0xFF) << 8;
        int pre7Min = (data[index++] & 0xFF) | (data[index++] & 0xFF) << 8;
        int todayState = data[index++] & 0xFF;
        int todayFlags = data[index++] & 0xFF;

        // todayTotal is multiplied by 1000 before it is stored, so 1000 becomes 1000000.
        paiData.setTime(todayTotal * 1000L);
        paiData.setWeekTotal(weekTotal);
        paiData.setLastDays(lastDays);
        paiData.setLow(low);
        paiData.setMid(mid);
        paiData.setHigh(high);
        paiData.setTodayMin(todayMin);
        paiData.setTodayMid(todayMid);
        paiData.setTodayHigh(todayHigh);
        paiData.setTodayAverage(todayAverage);
        paiData.setTodayMilestone(todayMilestone);
        paiData.setCur7Min(cur7Min);
        paiData.setPre7Min(pre7Min);
        paiData.setTodayState(todayState);
        paiData.setTodayFlags(todayFlags);
        paiData.setVersion(version);

        // Optional tails are read only when the version is high enough. Version 3 adds nothing
        // beyond version 2.
        if (version >= 2) {
            float[] times = new float[7];
            times[0] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[1] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[2] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[3] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[4] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[5] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            times[6] = Float.intBitsToFloat(data[index++] & 0xFF | (data[index++] & 0xFF) << 8 | (data[index++] & 0xFF) << 16 | (data[index++] & 0xFF) << 24);
            paiData.setTimes(times);
        }

        // Two more single bytes, read only from version 4 on.
        if (version >= 4) {
            int hrUsed = data[index++] & 0xFF;
            int todayHrMax = data[index++] & 0xFF;
            paiData.setHrUsed(hrUsed);
            paiData.setTodayHrMax(todayHrMax);
        }

        // Three more single bytes. Bytes beyond these are ignored whatever the version.
        if (version >= 5) {
            int score = data[index++] & 0xFF;
            int fatBurn = data[index++] & 0xFF;
            int cardio = data[index++] & 0xFF;
            paiData.setScore(score);
            paiData.setFatBurn(fatBurn);
            paiData.setCardio(cardio);
        }

        return paiData;
    }

    /**
     * Blocks the calling thread, waiting up to 20000 per round. If startTransfer fails, the empty
     * buffer parses to null.
     */
    public PaiData2 readPaiData() {
        // Reset so the first packet of this transfer must carry sequence 0.
        lastSequence = -1;
        final AtomicBoolean finished = new AtomicBoolean(false);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Callbacks are installed before startTransfer so packets arriving right away reach the
        // handlers.
        setDataCallback(data -> handleData(finished, out, data));
        setControlCallback(data -> handleControl(finished, data));
        if (startTransfer()) {
            // keep waiting as long as the data callback reports further packets
            while (!finished.get()) {
                // Pre-set to true so the loop ends after a 20000 wait unless handleData clears it
                // during that wait.
                finished.set(true);
                waiting(20000);
            }
        }

        PaiData2 paiData = null;
        try {
            // A buffer too short for its version throws here; the exception is logged and null is
            // returned.
            paiData = parsePaiData(out.toByteArray());
        } catch (Exception e) {
            Logger2.warn("HMBaseProfile", ("parsePaiData exception:" + e.getMessage()));
        }
        return paiData;
    }
}
