/*
 * Stores the gait values in public arrays of two slots, which setGait fills one slot at a time.
 */
package unnamed;

/**
 * Gait block of a realtime-step packet: a type and two entries of sport type and stride.
 */
public class GaitInfo {
    public int type;
    public final int[] sportTypes = new int[2];
    public final int[] strides = new int[2];

    public void setType(int type) {
        this.type = type;
    }

    /**
     * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setGait(int index, int sportType, int stride) {
        sportTypes[index] = sportType;
        strides[index] = stride;
    }
}
