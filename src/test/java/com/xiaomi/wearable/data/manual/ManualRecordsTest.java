/*
 * Stores two manual heart-rate readings of one day for a bound watch, both locally through
 * FitnessRecordDbHelper and on the LocalServer. It then opens the manual list, taps a row into its
 * record page and deletes that reading. The deletion is checked by polling the local database
 * through stored, and finally by the server's record, which must then hold one reading. The
 * account added first is 1001, the user id the server record is kept under.
 */
package com.xiaomi.wearable.data.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.db.table.FitnessSampleRecord;
import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;

import app.fitness.db.FitnessRecordDbHelper;
import app.realm.schema.DatabaseProvider;

import io.realm.Realm;

import localserver.LocalServer;

import org.joda.time.LocalDate;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import java.util.concurrent.TimeUnit;

/** A bound watch's manual heart-rate readings of one day, listed (a row each), one of them opened and deleted. */
@RunWith(DeviceScreens.Runner.class)
public class ManualRecordsTest {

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
     * Counts stored samples whose time equals the given seconds, opening and closing its own Realm
     * on each call.
     */
    private static long stored(long time) {
        Realm realm = DatabaseProvider.getRealm();
        long count = realm.where(FitnessSampleRecord.class).equalTo("time", time).count();
        realm.close();
        return count;
    }

    @Test
    public void aDaysReadingsAreListedAndOneOpensAndIsDeleted() throws Exception {
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        String did = DeviceScreens.bind(2).getDid();
        LocalDate day = new LocalDate(2026, 12, 1);
        // a reading as the online path keeps it: key, device, time, values, zone offset in seconds
        FitnessDataModel.Result reading = new FitnessDataModel.Result();
        reading.key = "normezo_manual_heartrate_record";
        reading.did = did;
        // Epoch seconds: day start plus 9 h. The readings are therefore at 09:00 and then at 10:00
        // local time.
        reading.time = day.toDateTimeAtStartOfDay().getMillis() / 1000 + 9 * 3600;
        reading.values = "{\"hrm\":72}";
        // getTimeZoneOffset is converted from milliseconds, and the record takes seconds:
        // 28_800_000 ms becomes 28800.
        int zoneOffset = (int) TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        FitnessRecordDbHelper.upsertRecord(new FitnessSampleRecord(reading, zoneOffset));
        // Serialized before the object is changed for the second reading, so the server copy keeps
        // 72 at 09:00.
        String first = new Gson().toJson(reading);
        // a second reading: each reading gets a row of its own
        reading.time += 3600;
        reading.values = "{\"hrm\":86}";
        FitnessRecordDbHelper.upsertRecord(new FitnessSampleRecord(reading, zoneOffset));
        // The server's fitness_data record maps the key to an array holding both readings.
        server.putRecord("1001", "fitness_data", JsonParser.parseString("{\"" + reading.key + "\":[" + first + "," + new Gson().toJson(reading) + "]}"));

        Bundle args = new Bundle();
        args.putInt("sport_type", 4);
        args.putString("did", did);
        args.putInt("position", 0);
        args.putSerializable("local_date", day);
        Activity list = Pages.open(DataManualFragment.class, args);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Waits up to 2400 rounds of 50 ms, that is 120 s, for the list to turn visible once the
        // readings load.
        for (int i = 0; i < 2400 && rows.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Lays the list out so its rows exist as children before their texts are read.
        DeviceScreens.layOut(rows);
        List<String> shown = Pages.texts(rows);
        // Checks the joined text, so the values may sit inside longer strings.
        assertTrue(shown.toString(), shown.toString().contains("72") && shown.toString().contains("86"));
        assertFalse(Pages.texts(list.getWindow().getDecorView()).contains(
                ApplicationProvider.getApplicationContext().getString(R.string.data_rate_manu_empty)));

        // a tap on the row, as the list's touch listener takes it, opens the reading
        android.view.View row = rows.getChildAt(0);
        // A point 10 px inside the first row's top-left corner.
        float x = row.getLeft() + 10;
        float y = row.getTop() + 10;
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN then UP 50 ms later at the same point, so the list's touch listener sees a short
        // tap and not a drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The record page arrives as a CommonBaseActivity intent whose FragmentParams extra names
        // RecordFragment.
        assertEquals(RecordFragment.class.getName(), ((FragmentParams) next.getParcelableExtra("fragment_param")).getClassName());

        // its delete, confirmed, deletes it on the server and here
        Activity record = Robolectric.buildActivity(CommonBaseActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        record.findViewById(R.id.action_delete_record).performClick();
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        long end = System.currentTimeMillis() + 120_000;
        // There are two stored readings at first. The loop ends once one of them is gone,
        // whichever row was opened, and fails after 120 s.
        while (stored(reading.time) + stored(reading.time - 3600) > 1) {
            assertTrue("the reading is deleted", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The server must keep one reading in the key's array.
        assertEquals(1, server.record("1001", "fitness_data").getAsJsonObject().getAsJsonArray(reading.key).size());
    }
}
