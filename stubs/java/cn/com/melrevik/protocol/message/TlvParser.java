/*
 * Stand-in for the BER-TLV parser of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.protocol.message;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TlvParser {
    private static final TlvParser INSTANCE = new TlvParser();

    public static TlvParser getInstance() {
        return INSTANCE;
    }

    public static class Tlv {
        private final byte[] tag;
        private final byte[] value;

        Tlv(byte[] tag, byte[] value) {
            this.tag = tag;
            this.value = value;
        }

        public byte[] getTag() {
            return tag;
        }

        public byte[] getValue() {
            return value;
        }
    }

    /** The TLVs of data, whose tags are tagLength bytes long; null when data is malformed. */
    public List<Tlv> parse(byte[] data, int tagLength) {
        List<Tlv> list = new ArrayList<>();
        int i = 0;
        while (data != null && i < data.length) {
            if (i + tagLength + 1 > data.length) {
                return null;
            }
            byte[] tag = Arrays.copyOfRange(data, i, i + tagLength);
            i += tagLength;
            int length = data[i++] & 0xFF;
            if (length == 0x81 || length == 0x82) {
                int count = length - 0x80;
                length = 0;
                for (int k = 0; k < count && i < data.length; k++) {
                    length = (length << 8) | (data[i++] & 0xFF);
                }
            }
            if (i + length > data.length) {
                return null;
            }
            list.add(new Tlv(tag, Arrays.copyOfRange(data, i, i + length)));
            i += length;
        }
        return list;
    }
}
