/*
 * Builds the byte header of a fitness file from a query and a tag.
 */
package com.xiaomi.wear.common.fitness.data;

/**
 * The head a stored or uploaded fitness file starts with: the data id bytes of its query, then
 * the recorder's tag bytes when one is given.
 */
public class FdsFileHeader {
    private final FdsQuery query;
    private final byte[] tag;

    public FdsFileHeader(FdsQuery query) {
        this(query, new byte[0]);
    }

    public FdsFileHeader(FdsQuery query, byte[] tag) {
        this.query = query;
        this.tag = tag;
    }

    public byte[] toBytes() {
        byte[] id = query.toBytes();
        // copyOf pads the id to the full length, then the tag fills the tail: a 4-byte id and
        // 2-byte tag give 6 bytes, with the tag at 4 and 5; an empty tag returns a copy of the id.
        byte[] bytes = java.util.Arrays.copyOf(id, id.length + tag.length);
        System.arraycopy(tag, 0, bytes, id.length, tag.length);
        return bytes;
    }
}
