package com.xiaomi.wearable.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.AppTestRunner;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.data.sportbasic.step.StepFragment;
import com.xiaomi.wearable.health.widget.WeightFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Steps chart page, weight page and the Health tab, opened as the app opens them. */
@RunWith(AppTestRunner.class)
public class DataChartsTest {

    /** Steps page: the chart page with its content (bound views, scroll area) is up. */
    @Test
    public void stepPageIsShown() {
        CommonBaseActivity activity = Pages.open(StepFragment.class, null);
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof StepFragment);
        assertTrue(page.isResumed());
    }

    /** Weight with no stored record: the empty-data hint. */
    @Test
    public void weightWithoutRecordsShowsEmptyData() {
        CommonBaseActivity activity = Pages.open(WeightFragment.class, null);
        assertTrue(Pages.texts(activity.getWindow().getDecorView())
                .contains(ApplicationProvider.getApplicationContext().getString(R.string.weight_empty_data)));
    }

    /** Health tab through MainActivity's SWITCH_TAB. */
    @Test
    public void healthTabIsSelected() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class)
                .setAction(MainActivity.ACTION_SWITCH_TAB).putExtra(MainActivity.KEY_TAB, MainTab.Health.getIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainTab.Health, main.getCurrentTab());
    }
}
