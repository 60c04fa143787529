/*
 * Groups data points under integer type keys, together with a source and a header.
 * DataBatchBuilder gathers points into per-type lists and creates a list the first time a type is
 * seen. build passes its SparseArray to the batch without copying it, so the builder and the batch
 * share the same lists and later additions to the builder show in a built batch.
 */
package app.fitness.record.model;

import android.util.SparseArray;

import com.xiaomi.wear.common.fitness.data.FitnessDataHeader;
import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.FitnessDataSource;

import java.util.ArrayList;
import java.util.List;

public class DataBatch {

    private final FitnessDataSource source;
    /**
     * Maps each type key to its points in insertion order; types never added have no entry.
     */
    private final SparseArray<List<DataPoint>> recordsByType;
    private final FitnessDataHeader header;

    private DataBatch(FitnessDataSource source, SparseArray<List<DataPoint>> recordsByType, FitnessDataHeader header) {
        this.source = source;
        this.recordsByType = recordsByType;
        this.header = header;
    }

    public SparseArray<List<DataPoint>> getRecordsByType() {
        return this.recordsByType;
    }

    public FitnessDataHeader getHeader() {
        return this.header;
    }

    public FitnessDataSource getSource() {
        return this.source;
    }

    public static final class DataBatchBuilder {

        private FitnessDataSource source;
        private final SparseArray<List<DataPoint>> records;
        private FitnessDataHeader header;

        public DataBatchBuilder() {
            this.records = new SparseArray<List<DataPoint>>(0);
        }

        /**
         * The first call for a type inserts a list with capacity 1. Later calls return that same
         * list, so repeated adds for one type merge in call order.
         */
        private List<DataPoint> getOrCreateRecords(int type) {
            List<DataPoint> result = records.get(type);
            if (result == null) {
                result = new ArrayList<DataPoint>(1);
                records.put(type, result);
            }
            return result;
        }

        public DataBatchBuilder addRecord(int type, DataPoint record) {
            getOrCreateRecords(type).add(record);
            return this;
        }

        public DataBatchBuilder addRecords(int type, List<DataPoint> recordList) {
            // addAll throws NullPointerException on a null list. An empty list still creates an
            // empty entry for the type.
            getOrCreateRecords(type).addAll(recordList);
            return this;
        }

        public DataBatchBuilder setSource(FitnessDataSource source) {
            this.source = source;
            return this;
        }

        public DataBatchBuilder setHeader(FitnessDataHeader header) {
            this.header = header;
            return this;
        }

        public DataBatch build() {
            // Source and header stay null if their setters were never called.
            return new DataBatch(source, records, header);
        }
    }
}
