/*
 * Mutable holder for one indexed packet. header defaults to 0x8D and flag to 0xFF, index and data
 * are set through setters, and toString prints every field.
 */
package unnamed;

import java.util.Arrays;

public class Packet {
    public int header = 0x8D;
    public int flag = 0xFF;
    public int index;
    public byte[] data;

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setData(byte[] data) {
        // Stores the given array reference, so later changes made by the caller show up in the
        // packet.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getIndex() {
        return index;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null while data is unset.
        return "{" +
                "header=" + header +
                ", flag=" + flag +
                ", index=" + index +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
