/*
 * Opens the Wear OS update and guide fragments through Pages.open, the same route the app uses,
 * and checks what they show or start. The update test passes a DeviceModel.LatestVersion and a
 * device string in the argument bundle. The guide test opens with no arguments, clicks the button,
 * and reads the started intent back from Pages.next.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Wear OS guide and update pages, opened as the app opens pages. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.WearosPagesTest")
public class WearosPagesTest {

    @Test
    public void updatePageShowsTheNewVersionAndItsChanges() {
        DeviceModel.LatestVersion latest = new DeviceModel.LatestVersion();
        latest.version = "1.0.3.2";
        latest.changeLog = "Faster sync";
        Bundle args = new Bundle();
        args.putSerializable("key_param1", latest);
        args.putString("key_param2", "wearos-watch");

        CommonBaseActivity activity = Pages.open(WearosUpdateFragment.class, args);

        assertEquals("V1.0.3.2", ((TextView) activity.findViewById(R.id.version_info)).getText().toString());
        assertEquals("Faster sync", ((TextView) activity.findViewById(R.id.change_log)).getText().toString());
    }

    @Test
    public void guideWithoutTheCompanionAppOpensItsStorePage() {
        CommonBaseActivity activity = Pages.open(WearosGuideFragment.class, null);

        activity.findViewById(R.id.open_wearos_button).performClick();

        // Pages.next returns the intent the click started. The expected result is a view intent
        // for the companion app's store page, the branch the guide takes when the app isn't
        // installed.
        Intent next = Pages.next();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("market://details?id=com.google.android.wearable.app.cn", next.getDataString());
    }
}
