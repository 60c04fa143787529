/*
 * Works out a fitness file header's layout from a query: the id bytes are fixed at construction,
 * and the validity length is chosen from the data, file and sport type.
 */
package com.xiaomi.wear.common.fitness.data;

/**
 * Layout of the head of a fitness file: the data id bytes of the query, then the data validity
 * bytes whose flags tell which fields each record holds. Sport records of the types with
 * extended fields (1-6, 15, 18) have two validity bytes; all other files have one. Only the
 * lengths are meaningful here; the validity values come from the file itself. As a bucket it
 * holds the header's own points by type, which a session batch stamps with the sync flag.
 */
public class FitnessDataHeader extends DataBucket<DataPoint> {
    private final byte[] id;
    private final int validityLength;

    public FitnessDataHeader(FdsQuery query) {
        id = query.toBytes();
        validityLength = getValidityLength(query);
    }

    private static int getValidityLength(FdsQuery query) {
        // Two bytes only when dataType is 1, fileType is not 2 and sportType is listed: types
        // 1/0/15 give 2, while sportType 7 or fileType 2 gives 1.
        if (query.dataType == 1 && query.fileType != 2) {
            switch (query.sportType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 15:
                case 18:
                    return 2;
                default:
                    return 1;
            }
        }
        return 1;
    }

    public byte[] getDataValidity() {
        // A fresh zero-filled array on each call.
        return new byte[validityLength];
    }

    public byte[] getHeader() {
        // The id followed by validityLength zero bytes: a 10-byte id and 2 validity bytes make 12,
        // with the last two 0.
        byte[] header = new byte[id.length + validityLength];
        System.arraycopy(id, 0, header, 0, id.length);
        return header;
    }
}
