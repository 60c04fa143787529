/*
 * Decodes a swimming record stream of laps and passages into per-lap series for pace, stroke
 * frequency, SWOLF and calories, plus a passage list and pauses. The constructor reads two header
 * bytes of feature flags and fixes the lap and passage item sizes for versions 1 and 2. parse
 * walks records whose items are each tagged as lap or passage. Laps chain from lastTimestamp and
 * passages from passageTimestamp. Gaps between records become pauses, which activeDuration
 * subtracts from passage durations, and buildResult wraps the collected lists.
 */
package app.sport.parser.group;

import com.xiaomi.wearable.fitness.getter.sport.data.IntensityLevel;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportDataParser;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportFloatValues;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SportItemValue;
import com.xiaomi.wearable.fitness.parser.sport.record.data.SwimmingPassageItem;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwimmingRecordParser extends SportDataParser {
    private static final String TAG = "SwimmingRecordParser";
    /**
     * Versions 1 and 2 set item sizes in init, and version 2 adds a lap index to each lap.
     */
    private int version;
    private boolean hasLaps;
    private boolean hasDistance;
    private boolean hasPace;
    private boolean hasSwolf;
    private boolean hasTime;
    private boolean hasCalories;
    private boolean hasStrokes;
    private boolean hasDuration;
    private boolean hasStrokeFrequency;
    private boolean hasSplitTime;
    private boolean hasStrokeRate;
    private boolean hasTurns;
    private boolean hasHeartRate;
    private boolean hasBreathCount;
    private boolean hasExtra;
    /**
     * End of the previous lap, which becomes the start of the next; reset to each record's start.
     */
    private long lastTimestamp;
    /**
     * End of the previous passage; set from the first record's start only, then chained through
     * passages across all records.
     */
    private long passageTimestamp;

    /**
     * End of the previous record's last lap, used to detect a gap before the next record.
     */
    private long lastPauseTimestamp = 0;

    /**
     * Byte sizes of a lap and a passage item after their one-byte type tag, set by init.
     */
    private int lapItemSize;
    private int passageItemSize;
    private List<SwimmingPassageItem> passages = new ArrayList<>();

    private List<SportItemValue> calorieValues = new ArrayList<>();
    private List<SportItemValue> paceValues = new ArrayList<>();
    private List<SportItemValue> strokeCountValues = new ArrayList<>();
    private List<SportItemValue> strokeFrequencyValues = new ArrayList<>();
    private List<SportItemValue> swolfValues = new ArrayList<>();
    private List<SportItemValue> pauseValues = new ArrayList<>();
    private SportBasicReport report;

    /**
     * One lap's decoded fields plus its time span; when built from the span alone, the counters
     * stay 0.
     */
    private class LapData {
        final long startTime;
        final long endTime;
        @IntensityLevel
        int lapType;
        int strokeCount;
        int strokeLength;
        int breathCount;

        int calories;
        int strokeRate;
        int flags;
        int turnCount;
        int kickCount;
        int pullCount;
        int splitTime;
        int lapPace;
        int restTime;
        int lapIndex;

        public LapData(long startTime, long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    public SwimmingRecordParser(SportBasicReport report, byte[] headerData, int version) {
        this.report = report;
        this.version = version;
        init(headerData);
    }

    /**
     * Seconds from startTs to timestamp minus the durations of pauses fully inside that span, e.g.
     * 0 to 300 with a 40-second pause inside gives 260.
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
     * Passage layout: 4-byte end timestamp, 1-byte style, then two unsigned shorts for stroke and
     * lap count, 9 bytes in all to match passageItemSize.
     */
    private SwimmingPassageItem parsePassageItem(long startTs, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long timestamp = readInt(buffer);
        byte swimStyle = buffer.get();
        int strokeCount = readUnsignedShort(buffer);
        int lapCount = readUnsignedShort(buffer);
        SwimmingPassageItem passageItem = new SwimmingPassageItem();
        passageItem.startTimeStamp = startTs;
        passageItem.timeStamp = timestamp;
        passageItem.durationMs = activeDuration(startTs, timestamp);
        passageItem.swimStyle = swimStyle;
        passageItem.strokeCount = strokeCount;
        passageItem.lapCount = lapCount;
        return passageItem;
    }

    /**
     * Passages are always included, even as an empty list. The other series depend on header flags
     * or, for pauses, on having found any.
     */
    private Map<SportParserDataKey, Object> buildResult() {
        Map<SportParserDataKey, Object> resultMap = new HashMap<>();

        if (hasSwolf) {
            resultMap.put(SportParserDataKey.TypeSwolf, new SportFloatValues(report, swolfValues));
        }

        if (hasStrokeFrequency) {
            resultMap.put(SportParserDataKey.TypeStrokeFrequency, new SportFloatValues(report, strokeFrequencyValues));
        }

        if (hasPace) {
            resultMap.put(SportParserDataKey.TypePace, new SportFloatValues(report, paceValues));
        }

        if (hasCalories) {
            resultMap.put(SportParserDataKey.TypeCalories, new SportFloatValues(report, calorieValues));
        }

        if (pauseValues != null && pauseValues.size() > 0) {
            resultMap.put(SportParserDataKey.TypePause, new SportFloatValues(report, pauseValues));
        }

        resultMap.put(SportParserDataKey.TypeSwimPassage, passages);
        return resultMap;
    }

    /**
     * Adds one entry per series spanning the lap, so all lists grow together; durations are the
     * raw span without pause removal.
     */
    private void addLapValues(LapData lap) {
        long startTime = lap.startTime;
        long endTime = lap.endTime;
        int strokeCount = lap.strokeCount;
        int pace = lap.strokeRate;
        int strokeFrequency = lap.turnCount;
        int swolf = lap.strokeLength;
        int calories = lap.calories;
        SportItemValue paceValue = new SportItemValue(startTime, endTime, endTime - startTime, pace);
        paceValues.add(paceValue);

        SportItemValue strokeCountValue = new SportItemValue(startTime, endTime, endTime - startTime, strokeCount);
        strokeCountValues.add(strokeCountValue);

        SportItemValue strokeFrequencyValue = new SportItemValue(startTime, endTime, endTime - startTime, strokeFrequency);
        strokeFrequencyValues.add(strokeFrequencyValue);

        SportItemValue swolfValue = new SportItemValue(startTime, endTime, endTime - startTime, swolf);
        swolfValues.add(swolfValue);

        SportItemValue calorieValue = new SportItemValue(startTime, endTime, endTime - startTime, calories);
        calorieValues.add(calorieValue);
    }

    /**
     * Lap layout: 4-byte end timestamp, a signed type byte, five unsigned shorts, a 2-byte flags
     * short, six unsigned bytes and, from version 2, a 2-byte index. That is 4 + 1 + 10 + 2 + 6 =
     * 23 bytes, or 25, matching lapItemSize. The lap starts at startTs.
     */
    private LapData parseLap(long startTs, byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        long endTs = readInt(buffer);
        int lapType = buffer.get(); //1B
        int strokeCount = readUnsignedShort(buffer);//2B
        int strokeLength = readUnsignedShort(buffer);//2B
        int breathCount = readUnsignedShort(buffer);//2B
        int calories = readUnsignedShort(buffer);//2B
        int turnCount = readUnsignedShort(buffer);//2B

        int flags = readUnsignedShort(buffer);//2B
        int strokeFrequency = readUnsignedByte(buffer);//1B
        int kickCount = readUnsignedByte(buffer);//1B
        int pullCount = readUnsignedByte(buffer);//1B
        int splitTime = readUnsignedByte(buffer);//1B
        int swimPace = readUnsignedByte(buffer);//1B
        int restTime = readUnsignedByte(buffer);//1B
        int lapIndex = version >= 2 ? readUnsignedShort(buffer) : 0; //2B

        LapData lap = new LapData(startTs, endTs);
        lap.lapType = lapType;
        lap.strokeCount = strokeCount;
        lap.strokeLength = strokeLength;
        lap.breathCount = breathCount;
        lap.calories = calories;
        lap.strokeRate = turnCount;
        lap.flags = flags;
        lap.turnCount = strokeFrequency;
        lap.kickCount = kickCount;
        lap.pullCount = pullCount;
        lap.splitTime = splitTime;
        lap.lapPace = swimPace;
        lap.restTime = restTime;
        lap.lapIndex = lapIndex;
        return lap;
    }

    @Override
    public Map<SportParserDataKey, Object> parse(byte[] data) {
        // Versions above 2 are rejected before any decoding.
        if (version > 2) {
            FitnessLogger.logWarn(TAG, "not support to parse: sportType = " + report.sportType + ", version = " + version);
            return new HashMap<>();
        }
        int size = data.length;

        long passbyTs;
        long startTs = 0;
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // A record header is a 4-byte item count and a 4-byte start timestamp; the loop runs only
        // while more than nine bytes remain from the current position.
        while ((buffer.position() + 9) < size) {
            passbyTs = readInt(buffer);
            startTs = readInt(buffer);
            // A record starting after the previous one's last lap end adds a pause, plus a
            // zero-valued lap over the same span so each lap series shows the gap.
            if (lastPauseTimestamp != 0 && startTs > lastPauseTimestamp) {
                SportItemValue flattenValue = new SportItemValue(lastPauseTimestamp, startTs, (int) (startTs - lastPauseTimestamp), 1.0f);
                pauseValues.add(flattenValue);
                LapData flattenLap = new LapData(lastPauseTimestamp, startTs);
                addLapValues(flattenLap);
            }
            // Laps of each record chain from the record's own start, not from the previous
            // record's end.
            lastTimestamp = startTs;
            if (passageTimestamp == 0) {
                passageTimestamp = startTs;
            }
            for (int i = 0; i < (int) passbyTs; i++) {
                // Each item needs its type byte and at least one byte after it; a short buffer
                // ends the record.
                if (buffer.position() + 1 >= size) {
                    break;
                }
                int itemType = buffer.get();
                // Type 0 is a lap; any other type is read as a passage.
                int itemSize = itemType == 0 ? lapItemSize : passageItemSize;
                // A truncated item ends this record; the outer loop then checks for another header
                // from the current position.
                if (buffer.position() + itemSize > size) {
                    break;
                }
                byte[] itemData = new byte[itemSize];
                buffer.get(itemData);
                if (itemType == 0) {
                    LapData lap = parseLap(lastTimestamp, itemData);
                    lastTimestamp = lap.endTime;
                    addLapValues(lap);
                } else {
                    SwimmingPassageItem passageItem = parsePassageItem(passageTimestamp, itemData);
                    passageTimestamp = passageItem.timeStamp;
                    passages.add(passageItem);
                }
            }
            // When this record held no laps, this is the record start, so the next gap is measured
            // from there.
            lastPauseTimestamp = lastTimestamp;
        }
        return buildResult();
    }

    /**
     * Any version other than 1 or 2 leaves all flags false and both item sizes 0.
     */
    private void init(byte[] data) {
        switch (version) {
            case 1:
                parseFlags(data);
                lapItemSize = 23;
                passageItemSize = 9;
                break;

            case 2:
                parseFlags(data);

                lapItemSize = 25;
                passageItemSize = 9;
                break;

            default:
                break;
        }
    }

    /**
     * Reads data[0] and data[1] as bit flags, highest bit first, so the header must be at least
     * two bytes. buildResult checks hasPace, hasSwolf, hasCalories and hasStrokeFrequency.
     */
    private void parseFlags(byte[] data) {
        byte header = data[0];
        hasLaps = (header & 0x80) > 0;
        hasDistance = (header & 0x40) > 0;
        hasPace = (header & 0x20) > 0;
        hasSwolf = (header & 0x10) > 0;
        hasTime = (header & 0x08) > 0;
        hasCalories = (header & 0x04) > 0;
        hasStrokes = (header & 0x02) > 0;
        hasDuration = (header & 0x01) > 0;

        header = data[1];
        hasStrokeFrequency = (header & 0x80) > 0;
        hasSplitTime = (header & 0x40) > 0;
        hasStrokeRate = (header & 0x20) > 0;
        hasTurns = (header & 0x10) > 0;
        hasHeartRate = (header & 0x08) > 0;
        hasBreathCount = (header & 0x04) > 0;
        hasExtra = (header & 0x02) > 0;
    }
}
