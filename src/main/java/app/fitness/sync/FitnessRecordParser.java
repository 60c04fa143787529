package app.fitness.sync;

import com.xiaomi.wear.common.fitness.data.FdsQuery;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the bytes into fixed DATA_ID_LENGTH chunks. Trailing bytes shorter than one record are
 * ignored. Null or empty input returns null, not an empty list.
 */
public class FitnessRecordParser {
    public static List<FdsQuery> parseRecords(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        List<FdsQuery> recordList = new ArrayList<>();
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        int len = bytes.length;
        int recordSize = FdsQuery.DATA_ID_LENGTH;
        int pos = 0;
        while (pos + recordSize <= len) {
            byte[] data = new byte[recordSize];
            byteBuffer.get(data);
            FdsQuery record = new FdsQuery(data);
            recordList.add(record);
            pos += recordSize;
        }
        return recordList;
    }

}
