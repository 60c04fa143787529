/*
 * Opens VO2MaxFragment through Pages.open with a VO2 max value of 49 and checks which of the three
 * level rows shows its arrow.
 */
package com.xiaomi.wearable.health.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.wearable.data.Pages;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The VO2 max page as "Me" opens it with the profile's value. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.VO2MaxFragmentTest")
public class VO2MaxFragmentTest {

    @Test
    public void valueOnALevelsLowerBoundMarksThatLevel() {
        Bundle args = new Bundle();
        args.putInt(VO2MaxFragment.VO2_MAX_VALUE_KEY, 49);
        Activity page = Pages.open(VO2MaxFragment.class, args);

        // With 49, only the improve row's arrow is visible; the other two are INVISIBLE rather
        // than GONE, so they still take their space.
        assertEquals(View.VISIBLE, arrowOf(page, R.id.effect_improve));
        assertEquals(View.INVISIBLE, arrowOf(page, R.id.effect_keep));
        assertEquals(View.INVISIBLE, arrowOf(page, R.id.effect_increase));
    }

    /**
     * level is the id of a level row, and the arrow is looked up inside that row, because every
     * row uses the same effect_arrow_img id.
     */
    private static int arrowOf(Activity page, int level) {
        return page.findViewById(level).findViewById(R.id.effect_arrow_img).getVisibility();
    }
}
