/*
 * Holds transfer settings parsed from a compact byte record: a 16-bit flag word, a version byte,
 * then only those optional fields whose flag bits are set. fromBytes is the only parser. Fields
 * left out keep their defaults.
 */
package unnamed;

import androidx.annotation.NonNull;

//传输配置
public class DfuConfig {

    /**
     * Stays 0 unless flag bit 0x01 is set.
     */
    public int type = 0x00;

    //触发flush的包间隔
    public int flushSize = -1;

    public int flushType = 0x00;

    public int version = 0;

    /**
     * Bytes 0 and 1 form a little-endian flag word and byte 2 is the version; then, in this order,
     * a type byte (bit 0x01), a 4-byte little-endian flush size (bit 0x02) and a flush-type byte
     * (bit 0x04). For example {0x03,0x00,0x02,0x01,0x10,0x00,0x00,0x00} gives version 2, type 1,
     * flushSize 16. Null or fewer than 3 bytes gives null. A set flag whose field runs past the
     * end throws an index exception, which the catch turns into null.
     */
    public static DfuConfig fromBytes(byte[] value) {
        if (null != value && value.length >= 3) {
            try {
                // bit flags telling which optional fields follow the version byte
                int type = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
                DfuConfig config = new DfuConfig();
                int start = 2;
                config.setVersion(value[start] & 0xFF);

                ++start;
                if ((type & 0x01) != 0) {
                    config.setType(value[start] & 0xFF);
                    ++start;
                }

                if ((type & 0x02) != 0) {
                    config.setFlushSize((value[start] & 0xFF)
                            | ((value[start + 1] & 0xFF) << 8)
                            | ((value[start + 2] & 0xFF) << 16)
                            | ((value[start + 3] & 0xFF) << 24));
                    start += 4;
                }

                if ((type & 0x04) != 0) {
                    config.setFlushType(value[start]);
                }

                return config;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public int getFlushSize() {
        return this.flushSize;
    }

    public final void setFlushSize(int flushSize) {
        this.flushSize = flushSize;
    }

    public int getFlushType() {
        return this.flushType;
    }

    public void setFlushType(int flushType) {
        this.flushType = flushType;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    @NonNull
    public String toString() {
        return "DfuConfig{type=" + this.type + ", flushSize=" + this.flushSize + ", flushType=" + this.flushType + ", version=" + this.version + '}';
    }
}
