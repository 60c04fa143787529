/*
 * Tests the path from a watch's login request to the phone's sign-in confirmation screen. One test
 * connects a simulated watch, sends a URL on a message path, lets the main looper run, then checks
 * which activity started and which URL it carries. The other test starts the confirmation activity
 * directly with a link on another host and checks that it finishes without launching anything.
 */
package wear.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.ui.AuthLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import standin.watch.StandInWearWatch;

/** The Wear OS watch asks the phone to sign it in: the phone opens the login confirmation. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.AuthLoginHandlerTest")
public class AuthLoginHandlerTest {

    @Test
    public void loginRequestFromTheWatchOpensTheConfirmation() {
        StandInWearWatch watch = new StandInWearWatch("node-w2", "Watch W2");
        watch.connect("bind_to_miot_server_wear");
        String url = "https://account.example/longPolling/login?ticket=42";

        watch.send("/account/login/auth", url.getBytes(StandardCharsets.UTF_8));
        // Runs the work queued on the main looper, so that message handling has started its
        // activity before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Application app = ApplicationProvider.getApplicationContext();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("auth_login_url"));
    }

    @Test
    public void loginLinkOnAnotherHostClosesWithoutOpeningIt() {
        // Only the host differs from the first test's URL, so the rejection depends on the host
        // alone.
        Intent intent = new Intent().putExtra(AuthLoginActivity.EXTRA_AUTH_LOGIN_URL,
                "https://other.example/longPolling/login?ticket=42");

        AuthLoginActivity activity = Robolectric.buildActivity(AuthLoginActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        // A null result means the activity launched nothing after itself, so the link was not
        // opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
