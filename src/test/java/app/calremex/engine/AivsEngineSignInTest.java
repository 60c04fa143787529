/*
 * Checks the voice path when nothing is stored for the app id and the account service's scopes
 * endpoint answers 401. A status frame from a paired watch must reach that endpoint. The watch
 * must then get back one frame, of version 81, and the engine must stay not ready. The
 * wearable.server property is pointed at a local server that gives the 401. In finally the
 * property is cleared and the server stopped, so later tests in the process don't inherit either.
 */
package app.calremex.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The voice assistant on a watch when the account service gives no voice token. */
// A sandbox of its own: the Retrofit instances are cached per host for the whole process.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.AivsEngineSignInTest")
public class AivsEngineSignInTest {

    @Test
    public void whenTheAccountServiceRefusesATokenTheWatchIsAskedToSignIn() throws Exception {
        LocalServer server = new LocalServer().start(0);
        server.handle("scopes", (request, s) -> LocalServer.Reply.error(401, 401, "unauthorized"));
        System.setProperty("wearable.server", server.url());
        try {
            // signed in
            AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
            AivsEngineTest.Watch watch = new AivsEngineTest.Watch();
            AivsEngineTest.pair("watch-s", watch);
            // This app id differs from the ones AivsEngineTest uses, and no token is saved under
            // it here, so no stored token can answer for it.
            AivsEngine engine = AivsEngine.getInstance("2882303761600", "secret", "https://localhost/");

            engine.sendData("watch-s", new byte[]{0, CommandParser.Frame.TYPE_STATUS, 0, 1, 3});
            // runUntil gives up silently after its polling budget; if no frame came, the
            // assertions below are what fail.
            AivsEngineTest.runUntil(() -> !watch.frames.isEmpty());

            assertNotNull(server.lastRequest("scopes"));
            // the cloud's 401 becomes the watch's sign-in code 81, not the generic 80
            assertEquals(81, watch.frames.get(0).version);
            assertFalse(engine.isReady());
        } finally {
            System.clearProperty("wearable.server");
            server.stop();
        }
    }
}
