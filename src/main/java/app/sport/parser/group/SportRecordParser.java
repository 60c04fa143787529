/*
 * Decodes a per-second sport record stream into time series for heart rate, calories, steps,
 * distance, height, integer-distance markers, pauses and, for sport type 18, swings. The
 * constructor reads the header bytes once. They decide which of up to four one-byte fields each
 * item carries and which series are reported. parse then walks the records: decodeFields splits
 * each item into a SampleFields, addSamples appends it to the list fields, and buildResult wraps
 * the lists that the header enabled. The series lists, the running height and the timestamps are
 * instance state, so a second parse call appends to what the first one collected.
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

public class SportRecordParser extends SportDataParser {
    private static final String TAG = "SportRecordParser";
    private static final int VERSION = 1;
    /**
     * Format version passed in; only the value VERSION leads init to configure the item layout.
     */
    private int version;
    private int sportType;
    private SportBasicReport report;
    /**
     * Most has* flags only choose which series buildResult reports, while hasNegativeSign changes
     * how the height delta is signed; the item byte layout itself comes from flags.
     */
    private boolean hasCalories = false;
    private boolean hasSteps = false;
    private boolean hasHeartRate = false;
    private boolean hasIntegerDistance = false;
    private boolean hasNegativeSign = false;
    private boolean hasHeight = false;
    private boolean hasDistance = false;
    private boolean hasSwing = false;
    private boolean hasSwingDetail = false;

    /**
     * Running height: overwritten by the record header float when hasExtendedHeader is set, then
     * increased by each second's heightDelta in addSamples.
     */
    private float height = 0;
    private boolean hasExtendedHeader = false;
    /**
     * Presence of the four optional item bytes, in decode order: first byte, second byte, segment
     * byte, distance byte.
     */
    private boolean[] flags = new boolean[4];
    /**
     * Bytes per one-second item, equal to the number of true entries in flags, so 0 to 4.
     */
    private int itemSize;
    /**
     * Running count of integer-distance markers, used as the value of each marker sample.
     */
    private int distanceCount = 0;
    /**
     * Start of the open integer-distance segment: the first record's timestamp, then the end of
     * the last marker second.
     */
    private long lastTimestamp;

    /**
     * End of the previous record's seconds; a later record that starts after it marks a pause gap.
     */
    private long lastPauseTimestamp = 0;

    private List<SportItemValue> heartRateValues = new ArrayList<>();
    private List<SportItemValue> calorieValues = new ArrayList<>();
    private List<SportItemValue> stepValues = new ArrayList<>();
    private List<SportItemValue> integerDistanceValues = new ArrayList<>();
    private List<SportItemValue> distanceValues = new ArrayList<>();
    private List<SportItemValue> heightValues = new ArrayList<>();
    private List<SportItemValue> heightChangeValues = new ArrayList<>();
    /**
     * Gaps between records, each with value 1.0; activeDuration subtracts these from segment
     * durations.
     */
    private List<SportItemValue> pauseValues = new ArrayList<>();

    /**
     * Swing samples split by the low-nibble swing type 1 to 4 of the segment byte; seconds with
     * any other type are dropped.
     */
    private List<SportItemValue> swingValues1 = new ArrayList<>();
    private List<SportItemValue> swingValues2 = new ArrayList<>();
    private List<SportItemValue> swingValues3 = new ArrayList<>();
    private List<SportItemValue> swingValues4 = new ArrayList<>();

    /**
     * headerData must hold at least two bytes for the sport types whose parser reads data[1] (1 to
     * 6, 15 and 18) and one byte for 7, 8, 11 and 12.
     */
    public SportRecordParser(SportBasicReport report, byte[] headerData, int version) {
        this.report = report;
        this.sportType = report.sportType;
        this.version = version;
        init(headerData);
    }


    /**
     * Returns the seconds between startTs and timestamp minus every pause lying wholly inside that
     * span. For example, startTs 100, timestamp 200 and one pause from 130 to 150 lasting 20 give
     * 80; a pause overlapping only one end is not subtracted.
     */
    private long activeDuration(long startTs, long timestamp) {
        long duration = (int) (timestamp - startTs);
        if (pauseValues != null && pauseValues.size() != 0) {
            for (SportItemValue pauseValue : pauseValues) {
                if (pauseValue.startTimeStamp >= startTs && pauseValue.timeStamp <= timestamp) {
                    duration -= pauseValue.durationSeconds;
                }
            }
        }
        return duration;
    }

    /**
     * The lastTimestamp parameter is the end of the parsed data and shadows the field, which holds
     * the start of the open integer-distance segment.
     */
    private Map<SportParserDataKey, Object> buildResult(long lastTimestamp) {
        Map<SportParserDataKey, Object> resultMap = new HashMap<>();
        if (hasHeartRate) {
            resultMap.put(SportParserDataKey.TypeHRM, new SportFloatValues(report, heartRateValues));
        }
        if (hasCalories) {
            resultMap.put(SportParserDataKey.TypeCalories, new SportFloatValues(report, calorieValues));
        }
        if (hasSteps) {
            resultMap.put(SportParserDataKey.TypeSteps, new SportFloatValues(report, stepValues));
        }
        if (hasDistance) {
            resultMap.put(SportParserDataKey.TypeDistance, new SportFloatValues(report, distanceValues));
        }
        if (hasHeight) {
            resultMap.put(SportParserDataKey.TypeHeight, new SportFloatValues(report, heightValues));
            resultMap.put(SportParserDataKey.TypeHeightChange, new SportFloatValues(report, heightChangeValues));
        }
        if (hasIntegerDistance) {
            // Closes the trailing segment after the last marker with value 0.5, e.g. a last marker
            // at 1500 and data ending at 1520 add a 1500 to 1520 entry timed in active seconds.
            if (lastTimestamp > this.lastTimestamp) {
                int duration = (int) activeDuration(this.lastTimestamp, lastTimestamp);
                SportItemValue flattenValue = new SportItemValue(this.lastTimestamp, lastTimestamp, duration, 0.5f);
                integerDistanceValues.add(flattenValue);
            }
            resultMap.put(SportParserDataKey.TypeIntegerDistancePoint, new SportFloatValues(report, integerDistanceValues));
        }

        // Pauses are reported whenever any were found, independent of the header flags.
        if (pauseValues != null && pauseValues.size() > 0) {
            resultMap.put(SportParserDataKey.TypePause, new SportFloatValues(report, pauseValues));
        }

        // Swing data is returned as a map from swing type to its list rather than as
        // SportFloatValues.
        if (hasSwing && hasSwingDetail) {
            Map<Integer, List<SportItemValue>> swings = new HashMap<>();
            swings.put(1, swingValues1);
            swings.put(2, swingValues2);
            swings.put(3, swingValues3);
            swings.put(4, swingValues4);
            resultMap.put(SportParserDataKey.TypeSwing, swings);
        }
        return resultMap;
    }

    @Override
    public Map<SportParserDataKey, Object> parse(byte[] data) {
        // Only version 1 with a non-zero itemSize is decoded. A lower version or an unlisted sport
        // type never configures the flags in init, which leaves itemSize at 0.
        if (version != VERSION || itemSize == 0) {
            FitnessLogger.logWarn(TAG, "not support to parse: sportType = " + sportType + ", version = " + version);
            return new HashMap<>();
        }
        // Stays 0 when no record fits, so buildResult then receives 0 and adds no trailing
        // segment.
        long currentTs = 0;
        long passbyTs;
        int size = data.length;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Each record header is two 4-byte ints (item count, start timestamp), preceded by a
        // 4-byte height float when hasExtendedHeader is set.
        int item_header_size = hasExtendedHeader ? 12 : 8;
        // Strict comparison: a record is read only if at least one byte follows its header.
        while (buffer.position() + item_header_size < size) {
            if (hasExtendedHeader) {
                height = readFloat(buffer);
            }
            passbyTs = readInt(buffer);
            currentTs = readInt(buffer);
            // The first record's start opens the first integer-distance segment.
            if (lastTimestamp == 0) {
                lastTimestamp = currentTs;
            }

            // The previous record ended at lastPauseTimestamp, so a later start leaves a gap. For
            // example, a record at 1000 with 60 items ends at 1060, and a next record at 1090 adds
            // a pause from 1060 to 1090 of 30 seconds.
            if (lastPauseTimestamp != 0 && currentTs > lastPauseTimestamp) {
                SportItemValue flattenValue = new SportItemValue(lastPauseTimestamp, currentTs, (int) (currentTs - lastPauseTimestamp), 1.0f);
                pauseValues.add(flattenValue);
            }

            // each item covers one second
            for (int i = 0; i < passbyTs; i++) {
                byte[] itemDatas = new byte[itemSize];
                // A truncated final item stops this record; the remaining count is skipped and the
                // outer loop checks for another header from the current position.
                if (buffer.position() + itemSize <= size) {
                    buffer.get(itemDatas);

                    addSamples(currentTs, currentTs + 1, decodeFields(itemDatas, flags));
                    currentTs++;
                } else {
                    break;
                }
            }
            // currentTs has advanced by one per decoded item, so this is the end of the seconds
            // this record covered.
            lastPauseTimestamp = currentTs;
        }
        return buildResult(currentTs);
    }

    /**
     * Decoded values for one second; fields a sport type does not use stay 0 or false.
     */
    private class SampleFields {
        public int calories;
        public int heartRate;
        public int steps;
        public boolean integerDistance;
        public int swingDuration;
        public int swingType;
        public float heightDelta;
        public float distance;
    }

    /**
     * Reads the enabled bytes in order, advancing i only past bytes that are present, so a
     * disabled field shifts later fields forward. The buffer must hold one byte per true flag. The
     * distance byte comes last, so i is not advanced after it.
     */
    public SampleFields decodeFields(byte[] buffer, boolean[] flags) {
        int i = 0;
        SampleFields fields = new SampleFields();
        if (flags[0]) {
            decodeFirstByte(buffer[i], fields);
            i++;
        }

        if (flags[1]) {
            decodeSecondByte(buffer[i], fields);
            i++;
        }

        if (flags[2]) {
            decodeSegmentFlag(buffer[i], fields);
            i++;
        }

        if (flags[3]) {
            decodeDistance(buffer[i], fields);
        }
        return fields;
    }

    /**
     * Sport type 6 stores calories in the full byte, types 7, 8, 12 and 18 store heart rate, and
     * others pack calories in the high nibble and steps in the low one, e.g. 0x53 gives calories 5
     * and steps 3.
     */
    private void decodeFirstByte(byte flag, SampleFields fields) {
        switch (sportType) {
            case 6:
                fields.calories = (flag & 0xff);
                break;
            case 7:
            case 8:
            case 12:
            case 18:
                fields.heartRate = (flag & 0xff);
                break;
            default:
                fields.calories = (flag & 0xf0) >>> 4;
                fields.steps = flag & 0x0f;
                break;
        }

    }

    /**
     * The second byte is calories for the heart-rate-first types and heart rate for all others,
     * read unsigned.
     */
    private void decodeSecondByte(byte flag, SampleFields fields) {
        switch (sportType) {
            case 7:
            case 8:
            case 12:
            case 18:
                fields.calories = (flag & 0xff);
                break;
            default:
                fields.heartRate = (flag & 0xff);
                break;
        }

    }

    /**
     * For types other than 18: low six bits are a height change in tenths, bit 6 its sign, bit 7
     * an integer-distance marker. With hasNegativeSign a clear sign bit negates the value: 0x25
     * gives -3.7 then, 3.7 otherwise, and 0xC5 gives 0.5 plus a marker. For type 18 the high
     * nibble is a swing duration and the low nibble a swing type, e.g. 0x32 gives duration 3 of
     * type 2.
     */
    private void decodeSegmentFlag(byte flag, SampleFields fields) {
        if (sportType != 18) {
            int distance_change = flag & 0x3f;
            boolean sign = (flag & 0x40) >> 6 != 0;
            fields.integerDistance = (int) (flag & 0x80) >>> 7 == 1;
            fields.heightDelta = (sign || !hasNegativeSign ? 1 : -1) * distance_change / 10f;
        } else {
            fields.swingDuration = (int) (flag & 0xf0) >>> 4;
            fields.swingType = flag & 0x0f;
        }
    }

    /**
     * Distance in tenths from the unsigned byte, e.g. 0x7B (123) gives 12.3.
     */
    private void decodeDistance(byte value, SampleFields fields) {
        fields.distance = (float) (value & 0xff) / 10;
    }

    /**
     * Called once per one-second item with endTs = startTs + 1; the early return guards an empty
     * span.
     */
    private void addSamples(long startTs, long endTs, SampleFields fields) {
        if (endTs <= startTs) {
            return;
        }
        int calorie_this_second = fields.calories;
        int step_this_second = fields.steps;
        int heartRate = fields.heartRate;
        float distance = fields.distance;
        boolean integerDistance = fields.integerDistance;
        float heightDelta = fields.heightDelta;
        final long durationMillis = endTs - startTs;
        // Heart rate and calories are recorded only for nonzero seconds, while steps, distance,
        // height and height change get an entry every second, even when the header did not enable
        // them.
        if (heartRate > 0) {
            SportItemValue heartValue = new SportItemValue(startTs, endTs, durationMillis, heartRate);
            heartRateValues.add(heartValue);
        }
        if (calorie_this_second > 0) {
            SportItemValue calorieValue = new SportItemValue(startTs, endTs, durationMillis, calorie_this_second);
            calorieValues.add(calorieValue);
        }

        SportItemValue stepValue = new SportItemValue(startTs, endTs, durationMillis, step_this_second);
        stepValues.add(stepValue);

        SportItemValue distValue = new SportItemValue(startTs, endTs, durationMillis, distance);
        distanceValues.add(distValue);

        // Height is cumulative: the record's header height plus every delta since then.
        height += heightDelta;
        SportItemValue heightValue = new SportItemValue(startTs, endTs, durationMillis, height);
        heightValues.add(heightValue);
        SportItemValue heightChangeValue = new SportItemValue(startTs, endTs, durationMillis, heightDelta);
        heightChangeValues.add(heightChangeValue);

        // A marker closes the open segment from lastTimestamp to this second's end, valued with
        // the running count and timed in active seconds, then opens the next segment there.
        if (integerDistance) {
            distanceCount++;
            int duration = (int) activeDuration(lastTimestamp, endTs);
            SportItemValue intDistanceValue = new SportItemValue(lastTimestamp, endTs, duration, distanceCount);
            integerDistanceValues.add(intDistanceValue);
            lastTimestamp = endTs;
        }

        // Only seconds with a nonzero swing duration are kept, in the list for their swing type.
        if (fields.swingDuration > 0) {
            SportItemValue swingValue = new SportItemValue(startTs, endTs, durationMillis, fields.swingDuration);
            switch (fields.swingType) {
                case 1:
                    swingValues1.add(swingValue);
                    break;
                case 2:
                    swingValues2.add(swingValue);
                    break;
                case 3:
                    swingValues3.add(swingValue);
                    break;
                case 4:
                    swingValues4.add(swingValue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The count of true entries is the item size in bytes.
     */
    private int countEnabledFlags() {
        int count = 0;
        for (boolean flag : flags) {
            if (flag) {
                ++count;
            }
        }
        return count;
    }

    /**
     * For any other version, flags stay false and itemSize stays 0, which makes parse return an
     * empty map.
     */
    private void init(byte[] data) {

        if (version == VERSION) {
            parseByType(data);
            itemSize = countEnabledFlags();
        }
    }

    /**
     * Maps sport types to header layouts; an unlisted type leaves every flag false.
     */
    private void parseByType(byte[] data) {
        switch (sportType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                hasExtendedHeader = true;
                parseFlagsFull(data);
                break;
            case 3:
                hasExtendedHeader = false;
                parseFlagsVariant(data);
                break;
            case 18:
                hasExtendedHeader = false;
                parseHeaderFlags(data);
                break;
            case 15:
                hasExtendedHeader = true;
                parseFlagsFull(data);
                break;
            case 11:
                hasExtendedHeader = false;
                parseFlagsType1(data);
                break;
            case 7:
            case 8:
            case 12:
                hasExtendedHeader = false;
                parseFlagsSimple(data);
                break;
            default:
                break;
        }
    }

    /**
     * Reads only data[0]: bit 0x80 enables the first item byte, with 0x40 for calories and 0x20
     * for steps. Bit 0x08 enables the second byte, with 0x04 for heart rate.
     */
    private void parseFlagsType1(byte[] data) {
        byte header = data[0];
        flags[0] = (header & 0x80) > 0;
        flags[1] = (header & 0x08) > 0;
        if (flags[0]) {
            hasCalories = (header & 0x40) > 0;
            hasSteps = (header & 0x20) > 0;
        }

        if (flags[1]) {
            hasHeartRate = (header & 0x04) > 0;
        }

    }

    /**
     * Fixed two-byte items; data[0] bit 0x80 reports heart rate and bit 0x40 reports calories.
     */
    private void parseFlagsSimple(byte[] data) {
        byte header = data[0];
        flags[0] = true;
        flags[1] = true;
        flags[2] = false;
        flags[3] = false;
        hasHeartRate = (header & 0x80) > 0;
        hasCalories = (header & 0x40) > 0;
    }

    /**
     * data[0] gives heart rate under the first byte and calories under the second. data[1] bit
     * 0x80 enables the segment byte holding swing data, and the swing result needs both 0x40 and
     * 0x20.
     */
    private void parseHeaderFlags(byte[] data) {
        byte header = data[0];
        flags[0] = (header & 0x80) > 0;
        flags[1] = (header & 0x08) > 0;
        if (flags[0]) {
            hasHeartRate = (header & 0x40) > 0;
        }

        if (flags[1]) {
            hasCalories = (header & 0x04) > 0;
        }

        header = data[1];
        flags[2] = (header & 0x80) > 0;
        if (flags[2]) {
            hasSwing = (header & 0x40) > 0;
            hasSwingDetail = (header & 0x20) > 0;
        }

    }

    /**
     * data[0] is read as in parseFlagsType1. data[1] bit 0x80 enables the segment byte, with 0x40
     * for integer distance, 0x20 for signed height and 0x10 for height. Bit 0x08 enables the
     * distance byte, with 0x04 reporting it.
     */
    private void parseFlagsFull(byte[] data) {
        byte header = data[0];
        flags[0] = (header & 0x80) > 0;
        flags[1] = (header & 0x08) > 0;
        if (flags[0]) {
            hasCalories = (header & 0x40) > 0;
            hasSteps = (header & 0x20) > 0;
        }

        if (flags[1]) {
            hasHeartRate = (header & 0x04) > 0;
        }

        header = data[1];
        flags[2] = (header & 0x80) > 0;
        flags[3] = (header & 0x08) > 0;
        if (flags[2]) {
            hasIntegerDistance = (header & 0x40) > 0;
            hasNegativeSign = (header & 0x20) > 0;
            hasHeight = (header & 0x10) > 0;
        }
        if (flags[3]) {
            hasDistance = (header & 0x04) > 0;

        }

    }

    /**
     * Never has a segment byte; data[1] bit 0x80 enables the distance byte and bit 0x40 reports
     * it.
     */
    private void parseFlagsVariant(byte[] data) {
        byte header = data[0];
        flags[0] = (header & 0x80) > 0;
        flags[1] = (header & 0x08) > 0;
        if (flags[0]) {
            hasCalories = (header & 0x40) > 0;
            hasSteps = (header & 0x20) > 0;
        }

        if (flags[1]) {
            hasHeartRate = (header & 0x04) > 0;
        }

        header = data[1];
        flags[2] = false;
        flags[3] = (header & 0x80) > 0;
        if (flags[3]) {
            hasDistance = (header & 0x40) > 0;
        }
    }
}
