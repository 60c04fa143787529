/*
 * Registers an account in Robolectric's AccountManager, then sends a profile update through
 * MiioApiHelper to a local server and reads it back. It checks that the cookies carried the
 * account's id and a service token, and that name and height survive the round trip. The read
 * depends on the update having been stored first, so the order of the two calls matters.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel;

import localserver.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Typed calls to the health-record API: the signed-in account's service token goes along as
 * cookies, and what one call stores the next one reads back from the (local) server.
 */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthBridgeTest")
public class HealthBridgeTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        // The wearable.server property sends the app's calls to this local server.
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so other test classes in the same JVM do not reach a stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void profileIsStoredAndReadBackWithTheServiceToken() {
        Context app = ApplicationProvider.getApplicationContext();
        // The account name 1001 is what the server later sees as the userId cookie; no password or
        // extras are set.
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);

        UserModel.UserProfile profile = new UserModel.UserProfile();
        profile.name = "Ann";
        profile.height = 170f;
        // Blocks for up to 20 s for the first emission; isSuccess confirms that the server
        // accepted the update.
        CommonResult<Boolean> stored = MiioApiHelper.updateUserProfile(profile).timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertTrue(stored.isSuccess());

        LocalServer.Request sent = server.lastRequest("update_user_profile");
        assertEquals("1001", sent.cookie("userId"));
        // Checks only that a token was sent, not its value.
        assertNotNull(sent.cookie("serviceToken"));

        // Must come after the update, because the read returns what that call stored.
        CommonResult<UserModel.UserProfile> read = MiioApiHelper.getUserProfile().timeout(20, TimeUnit.SECONDS).blockingFirst();
        assertEquals("Ann", read.result.name);
        // A delta of 0 demands the exact float value sent.
        assertEquals(170f, read.result.height, 0f);
    }
}
