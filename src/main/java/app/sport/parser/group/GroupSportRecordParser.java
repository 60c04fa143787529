/*
 * Decodes count-sport records into separate per-second series: parse reads each block header,
 * emits one SportItemValue per second for each field the constructor's flags switch on, and
 * records the time between blocks as pauses; each series goes into the map under its own key.
 */
package app.sport.parser.group;

import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportDataParser;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the per-second records of the count-based sports: rowing machine (13), rope skipping
 * (14) and high intensity interval training (16). The validity byte flags heart rate (0x80),
 * calories (0x40) and the stroke or skip count (0x20); each present field is one unsigned byte of an
 * item. Blocks are a 4-byte item count and a 4-byte start timestamp, little-endian, as in
 * SportRecordParser; a gap between blocks is a pause.
 */
public class GroupSportRecordParser extends SportDataParser {
    private static final String TAG = "GroupSportRecordParser";
    private static final int VERSION = 1;
    private static final int BLOCK_HEADER_SIZE = 8;

    private final SportBasicReport report;
    private final int version;
    private final boolean hasHeartRate;
    private final boolean hasCalories;
    private final boolean hasCount;

    public GroupSportRecordParser(SportBasicReport report, byte[] headerData, int version) {
        this.report = report;
        this.version = version;
        // A null or empty header counts as no flags, and parse then reads nothing.
        int flags = headerData == null || headerData.length == 0 ? 0 : headerData[0] & 0xff;
        hasHeartRate = (flags & 0x80) != 0;
        hasCalories = (flags & 0x40) != 0;
        hasCount = (flags & 0x20) != 0;
    }

    @Override
    public Map<SportParserDataKey, Object> parse(byte[] data) {
        Map<SportParserDataKey, Object> result = new HashMap<>();
        if (version > VERSION) {
            FitnessLogger.logWarn(TAG, "not support to parse: sportType = " + report.sportType + ", version = " + version);
            return result;
        }
        // Bytes per item follow from the flags: with heart rate and count set, each second takes
        // two bytes, always read in the order heart rate, calories, count.
        int itemSize = (hasHeartRate ? 1 : 0) + (hasCalories ? 1 : 0) + (hasCount ? 1 : 0);
        List<SportItemValue> heartRates = new ArrayList<>();
        List<SportItemValue> calories = new ArrayList<>();
        List<SportItemValue> counts = new ArrayList<>();
        List<SportItemValue> pauses = new ArrayList<>();
        // Zero marks that no block has ended yet, so the first block never produces a pause.
        long lastEnd = 0;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // With itemSize zero the loop is skipped, which also keeps the inner loop from spinning
        // without consuming bytes.
        while (itemSize > 0 && buffer.remaining() > BLOCK_HEADER_SIZE) {
            long count = readInt(buffer);
            long ts = readInt(buffer);
            // A pause runs from where the last block's seconds ended to the new block's start: a
            // block of 3 items from 100 ends at 103, and a next block from 110 adds a pause of 7
            // with value 1.0; a start at or before 103 adds none.
            if (lastEnd != 0 && ts > lastEnd) {
                pauses.add(new SportItemValue(lastEnd, ts, ts - lastEnd, 1.0f));
            }
            // Each item covers one second, from ts to ts + 1; the loop ends early once a whole
            // item no longer fits in the remaining bytes.
            for (int i = 0; i < count && buffer.remaining() >= itemSize; i++, ts++) {
                if (hasHeartRate) {
                    heartRates.add(new SportItemValue(ts, ts + 1, 1, readUnsignedByte(buffer)));
                }
                if (hasCalories) {
                    calories.add(new SportItemValue(ts, ts + 1, 1, readUnsignedByte(buffer)));
                }
                if (hasCount) {
                    counts.add(new SportItemValue(ts, ts + 1, 1, readUnsignedByte(buffer)));
                }
            }
            // ts has already moved past the last item read, so it marks the end of this block,
            // also when the data ran out mid-block.
            lastEnd = ts;
        }
        if (hasHeartRate) {
            result.put(SportParserDataKey.TypeHRM, new SportFloatValues(report, heartRates));
        }
        if (hasCalories) {
            result.put(SportParserDataKey.TypeCalories, new SportFloatValues(report, calories));
        }
        // Counts go into the map only for sport types 13 and 14; for any other type they are read
        // to keep the item alignment but left out.
        if (hasCount && report.sportType == 13) {
            result.put(SportParserDataKey.TypeRowingCount, new SportFloatValues(report, counts));
        } else if (hasCount && report.sportType == 14) {
            result.put(SportParserDataKey.TypeSkippingCount, new SportFloatValues(report, counts));
        }
        // The pause key is added only when at least one gap was found.
        if (pauses.size() > 0) {
            result.put(SportParserDataKey.TypePause, new SportFloatValues(report, pauses));
        }
        return result;
    }
}
