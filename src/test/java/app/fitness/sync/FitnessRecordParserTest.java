/*
 * Checks FitnessRecordParser.parseRecords on a watch answer built by joining FdsQuery.toBytes
 * records. Each whole record becomes an FdsQuery, in order, with its fields intact. Three trailing
 * bytes too short for a record are dropped, and an empty answer gives null rather than an empty
 * list.
 */
package app.fitness.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.xiaomi.wear.common.fitness.data.FdsQuery;

import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;

/** The list of data ids a watch answers when asked for its today/history files. */
public class FitnessRecordParserTest {

    @Test
    public void idListSplitsIntoQueriesAndDropsATrailingFragment() {
        byte[] daily = new FdsQuery.Builder().setTimeStamp(1000).setDailyType(2).build().toBytes();
        byte[] sport = new FdsQuery.Builder().setTimeStamp(2000).setSportType(4).setFileType(1).build().toBytes();
        // The buffer is sized exactly, so array() returns just these bytes, with the 3-byte
        // fragment at the end.
        byte[] answer = ByteBuffer.allocate(daily.length + sport.length + 3)
                .put(daily).put(sport).put(new byte[]{1, 2, 3}).array();

        List<FdsQuery> ids = FitnessRecordParser.parseRecords(answer);

        assertEquals(2, ids.size());
        assertEquals(1000, ids.get(0).timeStamp);
        assertEquals(2, ids.get(0).dailyType);
        assertEquals(2000, ids.get(1).timeStamp);
        assertEquals(4, ids.get(1).sportType);
        assertEquals(1, ids.get(1).fileType);
    }

    @Test
    public void emptyAnswerGivesNoList() {
        assertNull(FitnessRecordParser.parseRecords(new byte[0]));
    }
}
