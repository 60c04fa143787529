/*
 * Opens the staging page in CommonBaseActivity and checks that turning on a staging switch stores
 * its index under staging_index in PreferenceUtils. The first test then reopens the page to see
 * that the stored choice shows as checked. The second test starts from index 1 to see that
 * choosing staging two overwrites it with 2.
 */
package com.xiaomi.wearable.nfc.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.PreferenceUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.button.TitleDescAndSwitcher;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The staging page: the TSM backend chosen there is kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class StagingFragmentTest {

    private static Activity openStagingPage() {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(StagingFragment.class).build();
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // The start intent is taken from the shadow application and built by hand, because
        // Robolectric records starts without launching them.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(com.xiaomi.wearable.common.base.ui.CommonBaseActivity.class, intent).setup().get();
        // Runs the work the page posted during setup, so the switches show the stored state before
        // the test reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static TitleDescAndSwitcher switcher(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void choosingStagingOneKeepsItAndThePageReopensWithIt() {
        Activity page = openStagingPage();

        // The sliding button is set checked without a click, and the assert below shows that the
        // index is stored on that change alone.
        switcher(page, R.id.staging1_switch_btn).getSlidingButton().setChecked(true);

        // DEFAULT_STAGING_INDEX is only the fallback for a missing key; reading 1 shows the choice
        // was written.
        assertEquals(1, PreferenceUtils.getInstance().getInt("staging_index", StagingFragment.DEFAULT_STAGING_INDEX));
        // A second page opened on the same application reads the stored index and shows staging
        // one checked.
        assertTrue(switcher(openStagingPage(), R.id.staging1_switch_btn).getSlidingButton().isChecked());
    }

    @Test
    public void choosingStagingTwoAfterStagingOneKeepsItsOwnIndex() {
        // Seeded with 1 so that staging one is the current choice before staging two is picked.
        PreferenceUtils.getInstance().putInt("staging_index", 1);
        Activity page = openStagingPage();

        switcher(page, R.id.staging2_switch_btn).getSlidingButton().setChecked(true);

        // Reading 2 rather than 1 shows that the second switch writes its own index over the old
        // one.
        assertEquals(2, PreferenceUtils.getInstance().getInt("staging_index", StagingFragment.DEFAULT_STAGING_INDEX));
    }
}
