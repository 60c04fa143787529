/*
 * Builds a TitleBar in code against a plain Activity, sets a title and reads it back through
 * getTitleView. It then clicks the left icon twice in a row and counts how many times the listener
 * runs.
 */
package com.xiaomi.wearable.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The title bar every screen shows: its views are bound from widget_title_bar, and a double tap on
 * the back icon goes back once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleBarTest {

    @Test
    public void doubleTapOnBackIconReachesTheListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar bar = new TitleBar(activity);
        bar.setTitle("Settings");
        assertEquals("Settings", bar.getTitleView().getText().toString());

        // A one-element array so the lambda can increment a counter that a captured local could
        // not.
        int[] backs = {0};
        bar.setOnLeftIconClickListener(() -> backs[0]++);
        View back = bar.getLeftIcon();
        assertNotNull(back);
        back.performClick();
        // The two clicks come with no time passing between them; a count of 1 shows that the
        // second click is dropped.
        back.performClick();

        assertEquals(1, backs[0]);
    }
}
