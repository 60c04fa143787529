/*
 * Wraps a raw minute-record byte array. Bytes 0 to 3 go to the base record, and bytes 4 to 7, when
 * present, become four unsigned extras.
 */
package unnamed;

public class ExtendedMinuteRecord extends CompactMinuteRecord {
    public int extra1;
    public int extra2;
    public int extra3;
    public int extra4;

    public byte[] data;
    public ExtendedMinuteRecord(byte[] data) {
        // Needs at least four bytes; the base constructor receives them in the order 1, 2, 0, 3.
        super(data[1], data[2], data[0], data[3]);
        this.data = data;
        parseExtras();
    }

    @Override
    public byte[] toBytes() {
        return data;
    }

    @Override
    public int getSize() {
        return (this.data == null) ? 0 : this.data.length;
    }

    public int getExtra1() {
        return extra1;
    }

    public int getExtra2() {
        return extra2;
    }

    public int getExtra3() {
        return extra3;
    }

    public int getExtra4() {
        return extra4;
    }

    public final void parseExtras() {
        // Arrays shorter than eight bytes leave all extras at 0. Masking with 255 turns the byte
        // 0xFF into 255 instead of -1.
        if (data.length < 8) return;
        extra1 = data[4] & 255;
        extra2 = data[5] & 255;
        extra3 = data[6] & 255;
        extra4 = data[7] & 255;
    }
}
