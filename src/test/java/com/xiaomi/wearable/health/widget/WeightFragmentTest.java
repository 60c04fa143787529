/*
 * Runs WeightFragment against a LocalServer that is started once for the class and handed to the
 * app through the wearable.server system property. One test seeds two weight records with hold,
 * opens the page, and polls until the newer value is shown. The other opens the weight picker with
 * no profile weight, confirms it, and polls the server for the update_user_profile request. Both
 * sign in account 1001 through AccountManager, so the app's requests carry the same user that hold
 * writes for.
 */
package com.xiaomi.wearable.health.widget;

import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The weight page as "Me" opens it, with the signed-in user's weight records on the (local) server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.WeightFragmentTest")
public class WeightFragmentTest {
    /**
     * Shared by every test of the class; it lives from startServer until stopServer.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() then reports the one actually bound.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared before the server stops, so nothing later in the process is
        // pointed at a stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Test
    public void chartShowsTheLatestWeightTheServerHoldsWithItsDate() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        AccountManager.get(app).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // Two records for one key, and last_fitness_key names the newer time, so 62.5 is expected
        // as the current weight and 63.1 as the earlier one.
        hold("fitness_data", "{\"watch_weight_record\":[{\"key\":\"watch_weight_record\",\"time\":1765000000,"
                + "\"values\":\"62.5\"},{\"key\":\"watch_weight_record\",\"time\":1764400000,\"values\":\"63.1\"}],"
                + "\"last_fitness_key\":[{\"key\":\"watch_weight_record\",\"time\":1765000000}]}");

        Activity page = Pages.open(WeightFragment.class, null);
        List<String> shown = Pages.texts(page.getWindow().getDecorView());
        // Polls for up to 2400 × 50 ms = 120 s. Each round idles the main looper so results posted
        // from background threads reach the views, then rereads all shown texts.
        for (int i = 0; i < 2400 && !shown.toString().contains("62.5"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            shown = Pages.texts(page.getWindow().getDecorView());
        }
        // The shown texts are used as the failure message, so a failing run lists what was on
        // screen.
        assertTrue(shown.toString(), shown.toString().contains("62.5"));
        assertTrue(shown.contains(app.getString(R.string.common_weight)));
        // the records' times are seconds: the latest one's date and the one before it
        assertTrue(shown.toString(), shown.contains(PaceFormatter.formatDateTimeLong(1765000000_000L)));
        // The earlier record is expected as a month-day label, while the latest gets the long
        // date-time above; both multiply seconds by 1000 because the formatters take milliseconds.
        assertTrue(shown.toString(), shown.contains(PaceFormatter.formatMonthDay(1764400000_000L)));
    }

    /** Without a weight in the profile the picker opens in its kg range, and confirming saves a weight in it. */
    @Test
    public void weightPickerWithoutAProfileWeightSavesAWeightInItsRange() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        // the region the user picked when starting the app
        StartSharePrefConfig.getInstance().setCurrentRegion("de");
        // The region is set before the page opens, so anything the page reads on creation already
        // sees it.
        Activity page = Pages.open(WeightFragment.class, null);
        page.findViewById(R.id.action_set_weight).performClick();
        // Lets the click's dialog show, so getLatestDialog returns the picker and not an older
        // dialog.
        ShadowLooper.idleMainLooper();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits up to 6000 × 20 ms = 120 s for the server to record the save request, idling the
        // looper each round so the app's call can proceed.
        for (int i = 0; i < 6000 && server.lastRequest("update_user_profile") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The weight field of the last recorded update_user_profile body, read as a float; it
        // throws if the request never arrived.
        float saved = server.lastRequest("update_user_profile").data().getAsJsonObject().get("weight").getAsFloat();
        // The test fixes no particular default value, so any weight from 3 to 700 passes.
        assertTrue("saved " + saved, saved >= 3 && saved <= 700);
    }

    /** Stores data as user 1001's on the server, the way the app's set_* calls do. */
    private static void hold(String name, String json) throws Exception {
        // The data goes to the server's "/set_" + name path, e.g. /set_fitness_data for the
        // weights above.
        HttpURLConnection post = (HttpURLConnection) new URL(server.url() + "/set_" + name).openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The userId cookie makes the server file the data under user 1001, matching the signed-in
        // account.
        post.setRequestProperty("Cookie", "userId=1001");
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            // A form body with a single data field that holds the URL-encoded JSON.
            out.write(("data=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request and waits for the answer; the status itself
        // is not checked.
        post.getResponseCode();
        post.disconnect();
    }
}
