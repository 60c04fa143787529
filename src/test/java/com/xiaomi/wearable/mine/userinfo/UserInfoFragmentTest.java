/*
 * Tests the profile and heart-rate pages against a LocalServer, whose URL goes into the
 * wearable.server property for the whole class. Each test adds an account whose name is also the
 * id that keys the server's user_profile record. It then either seeds that record or clears the
 * cached profile through UserInfoManager. Edits go through the page's MLAlertDialog: findPicker
 * finds the CommonTwoSetPicker in the dialog's view tree, a value is set, and the negative button
 * confirms. waitFor polls the row until the value shows, and results are then checked on the
 * server record and in UserInfoManager.
 */
package com.xiaomi.wearable.mine.userinfo;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonParser;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.common.widget.set.SetRightArrowView;
import com.xiaomi.wearable.common.widget.set.SetSwitchView;
import com.xiaomi.wearable.start.region.RegionHelper;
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

import app.prefs.UserInfoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile page (Me tab → personal info) reloads the signed-in user's profile from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.UserInfoFragmentTest")
public class UserInfoFragmentTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; url() then carries it.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("wearable.server");
        server.stop();
    }

    /** The page shows the server's profile; a new height picked and confirmed reaches the server and the page. */
    @Test
    public void editedHeightIsSavedAndShown() throws InterruptedException {
        // Registers account 1001, the same id the server record below is stored under.
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        RegionHelper.saveRegion("DE", "de");
        // The seeded profile is female with a height of 168, the two values checked once the page
        // loads.
        server.putRecord("1001", "user_profile", JsonParser.parseString(
                "{\"sex\":\"female\",\"height\":168,\"weight\":55,\"birth\":\"1990-05-01\",\"region\":\"de\"}"));

        CommonBaseActivity activity = Pages.open(UserInfoFragment.class, null);
        SetRightArrowView height = activity.findViewById(R.id.height_view);
        // The profile comes from the server off the main thread, so the row is polled for 168
        // before anything is clicked.
        waitFor(height, "168");
        assertEquals(activity.getString(R.string.common_female),
                ((SetRightArrowView) activity.findViewById(R.id.sex_view)).getRightValue());

        height.performClick();
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        CommonTwoSetPicker picker = findPicker(dialog.getWindow().getDecorView());
        picker.setCurrentLeftValue(172);
        // In this dialog the negative button is the one that confirms the pick; the test relies on
        // that.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(height, "172");

        // The server record must now hold 172, compared as a float with no tolerance.
        assertEquals(172, server.record("1001", "user_profile").getAsJsonObject().get("height").getAsFloat(), 0f);
        assertEquals(172f, UserInfoManager.getInstance().getUserProfile().height, 0f);
    }

    /** With no profile stored yet, a max heart rate picked by hand is saved and shown. */
    @Test
    public void maxHeartRatePickedWithNoStoredProfileIsSavedAndShown() throws InterruptedException {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        RegionHelper.saveRegion("DE", "de");
        // a fresh sign-in: nothing stored or cached yet (an earlier test may have left a profile)
        UserInfoManager.getInstance().clearProfile();
        Bundle args = new Bundle();
        args.putInt("key_param1", 180);
        args.putBoolean("key_param2", false);

        CommonBaseActivity activity = Pages.open(HeartRateFragment.class, args);
        SetRightArrowView maxRate = activity.findViewById(R.id.max_heart_rate_view);
        maxRate.performClick();
        // Runs the pending main-thread work, so the dialog opened by the click is the latest one
        // when fetched.
        ShadowLooper.idleMainLooper();
        MLAlertDialog dialog = (MLAlertDialog) ShadowDialog.getLatestDialog();
        findPicker(dialog.getWindow().getDecorView()).setCurrentLeftValue(186);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(maxRate, "186");

        // The pick must land in the cached profile's record_max_hrm even though no profile existed
        // before.
        assertEquals(186, UserInfoManager.getInstance().getUserProfile().record_max_hrm.hrm);
    }

    /** A new account with no profile yet: tapping the sex row opens the sex picker. */
    @Test
    public void sexRowOfAProfileWithoutSexOpensThePicker() {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1002", "com.xiaomi"), null, null);
        RegionHelper.saveRegion("DE", "de");
        // Clearing the profile leaves no sex value, which is the case this test covers.
        UserInfoManager.getInstance().clearProfile();

        CommonBaseActivity activity = Pages.open(UserInfoFragment.class, null);
        activity.findViewById(R.id.sex_view).performClick();
        ShadowLooper.idleMainLooper();

        // instanceof is false for null, so this also fails when no dialog was shown at all.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MLAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With no profile stored yet, turning auto measure on puts the switch back off. */
    @Test
    public void autoMeasureWithNoStoredProfileStaysOff() {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        UserInfoManager.getInstance().clearProfile();
        Bundle args = new Bundle();
        args.putInt("key_param1", 180);
        args.putBoolean("key_param2", false);

        CommonBaseActivity activity = Pages.open(HeartRateFragment.class, args);
        SetSwitchView autoMeasure = activity.findViewById(R.id.auto_measure_view);
        // The switch itself is clicked, not the row. The assert follows with no idling, so the
        // page must have switched it back off by the time the click returns.
        autoMeasure.getSwitch().performClick();

        assertFalse(autoMeasure.isSwitchChecked());
    }

    /**
     * Runs up to 1200 rounds of a 100 ms sleep plus a main-looper idle, about two minutes, and
     * stops as soon as the row contains the text. contains rather than equals lets text around the
     * number still match. The final assert puts the actual value in its message.
     */
    private static void waitFor(SetRightArrowView view, String text) throws InterruptedException {
        for (int i = 0; i < 1200 && !view.getRightValue().contains(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(view.getRightValue(), view.getRightValue().contains(text));
    }

    /**
     * Depth-first search that returns the first picker found and null when there is none. Callers
     * use the result directly, so a missing picker fails with a NullPointerException.
     */
    private static CommonTwoSetPicker findPicker(View view) {
        if (view instanceof CommonTwoSetPicker) {
            return (CommonTwoSetPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CommonTwoSetPicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
