package com.xiaomi.wear.common.fitness.data;

/**
 * The head a stored or uploaded fitness file starts with: the data id bytes of its query.
 */
public class FdsFileHeader {
    private final FdsQuery query;

    public FdsFileHeader(FdsQuery query) {
        this.query = query;
    }

    public byte[] toBytes() {
        return query.toBytes();
    }
}
