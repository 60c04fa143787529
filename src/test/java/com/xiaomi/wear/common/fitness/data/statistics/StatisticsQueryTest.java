/*
 * Uploads two records through ServerUploader to a LocalServer published as wearable.server, then
 * queries them back with MiioApiHelper.getStatistics. An account is added before any upload. The
 * query range is chosen to hold only the second record's timestamp, so the test shows that records
 * outside the range are left out.
 */
package com.xiaomi.wear.common.fitness.data.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import app.bridge.MiioApiHelper;
import app.fitness.uploader.ServerUploader;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.Request;
import com.xiaomi.miot.core.api.model.StatisticsModel;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;

import java.util.List;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The statistics query of the health API over records a band's sync uploaded: the values of one
 * record name inside the asked time range come back with their times.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.StatisticsQueryTest")
public class StatisticsQueryTest {
    /**
     * Started once for the class; the property points the app's server calls at it until the class
     * ends.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    /**
     * Builds the id from the given timestamp with time zone 32 and daily type 4, then uploads json
     * for device band-did. The 20 s timeout with blockingFirst makes each upload finish before the
     * next step, and a failed upload stops the test here.
     */
    private static void uploadPai(int timestamp, String json) {
        NormezoDataId id = new NormezoDataId.NormezoDataIdBuilder().setTimestamp(timestamp).setTimeZone(32)
                .setDailyType(4).build();
        assertTrue(ServerUploader.uploadData("band-did", id, json).timeout(20, TimeUnit.SECONDS).blockingFirst().isSuccess);
    }

    @Test
    public void uploadedRecordsInTheRangeAreAnswered() {
        // Added first, before any upload or query.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // The two records are one day apart: 1 700 086 400 is 86 400 s after 1 700 000 000.
        uploadPai(1_700_000_000, "[{\"dailyPai\":12}]");
        uploadPai(1_700_086_400, "[{\"dailyPai\":30}]");

        // The range 1 700 080 000 to 1 700 090 000 holds only the second timestamp, so exactly one
        // value should come back. The 10 is passed as given.
        CommonResult<List<StatisticsModel.Value>> result = MiioApiHelper.getStatistics("normezo_pai_record",
                Request.Statistics.TAG_TIME, 10, 1_700_080_000, 1_700_090_000).timeout(20, TimeUnit.SECONDS).blockingFirst();

        assertEquals(1, result.result.size());
        assertEquals("[{\"dailyPai\":30}]", result.result.get(0).value);
        assertEquals(1_700_086_400, result.result.get(0).timestamp);
    }
}
