/*
 * Runs the period pages against a LocalServer. It covers the history list built from the period
 * records the server holds, and one record's page: the page shows its date range and length, asks
 * the server for symptoms, and deletes the record after confirmation. The server starts once for
 * the class, and its url goes into the wearable.server property before any page is built. Each
 * test first adds account 1001, the user id its server records are put under. Pages are opened
 * through Pages and awaited by polling with the main looper idled.
 */
package com.xiaomi.wearable.data.curse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.CursePeriodRes;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable2.R;

import localserver.LocalServer;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** One period record's page: its dates and length, its symptoms asked from the server, and deleting it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.CurseRecordInfoFragmentTest")
public class CurseRecordInfoFragmentTest {
    /**
     * Shared by every test of the class: set in startServer and stopped in stopServer.
     */
    private static LocalServer server;

    /** Before the app starts, as its API clients take the server setting when they are made. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before stopping, so the property does not outlive this class's server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    @Before
    public void signIn() {
        // Runs before every test. The account name 1001 matches the user id under which the tests
        // put server records.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
    }

    /** The cycle page's history opens the list of the periods the server holds. */
    @Test
    public void historyListsTheServersPeriods() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // One day in milliseconds, since the period times are epoch milliseconds.
        long day = 86_400_000L;
        // LocalDate.toDate gives midnight of that day in the default zone.
        long first = new LocalDate(2026, 10, 5).toDate().getTime();
        long second = new LocalDate(2026, 11, 2).toDate().getTime();
        // p1, the later period, is listed first. p1 ends 4 days after its start and p0 ends 2 days
        // after its start. The test expects 5 and 3 days, so both the start day and the end day
        // are counted.
        server.putRecord("1001", "periods", JsonParser.parseString("{\"next_time\":0,\"records\":["
                + "{\"id\":\"p1\",\"menstrualPeriod\":" + second + ",\"menstrualEndTime\":" + (second + 4 * day) + ",\"cycle\":28},"
                + "{\"id\":\"p0\",\"menstrualPeriod\":" + first + ",\"menstrualEndTime\":" + (first + 2 * day) + ",\"cycle\":28}]}"));

        CommonBaseActivity cycle = Pages.open(CurseInfoFragment.class, null);
        // The click starts the history page, whose intent is taken from the cycle activity's
        // shadow.
        cycle.findViewById(R.id.historyView).performClick();
        CommonBaseActivity history = Robolectric.buildActivity(CommonBaseActivity.class, shadowOf(cycle).getNextStartedActivity()).setup().get();
        // Waits for p0's 3-day text, then checks both lengths in the snapshot that is returned.
        List<String> shown = Pages.textsWith(history, app.getResources().getQuantityString(R.plurals.common_unit_day_desc, 3, 3));

        assertTrue(shown.toString(), shown.contains(app.getResources().getQuantityString(R.plurals.common_unit_day_desc, 5, 5)));
        assertTrue(shown.toString(), shown.contains(app.getResources().getQuantityString(R.plurals.common_unit_day_desc, 3, 3)));
    }

    @Test
    public void recordPageShowsThePeriodAndDeletesIt() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // The record handed to the page under the "info" argument.
        CursePeriodRes.Result.Period period = new CursePeriodRes.Result.Period();
        period.id = "p1";
        period.menstrualPeriod = new LocalDate(2026, 11, 2).toDate().getTime();
        period.menstrualEndTime = new LocalDate(2026, 11, 6).toDate().getTime();
        period.cycle = 28;
        // the server confirms a deletion as the app's CurseRet ({"ret": true})
        server.handle("delete_menstruation_records", (request, s) -> {
            JsonObject ret = new JsonObject();
            ret.addProperty("ret", true);
            return LocalServer.Reply.ok(ret);
        });
        // The symptom record points at p1 through menstruationManagementId. Its time is in
        // seconds, hence the division of the millisecond start by 1000.
        server.putRecord("1001", "symptoms", JsonParser.parseString("{\"records\":[{\"id\":\"s1\",\"menstruationManagementId\":\"p1\",\"menstruationTime\":"
                + period.menstrualPeriod / 1000 + ",\"pain\":2}]}"));

        Bundle args = new Bundle();
        args.putSerializable("info", period);
        CommonBaseActivity page = Pages.open(CurseRecordInfoFragment.class, args);
        // Built from the curse_range string and the PaceFormatter month-day text of both ends. It
        // is waited for because the page may fill in after loading.
        String range = app.getString(R.string.curse_range, PaceFormatter.formatMonthDay(period.menstrualPeriod), PaceFormatter.formatMonthDay(period.menstrualEndTime));
        List<String> shown = Pages.textsWith(page, range);
        assertTrue(shown.toString(), shown.contains(range));
        // 2 to 6 November is 4 days apart and, with both ends counted, 5 days.
        assertTrue(shown.toString(), Pages.shows(shown, app.getResources().getQuantityString(R.plurals.curse_in_days, 5, 5)));
        // Up to 6000 rounds of 20 ms, that is 120 s, for the page to send get_symptoms.
        for (int i = 0; i < 6000 && server.lastRequest("get_symptoms") == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(server.lastRequest("get_symptoms"));

        // Delete first shows a confirmation dialog. The test confirms with its negative button,
        // after which the page is expected to finish.
        page.findViewById(R.id.deleteView).performClick();
        ShadowLooper.idleMainLooper();
        MLAlertDialog confirm = (MLAlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The page finishes once the server's {"ret": true} reply arrives. The loop waits up to
        // 120 s.
        for (int i = 0; i < 6000 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
        // The delete request names the record by its id under "ids".
        assertEquals("p1", server.lastRequest("delete_menstruation_records").data().getAsJsonObject().get("ids").getAsString());
    }
}
