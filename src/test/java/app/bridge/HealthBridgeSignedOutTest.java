/*
 * Starts a local server and points the app at it, then calls the profile update with no account
 * registered. It expects the call to fail with an ApiException cause, and expects no
 * update_user_profile request at the server.
 */
package app.bridge;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.xiaomi.common.api.ApiException;
import com.xiaomi.miot.core.api.model.UserModel;

import localserver.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With no account signed in there is no service token: the call fails and nothing is sent. */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthBridgeSignedOutTest")
public class HealthBridgeSignedOutTest {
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
    public void callWithoutAccountFailsBeforeTheServer() {
        UserModel.UserProfile profile = new UserModel.UserProfile();
        profile.name = "Ann";
        try {
            // The 20 s timeout keeps a call that never emits from hanging the test. The test
            // expects the ApiException as the cause of the RuntimeException that blockingFirst
            // throws.
            MiioApiHelper.updateUserProfile(profile).timeout(20, TimeUnit.SECONDS).blockingFirst();
            // fail throws an AssertionError, which is an Error, so the RuntimeException catch
            // below does not swallow it.
            fail("a call without a service token must fail");
        } catch (RuntimeException e) {
            // String.valueOf(e) is the failure message, so a wrong cause is shown with the actual
            // exception.
            assertTrue(String.valueOf(e), e.getCause() instanceof ApiException);
        }
        // Null means the server recorded no update_user_profile request at all.
        assertNull(server.lastRequest("update_user_profile"));
    }
}
