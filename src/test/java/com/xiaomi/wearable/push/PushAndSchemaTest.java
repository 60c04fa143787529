/*
 * Tests how a tapped push and a deep link reach their target page, reading the launched intents in
 * order from Pages.next(). When signed in, a tap goes to MainActivity with the push action, and
 * starting MainActivity with that intent turns the payload's launch URI into a switch-tab intent.
 * When signed out, the tap or the link first opens the privacy consent page, and the route comes
 * out when MainActivity later starts after sign-in. Each test sets the login flag itself where it
 * needs to be signed in.
 */
package com.xiaomi.wearable.push;

import android.content.Intent;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.health.web.HealthWebViewActivity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.push.schema.SchemaActivity;
import com.xiaomi.wearable.start.privacy.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import app.prefs.LoginHelper;

import static org.junit.Assert.assertEquals;

@RunWith(DeviceScreens.Runner.class)
public class PushAndSchemaTest {

    @Test
    public void tappedPushOpensMainWhichRoutesItsLaunchUri() {
        // Signing in before the tap is what sends it to MainActivity rather than to the consent
        // page seen in the next test.
        LoginHelper.setLoginTag(true);
        PushManager.getInstance().init(ApplicationProvider.getApplicationContext());
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"launch_uri\":\"wearable://intent?pageType=minetab\"}");
        new WearMessageReceiver().onNotificationMessageClicked(ApplicationProvider.getApplicationContext(), message);

        // Pages.next returns launched intents one at a time in launch order; the first here is the
        // push handed to MainActivity.
        Intent main = Pages.next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_PROCESS_PUSH, main.getAction());
        // Starting MainActivity with that intent is the step that reads the launch URI;
        // pageType=minetab must end on the Me tab, as the check below asserts.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent route = Pages.next();
        assertEquals(MainActivity.ACTION_SWITCH_TAB, route.getAction());
        assertEquals(MainTab.Me.getIndex(), route.getIntExtra(MainActivity.KEY_TAB, -1));
    }

    @Test
    public void tappedPushWhileSignedOutOpensTheConsentPageThenAfterSignInItsUri() {
        // No setLoginTag(true) before the tap, so it is handled as signed out.
        PushManager.getInstance().init(ApplicationProvider.getApplicationContext());
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"launch_uri\":\"wearable://intent?pageType=minetab\"}");
        new WearMessageReceiver().onNotificationMessageClicked(ApplicationProvider.getApplicationContext(), message);
        assertEquals(PrivacyActivity.class.getName(), Pages.next().getComponent().getClassName());

        LoginHelper.setLoginTag(true);
        // MainActivity starts with no intent of its own, so the Me-tab route it emits can only
        // come from the URI kept since the tap.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent route = Pages.next();
        assertEquals(MainActivity.ACTION_SWITCH_TAB, route.getAction());
        assertEquals(MainTab.Me.getIndex(), route.getIntExtra(MainActivity.KEY_TAB, -1));
    }

    @Test
    public void deepLinkWaitsForSignInThenRoutes() {
        // The link enters through SchemaActivity rather than a push, and pageType=datatab must end
        // on the Data tab once signed in.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wearable://intent?pageType=datatab"));
        Robolectric.buildActivity(SchemaActivity.class, link).setup();
        assertEquals(PrivacyActivity.class.getName(), Pages.next().getComponent().getClassName());

        LoginHelper.setLoginTag(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent route = Pages.next();
        assertEquals(MainActivity.ACTION_SWITCH_TAB, route.getAction());
        assertEquals(MainTab.Data.getIndex(), route.getIntExtra(MainActivity.KEY_TAB, -1));
    }

    @Test
    public void webDeepLinkOpensItsUrlAsGiven() {
        LoginHelper.setLoginTag(true);
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("wearable://web?url=http%3A%2F%2F127.0.0.1%3A1%2F%3Fq%3Da%252Bb%2525"));
        Robolectric.buildActivity(SchemaActivity.class, link).setup();
        Intent page = Pages.next();
        assertEquals(HealthWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/?q=a%2Bb%25", page.getStringExtra("URL"));
    }
}
