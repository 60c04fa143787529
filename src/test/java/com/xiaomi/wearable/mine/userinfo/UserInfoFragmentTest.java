package com.xiaomi.wearable.mine.userinfo;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.UserInfoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile page (Me tab → personal info) reloads the signed-in user's profile from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UserInfoFragmentTest")
public class UserInfoFragmentTest {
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

    @Test
    public void profilePageShowsTheServersProfile() throws InterruptedException {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        server.putRecord("1001", "user_profile", JsonParser.parseString(
                "{\"sex\":\"female\",\"height\":168,\"weight\":55,\"birth\":\"1990-05-01\",\"region\":\"de\"}"));

        CommonBaseActivity activity = Pages.open(UserInfoFragment.class, null);
        SetRightArrowView height = activity.findViewById(R.id.height_view);
        for (int i = 0; i < 100 && !height.getRightValue().contains("168"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(height.getRightValue(), height.getRightValue().contains("168"));
        assertEquals(activity.getString(R.string.common_female),
                ((SetRightArrowView) activity.findViewById(R.id.sex_view)).getRightValue());
        assertEquals("female", UserInfoManager.getInstance().getUserProfile().sex);
    }
}
