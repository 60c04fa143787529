/*
 * Describes a vibration pattern and encodes it for the band: a type byte, a byte of flags and pair
 * count, then the durations as little-endian 16-bit values padded to an even count.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class VibrateInfo {
    /** Set while the pattern is tried on the band. */
    public boolean testing;

    public short vibrateId = -1;
    public boolean test = false;
    public boolean useCustomVibrate = false;
    /**
     * toBleBytes and toString read times.length, so times has to be set first; both factories set
     * it.
     */
    public short[] times;
    public short type;

    public VibrateInfo() {
    }

    public VibrateInfo(short vibrateId, short[] times) {
        this.vibrateId = vibrateId;
        this.times = times;
    }


    public static VibrateInfo createEmpty(int type) {
        VibrateInfo vibrateInfo = new VibrateInfo();
        vibrateInfo.times = new short[0];
        vibrateInfo.test = false;
        vibrateInfo.vibrateId = -1;
        vibrateInfo.useCustomVibrate = false;
        vibrateInfo.type = (short) type;
        return vibrateInfo;
    }

    /**
     * Leaves type at 0 and vibrateId at -1.
     */
    public static VibrateInfo createCustom(short[] times) {
        VibrateInfo vibrateInfo = new VibrateInfo();
        vibrateInfo.test = true;
        vibrateInfo.useCustomVibrate = true;
        vibrateInfo.times = times;
        return vibrateInfo;
    }

    public byte[] toBleBytes() {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byteArrayOutputStream.write(type);
            // Bit 7 is test, bit 6 custom, and the low bits the pair count rounded up; test and
            // custom with three times give 128 | 64 | 2 = 0xC2.
            byteArrayOutputStream.write((byte) ((test ? 128 : 0) | (useCustomVibrate ? 64 : 0) | ((times.length + 1) / 2)));
            for (int s : times) {
                // Low byte first: 500 is written as F4 01.
                byteArrayOutputStream.write(s);
                byteArrayOutputStream.write(s >> 8);
            }
            // An odd count gets a zero entry so the pairs are complete: three times take eight
            // bytes.
            if (times.length % 2 == 1) {
                byteArrayOutputStream.write(0);
                byteArrayOutputStream.write(0);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            Logger2.info("HMVibrateInfo", "toBleBytes: ".concat(String.valueOf(e)));
            return null;
        }
    }

    @Override
    public String toString() {
        return "HMVibrateInfo:\n id: " + ((int) vibrateId) + "\n test: " + test + "\n useCustomVibrate: " + useCustomVibrate + "\n times, length: " + times.length + ", value: " + Arrays.toString(times) + "\n type: " + ((int) type);
    }
}
