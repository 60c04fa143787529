/*
 * Reuses LaunchSportTest's helpers to link a watch whose finish reply carries no file ids, starts
 * an outdoor run, presses finish and confirms the dialog that appears. Confirming must close the
 * sporting page without requesting any further page, such as the end screen. A settle after each
 * step lets the app's posted and delayed work run.
 */
package app.sport.zilong;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.MotionEvent;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.Pages;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.sport.launch.LaunchSportTest;
import app.sport.launch.ZiLongLaunchSportFragment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A run the watch finishes without the ids of its files is no valid sport: no report, no end screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.ZiLongSportingFinishTest")
public class ZiLongSportingFinishTest {

    @Test
    public void finishWithoutDataIdsConfirmsAndLeaves() throws Exception {
        // null finishIds: the watch answers the finish with an empty envelope.
        LaunchSportTest.linkWatch(null);
        Context app = ApplicationProvider.getApplicationContext();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        CommonBaseActivity launch = Pages.open(ZiLongLaunchSportFragment.class, null);
        launch.findViewById(R.id.go_btn).performClick();
        CommonBaseActivity sporting = Pages.start(Pages.next());
        LaunchSportTest.settle();

        // Only ACTION_DOWN is sent; advancing the looper in settle keeps the press held long
        // enough to count as a finish.
        sporting.findViewById(R.id.finish_sport_action)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        LaunchSportTest.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be an MLAlertDialog and showing, so its positive button is the confirm
        // under test.
        assertTrue(dialog instanceof MLAlertDialog && dialog.isShowing());
        ((MLAlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LaunchSportTest.settle();
        assertTrue(sporting.isFinishing());
        // A null Pages.next means no page was requested after the confirm.
        assertNull(Pages.next());
    }
}
