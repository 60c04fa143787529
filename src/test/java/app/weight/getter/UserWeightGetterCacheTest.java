/*
 * Checks that a second weight read soon after a first one is answered from the phone's store
 * rather than the server. The test signs in account 1001, seeds that user's fitness_data on the
 * server with one record, reads once to fill the cache, then notes the server's request count and
 * reads again; the count must not grow. await drains the main looper in 25 ms steps until the Rx
 * observer gets a value or an error, for up to 4800 rounds, about two minutes.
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
 * The weight getter's refresh rule: records read from the server less than 30 minutes ago are
 * served from the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UserWeightGetterCacheTest")
public class UserWeightGetterCacheTest {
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
     * An error fails through assertNoErrors; if neither a value nor an error arrives in time,
     * values().get(0) throws instead.
     */
    private static <T> T await(TestObserver<T> observer) throws InterruptedException {
        for (int i = 0; i < 4800 && observer.valueCount() == 0 && observer.errorCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void aSecondReadWithinHalfAnHourComesFromTheCache() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        server.putRecord("1001", "fitness_data", JsonParser.parseString(
                "{\"watch_weight_record\":[{\"time\":1700000000,\"values\":\"71.5\"}],\"last_fitness_key\":[]}"));
        // First read: nothing is cached yet, so it goes to the server and stores the record.
        await(UserWeightGetter.getInstance().getWeightRecords(UserWeightGetter.INVALID_TIME).test());
        // Request count after the first read, the baseline the second read is compared with.
        int asked = server.requests().size();

        WeightRecordResult cached = await(UserWeightGetter.getInstance()
                .getWeightRecords(UserWeightGetter.INVALID_TIME).test());

        assertEquals(asked, server.requests().size());
        // The record is kept in WeightRecordDb under its time value, with the string 71.5 read
        // back as a float.
        assertEquals(71.5f, WeightRecordDb.queryRecord(1700000000).getWeight(), 0f);
        assertEquals(false, cached.records.isEmpty());
    }
}
