package com.xiaomi.wear.common.fitness.data;

/**
 * A DataBucket of DataPoints plus an includeEmpty flag. Passing no types lets the request accept
 * any type.
 */
public final class DataReadRequest extends DataBucket<DataPoint> {

    private final boolean includeEmpty;

    private DataReadRequest(boolean includeEmpty, DataType... dataTypes) {
        super(dataTypes);
        this.includeEmpty = includeEmpty;
    }

    public static DataReadRequest create(boolean includeEmpty, DataType... dataTypes) {
        return new DataReadRequest(includeEmpty, dataTypes);
    }

    public static DataReadRequest createDefault(DataType... dataTypes) {
        // Same as create with includeEmpty set to false.
        return DataReadRequest.create(false, dataTypes);
    }

    public boolean isIncludeEmpty() {
        return includeEmpty;
    }
}
