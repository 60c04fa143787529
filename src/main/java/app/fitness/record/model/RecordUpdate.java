/*
 * Accumulates a partial update for the record named by recordKey. It holds field values by name, a
 * subset of them in a separate changes map, per-type data items and an optional header. Progress
 * and end time go only into fields, while the deleted flag and syncFlag are written to both maps.
 * The map getters return read-only views, while getRecordsByType returns the SparseArray itself.
 */
package app.fitness.record.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.xiaomi.common.util.Preconditions;
import com.xiaomi.wear.common.fitness.data.FitnessDataHeader;
import com.xiaomi.wearable.common.db.table.FitnessDataItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RecordUpdate {
    private final Map<String, Object> fields = new HashMap<>();
    /**
     * Only setDeleted and setSyncFlag write here, so every key is also present in fields.
     */
    private final Map<String, Object> changes = new HashMap<>();
    private final SparseArray<List<FitnessDataItem>> recordsByType = new SparseArray<>(0);
    private FitnessDataHeader header;
    private final String recordKey;

    private RecordUpdate(String recordKey) {
        this.recordKey = recordKey;
    }

    /**
     * The key may be null or empty; hasRecordKey reports which.
     */
    public static RecordUpdate create(String recordKey) {
        return new RecordUpdate(recordKey);
    }

    /**
     * Creates the list for a type on first use; later adds of that type append to it.
     */
    private List<FitnessDataItem> getOrCreateRecords(int type) {
        List<FitnessDataItem> result = recordsByType.get(type);
        if (result == null) {
            result = new ArrayList<FitnessDataItem>();
            recordsByType.put(type, result);
        }
        return result;
    }

    public SparseArray<List<FitnessDataItem>> getRecordsByType() {
        return this.recordsByType;
    }

    public RecordUpdate setProgress(int progress) {
        this.fields.put("progress", progress);
        return this;
    }

    public RecordUpdate addRecord(int type, FitnessDataItem record) {
        getOrCreateRecords(type).add(record);
        return this;
    }

    public RecordUpdate setEndTime(long endTime, TimeUnit unit) {
        Preconditions.checkArgument(endTime > 0L, "end:%d must greater zero", endTime);
        // Zero or negative input is rejected before conversion. Otherwise the value is stored in
        // milliseconds, for example setEndTime(90, SECONDS) stores 90000L.
        this.fields.put("end", TimeUnit.MILLISECONDS.convert(endTime, unit));
        return this;
    }

    public RecordUpdate setHeader(FitnessDataHeader header) {
        this.header = header;
        return this;
    }

    public RecordUpdate setDeleted(boolean deleted) {
        this.fields.put("isDeleted", deleted);
        this.changes.put("isDeleted", deleted);
        return this;
    }

    public FitnessDataHeader getHeader() {
        return this.header;
    }

    public RecordUpdate setSyncFlag(int syncFlag) {
        this.fields.put("syncFlag", syncFlag);
        this.changes.put("syncFlag", syncFlag);
        return this;
    }

    public Map<String, Object> getChanges() {
        // A view, not a copy: later setter calls show through it.
        return Collections.unmodifiableMap(this.changes);
    }

    public String getRecordKey() {
        return this.recordKey;
    }

    public Map<String, Object> getFields() {
        return Collections.unmodifiableMap(this.fields);
    }

    public boolean hasRecordKey() {
        // Both null and empty keys count as missing.
        return !TextUtils.isEmpty(this.recordKey);
    }
}
