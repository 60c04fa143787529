/*
 * Tests the first-run flow: the manifest's launcher is the consent page, agreeing stores the
 * consent flags and opens the splash, a signed-out splash opens sign-in, local sign-in adds an
 * account, the region page shows a preset country, profile setup moves through SetupNavigator's
 * steps, and logout clears the session. Pages helpers host fragments in CommonBaseActivity and pop
 * the intents the app starts. Flags in LoginHelper carry state from one step to the next, so each
 * test first sets the flags its step expects.
 */
package com.xiaomi.wearable.start;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.start.login.LoginFragment;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable.start.privacy.PrivacyActivity;
import com.xiaomi.wearable.start.region.RegionSelectFragment;
import com.xiaomi.wearable.start.set.ui.BirthdaySetFragment;
import com.xiaomi.wearable.start.splash.SplashActivity;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import app.prefs.LoginHelper;
import start.profile.SetupNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** First run: consent, splash, sign-in, region, profile setup; and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.StartFlowTest")
public class StartFlowTest {

    @Test
    public void appStartsOnTheConsentPage() {
        android.app.Application app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Asks the package manager for MAIN/LAUNCHER activities in this package and takes the
        // first; if there are none, get(0) throws.
        String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;

        assertEquals(PrivacyActivity.class.getName(), launcher);
        // The application Robolectric created must be the same instance the static getter returns,
        // and it starts signed out.
        assertEquals(app, WearableApplication.getInstance());
        assertFalse(WearableApplication.getInstance().isLoggedIn());
    }

    @Test
    public void privacyAgreeStoresConsentAndOpensSplash() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        ((android.widget.CheckBox) activity.findViewById(R.id.camera_radio)).setChecked(true);
        activity.findViewById(R.id.privacy_agree_btn).performClick();

        Intent next = Pages.next();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LoginHelper.isPrivacyAgree());
        assertTrue(LoginHelper.isPrivacyCamera());
        assertFalse(LoginHelper.isPrivacyPhone());
    }

    @Test
    public void splashWhenSignedOutOpensSignIn() {
        // Consent is stored beforehand, and with no login tag the splash routes to the sign-in
        // fragment.
        LoginHelper.setPrivacyAgree(true);
        Robolectric.buildActivity(SplashActivity.class).setup();

        assertEquals(LoginFragment.class.getName(), Pages.pageOf(Pages.next()));
    }

    @Test
    public void localSignInAddsTheAccount() {
        LoginHelper.setPrivacyAgree(true);
        CommonBaseActivity activity = Pages.open(LoginFragment.class, null);
        activity.findViewById(R.id.hand_login_tv).performClick();
        // The click queues the local sign-in on the main looper; idling runs it so the account
        // exists before the check.
        ShadowLooper.idleMainLooper();

        assertNotNull(MiAccountManager.get(ApplicationProvider.getApplicationContext()).getXiaomiAccount());
    }

    @Test
    public void regionPageShowsThePresetCountry() {
        Bundle args = new Bundle();
        // key_param1 carries the preset country code, which the page shows as its display name:
        // "at" becomes "Austria".
        args.putString("key_param1", "at");
        CommonBaseActivity activity = Pages.open(RegionSelectFragment.class, args);

        assertEquals("Austria", ((TextView) activity.findViewById(R.id.select_country_btn)).getText().toString());
    }

    @Test
    public void profileSetupSexStepStoresSexAndOpensBirthday() {
        SetupNavigator.getInstance().setProfile(new UserModel.UserProfile());
        // An empty profile with step index 0 makes openFirstStep start the sex step, which
        // Pages.start then builds.
        LoginHelper.setInfoSetIndex(0);
        SetupNavigator.getInstance().openFirstStep();
        CommonBaseActivity activity = Pages.start(Pages.next());
        // Pressing the bottom button without a choice keeps the default sex, "male", and moves on
        // to step 1, the birthday page.
        activity.findViewById(R.id.bottom_button_tv).performClick();

        Intent next = Pages.next();
        assertEquals(BirthdaySetFragment.class.getName(), Pages.pageOf(next));
        assertEquals(1, Pages.argsOf(next).getInt("key_param1"));
        assertEquals("male", SetupNavigator.getInstance().getProfile().sex);
    }

    /** A profile with sex and weight skips the setup steps; one without starts at the first. */
    @Test
    public void setupStartsOnlyForAnIncompleteProfile() {
        UserModel.UserProfile profile = new UserModel.UserProfile();
        // An empty profile starts at step 0; once sex and weight are set, INVALID_INDEX means
        // setup is skipped.
        assertEquals(0, SetupNavigator.getInstance().resolveStartIndex(profile));
        profile.sex = "female";
        profile.weight = 55;
        assertEquals(SetupNavigator.INVALID_INDEX, SetupNavigator.getInstance().resolveStartIndex(profile));
    }

    @Test
    public void logoutClearsTheSessionAndOpensSplash() {
        LoginHelper.setLoginTag(true);
        AtomicReference<Boolean> result = new AtomicReference<>();
        // result::set records the callback's outcome; idling three seconds of looper time runs the
        // delayed logout work so the callback and the splash start happen first.
        LogoutHelper.logoutAccount(true, result::set);
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(Boolean.TRUE, result.get());
        assertFalse(LoginHelper.isLoginTag());
        assertEquals(SplashActivity.class.getName(), Pages.next().getComponent().getClassName());
    }
}
