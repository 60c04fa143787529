/*
 * A bucket of points to insert, built only through the static factories, so the flag is fixed at
 * creation; type handling comes from DataBucket.
 */
package com.xiaomi.wear.common.fitness.data;

/**
 * A DataBucket of DataPoints plus an includeEmpty flag. Passing no types lets the request accept
 * any type.
 */
public final class DataInsertRequest extends DataBucket<DataPoint> {

    /**
     * Set once by the private constructor and read through isIncludeEmpty.
     */
    private final boolean includeEmpty;

    private DataInsertRequest(boolean includeEmpty, DataType... dataTypes) {
        super(dataTypes);
        this.includeEmpty = includeEmpty;
    }

    public static DataInsertRequest create(boolean includeEmpty, DataType... dataTypes) {
        return new DataInsertRequest(includeEmpty, dataTypes);
    }

    public static DataInsertRequest createDefault(DataType... dataTypes) {
        // Same as create with includeEmpty set to false.
        return DataInsertRequest.create(false, dataTypes);
    }

    public boolean isIncludeEmpty() {
        return includeEmpty;
    }
}
