package com.xiaomi.wearable.data;

import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.AppTestRunner;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.health.widget.WeightFragment;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Weight page, opened as the app opens it. */
@RunWith(AppTestRunner.class)
public class WeightScreenTest {

    /** Weight with no stored record: the empty-data hint. */
    @Test
    public void weightWithoutRecordsShowsEmptyData() {
        CommonBaseActivity activity = Pages.open(WeightFragment.class, null);
        assertTrue(Pages.texts(activity.getWindow().getDecorView())
                .contains(ApplicationProvider.getApplicationContext().getString(R.string.weight_empty_data)));
    }
}
