/*
 * Builds DebugActivity through the full Robolectric lifecycle in its own sandbox. It checks only
 * that the activity stays open and that its content frame received a layout.
 */
package com.xiaomi.wearable.common.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The developer tools screen opens with its list of tools. */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.DebugActivityTest")
public class DebugActivityTest {

    @Test
    public void debugScreenOpensWithItsTools() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        // An activity that calls finish during creation would report isFinishing as true, so this
        // shows it stayed open.
        assertFalse(activity.isFinishing());
        View content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame that setContentView fills, so it has no children until
        // a layout is set.
        assertTrue(((ViewGroup) content).getChildCount() > 0);
    }
}
