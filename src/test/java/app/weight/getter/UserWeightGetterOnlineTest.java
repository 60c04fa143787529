/*
 * Checks what UserWeightGetter does when it must ask the server: the request it sends, the result
 * it builds and what it keeps in WeightRecordDb. Each test signs in its own account, 1001 and
 * 1002, so records seeded for one do not reach the other. The server is started once for the class
 * and found through the wearable.server property, and await pumps the main looper in 25 ms steps
 * until the observer holds a value or an error.
 */
package app.weight.getter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.weight.getter.cache.WeightRecordDb;
import app.weight.getter.model.WeightRecordResult;

import com.google.gson.JsonParser;

import io.reactivex.observers.TestObserver;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The weight getter of a signed-in user with nothing cached: it asks the server for the weight
 * records, stores them with the last-record marker and hands them on sorted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UserWeightGetterOnlineTest")
public class UserWeightGetterOnlineTest {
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

    private static <T> T await(TestObserver<T> observer) throws InterruptedException {
        for (int i = 0; i < 4800 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void recordsFromTheServerAreStoredAndListed() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // Two weight records plus one last_fitness_key entry; the result's lastTime is expected to
        // be that entry's time, 1699000000, not the time of either record.
        server.putRecord("1001", "fitness_data", JsonParser.parseString("{"
                + "\"watch_weight_record\":[{\"time\":1700000000,\"values\":\"71.5\"},{\"time\":1700086400,\"values\":\"70.0\"}],"
                + "\"last_fitness_key\":[{\"time\":1699000000}]}"));

        WeightRecordResult result = await(UserWeightGetter.getInstance()
                .getWeightRecords(UserWeightGetter.INVALID_TIME).test());

        // The request's data parameter is itself a JSON string, so it is parsed again and its key
        // read to see which record type the getter asked for.
        assertEquals("watch_weight_record", JsonParser.parseString(server.lastRequest("query_fitness_data")
                .params.get("data")).getAsJsonObject().get("key").getAsString());
        // Both server records arrive in the result.
        assertEquals(2, result.records.size());
        assertEquals(1699000000, result.lastTime);
        // The later record, time 1700086400, is saved, and its value string 70.0 reads back as
        // 70.0f.
        assertNotNull(WeightRecordDb.queryRecord(1700086400));
        assertEquals(70.0f, WeightRecordDb.queryRecord(1700086400).getWeight(), 0f);
    }

    @Test
    public void noNewerWeightOnTheServerGivesAnEmptyResult() throws Exception {
        // No fitness_data is seeded for account 1002.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1002", "com.xiaomi"), null, null);

        // 1800000000 lies after every time used in these tests; the getter still asks the server,
        // as the next assert shows.
        WeightRecordResult result = await(UserWeightGetter.getInstance()
                .getWeightRecords(1800000000L).test());

        assertNotNull(server.lastRequest("query_fitness_data"));
        assertEquals(0, result.records.size());
        // With nothing returned, both the record list and lastTime stay at zero.
        assertEquals(0, result.lastTime);
    }
}
