/*
 * Turns the raw bytes of a GPS sport file into Location points: parse walks the blocks with the
 * readInt and readFloat helpers of SportDataParser, times the points one second apart from each
 * block's start, and returns them as GpsValues with the report.
 */
package app.sport.parser.gps;

import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable.fitness.parser.sport.data.SportDataParser;
import com.xiaomi.wearable.fitness.parser.sport.data.SportParserDataKey;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsValues;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes a sport's GPS track file. The data is a run of blocks, each a 4-byte point count and a
 * 4-byte start timestamp, then one point per second: longitude, latitude and altitude as 4-byte
 * floats, all little-endian. The track goes out under TypeGps.
 */
public class GpsSportParser extends SportDataParser {
    private static final String TAG = "GpsSportParser";
    private static final int VERSION = 1;
    private static final int BLOCK_HEADER_SIZE = 8;
    private static final int POINT_SIZE = 12;

    private final SportBasicReport report;
    private final int version;

    public GpsSportParser(SportBasicReport report, byte[] headerData, int version) {
        this.report = report;
        this.version = version;
    }

    @Override
    public Map<SportParserDataKey, Object> parse(byte[] data) {
        Map<SportParserDataKey, Object> result = new HashMap<>();
        // A format newer than version 1 returns an empty map with no TypeGps entry, rather than
        // reading an unknown layout.
        if (version > VERSION) {
            FitnessLogger.logWarn(TAG, "not support to parse gps version = " + version);
            return result;
        }
        List<Location> locations = new ArrayList<>();
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // A block is started only when more than eight bytes remain, so a bare header at the very
        // end is ignored.
        while (buffer.remaining() > BLOCK_HEADER_SIZE) {
            long count = readInt(buffer);
            long timeStamp = readInt(buffer);
            // Every point of a block keeps the block's start time while timeStamp advances per
            // point: a block with count 3 and start 500 gives points at 500, 501 and 502, all with
            // startTimeStamp 500.
            long startTimeStamp = timeStamp;
            // Stops early when fewer than twelve bytes remain, so a count larger than the data
            // yields only the complete points.
            for (int i = 0; i < count && buffer.remaining() >= POINT_SIZE; i++) {
                Location location = new Location();
                location.longitude = readFloat(buffer);
                location.latitude = readFloat(buffer);
                location.altitude = readFloat(buffer);
                location.startTimeStamp = startTimeStamp;
                location.timeStamp = timeStamp++;
                locations.add(location);
            }
        }
        // The entry is put even when no point was read, as GpsValues over an empty list.
        result.put(SportParserDataKey.TypeGps, new GpsValues(report, locations));
        return result;
    }
}
