/*
 * Region tests run against a LocalServer started once for the class on a free port, with its URL
 * passed to the app through the "wearable.server" system property. One test signs in, takes the
 * advised country on the region step, then changes it from Settings through a country list and a
 * confirm dialog; the other opens the birthday step for a German account and checks its minimum
 * age and default year. The app's requests run on other threads, so await keeps idling the main
 * looper and sleeping until a condition holds.
 */
package com.xiaomi.wearable.start.region;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable.mine.set.SettingFragment;
import com.xiaomi.wearable.start.login.LoginFragment;
import com.xiaomi.wearable.start.region.data.CountryBean;
import com.xiaomi.wearable.start.set.ui.BirthdaySetFragment;
import com.xiaomi.wearable.start.set.ui.HeightSetFragment;
import com.xiaomi.wearable2.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.prefs.LoginHelper;
import localserver.LocalServer;
import start.profile.BirthdayPicker;

import static org.junit.Assert.assertEquals;

/** The account's region: chosen after sign-in, changed in Settings (the region server stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.RegionChoiceTest")
public class RegionChoiceTest {
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // start(0) picks a free port; the property must be set before any test makes a request.
        server = new LocalServer().start(0);
        System.setProperty("wearable.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps later test classes from reaching this stopped server.
        System.clearProperty("wearable.server");
        server.stop();
    }

    /** A new user signs in, takes the advised country (the phone's), then picks another in Settings. */
    @Test
    public void newUserPicksTheRegionAfterSignInAndChangesItInSettings() throws Exception {
        LoginHelper.setPrivacyAgree(true);
        Pages.open(LoginFragment.class, null).findViewById(R.id.hand_login_tv).performClick();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda keep the intent it polled; Pages.next() stays null
        // until sign-in finishes and starts the region step.
        await(() -> (next[0] = Pages.next()) != null);
        assertEquals(RegionSelectFragment.class.getName(), Pages.pageOf(next[0]));
        CommonBaseActivity regionStep = Pages.start(next[0]);
        TextView country = regionStep.findViewById(R.id.select_country_btn);
        // The advised country is loaded asynchronously, so Next is pressed only once the button
        // shows a name.
        await(() -> country.getText().length() > 0);
        regionStep.findViewById(R.id.country_select_next_btn).performClick();
        await(() -> (next[0] = Pages.next()) != null);
        // Going on from the region step saves the advised country in lowercase as "us".
        assertEquals("us", StartSharePrefConfig.getInstance().getCurrentRegion());

        View regionRow = Pages.open(SettingFragment.class, null).findViewById(R.id.set_region_view);
        assertEquals(View.VISIBLE, regionRow.getVisibility());
        regionRow.performClick();
        RecyclerView countries = Pages.start(Pages.next()).findViewById(R.id.country_recycleView);
        await(() -> countries.getAdapter() != null);
        // Tapping the first row opens a confirm dialog, and the row's tag holds the CountryItem
        // whose code is compared below.
        DeviceScreens.tapRow(countries, 0);
        String chosen = ((CountryBean.CountryItem) countries.findViewHolderForAdapterPosition(0).itemView.getTag()).country;
        ((MLAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The new region is saved only after the negative button and a server round trip, and it
        // is stored in lowercase, hence the lowercase comparison.
        await(() -> chosen.toLowerCase().equals(StartSharePrefConfig.getInstance().getCurrentRegion()));
        assertEquals(chosen.toLowerCase(), StartSharePrefConfig.getInstance().getCurrentRegion());
    }

    /** A new user whose region is Germany: the birthday step takes the country's minimum age (16) and Next goes on. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the platform's own wheel (the legacy shadow keeps displayed texts off it)
    public void newUserWithARegionPassesTheBirthdayStep() throws Exception {
        LoginHelper.setPrivacyAgree(true);
        // An explicit account named "1001" gives the app a signed-in user, and saveRegion sets the
        // region to Germany.
        AccountManager.get(ApplicationProvider.getApplicationContext()).addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        RegionHelper.saveRegion("de", "DE");
        // Step index 1 in both LoginHelper and key_param1 places the page at the birthday step of
        // setup.
        LoginHelper.setInfoSetIndex(1);
        Bundle step = new Bundle();
        step.putInt("key_param1", 1);
        CommonBaseActivity birthday = Pages.open(BirthdaySetFragment.class, step);
        // minAge is filled in asynchronously, and for region de it is 16.
        await(() -> BirthdayPicker.minAge > 0);
        assertEquals(16, BirthdayPicker.minAge);
        // the year wheel reads the default year at its centre
        ViewGroup yearWheel = (ViewGroup) ((ViewGroup) birthday.findViewById(R.id.picker_left)).getChildAt(0);
        EditText year = null;
        // Keeps the last EditText child of the wheel, the one showing the centre value; if the
        // wheel has none, year stays null and the assertion throws.
        for (int i = 0; i < yearWheel.getChildCount(); i++) {
            year = yearWheel.getChildAt(i) instanceof EditText ? (EditText) yearWheel.getChildAt(i) : year;
        }
        assertEquals("1990", year.getText().toString());
        birthday.findViewById(R.id.bottom_button_tv).performClick();
        // Next with the default year 1990, well past the minimum age of 16, moves on to the height
        // step.
        assertEquals(HeightSetFragment.class.getName(), Pages.pageOf(Pages.next()));
    }

    /** Runs the main looper until done (the app's requests go to the local server), 60 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 60 s of wall time; on timeout the method returns quietly and the
        // assertion that follows reports the failure.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            // The sleep gives the HTTP threads real time to answer between looper runs.
            Thread.sleep(10);
        }
    }
}
