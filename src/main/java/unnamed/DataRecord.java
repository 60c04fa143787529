package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One window of minute records pulled from the band: where it starts, how many minutes the band
 * announced, and the records that came; or the closing marker of a sync, which carries the time
 * the sync reached.
 */
public class DataRecord {
    public final Calendar startTime;
    public final int size;
    public final boolean end;
    public final ArrayList<ActivityData> data = new ArrayList<>();

    public DataRecord(Calendar startTime, int size) {
        this.startTime = (Calendar) startTime.clone();
        this.size = size;
        this.end = false;
    }

    public DataRecord(Calendar stopTime, boolean end) {
        this.startTime = (Calendar) stopTime.clone();
        this.size = 0;
        this.end = end;
    }

    public void addData(ArrayList<ActivityData> records) {
        data.addAll(records);
    }
}
