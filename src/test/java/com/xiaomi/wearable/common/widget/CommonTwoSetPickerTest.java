/*
 * Builds the picker in a bare activity, sets a right value of 2.7 and checks that it reads back as
 * the integer 27, so the right column holds its value in tenths.
 */
package com.xiaomi.wearable.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two-column picker's right column holds a value in tenths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonTwoSetPickerTest {

    @Test
    public void decimalRightValueKeepsItsTenths() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTwoSetPicker picker = new CommonTwoSetPicker(activity);
        picker.setPickerRange(0, 100, 0, false);

        picker.setCurrentRightValue(2.7f);

        // 2.7 × 10 = 27: the getter is expected to return the stored tenths as an int, not the
        // float that was set.
        assertEquals(27, picker.getCurrentRightValue());
    }
}
