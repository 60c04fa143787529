/*
 * Robolectric tests that open the wallet's pages through the app's own entry points and check what
 * each page shows. Each test calls a static starter or SessionManager, takes the intent the
 * shadowed Application recorded, and builds that activity with open, so the real launch path is
 * exercised instead of building the activity directly. The wallet home is checked for its
 * empty-state views, the add-card page for its transit entry and the page that entry leads to, and
 * the door-card page for its protocol label.
 */
package com.xiaomi.wearable.nfc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.miui.tsmclient.ui.CardListFragment;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowLooper;

/** The wallet's pages, opened the way the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class WalletPagesTest {

    /**
     * The activity class comes from the intent's component by reflection, so one helper serves any
     * page the app starts; an intent with no component throws here.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, and idling the main looper
        // afterwards runs work posted during start-up before the test reads any view.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The page in CommonBaseActivity, as gotoPage/SessionManager open it. */
    private static Activity openPage(Class<?> fragment) throws ClassNotFoundException {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(fragment).build();
        // The start comes from the Application context rather than an activity, which is why the
        // platform needs FLAG_ACTIVITY_NEW_TASK here.
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // getNextStartedActivity removes the recorded intent; if nothing was started it returns
        // null and open fails on the missing component.
        return open(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void walletHomeWithoutCardsShowsTheEmptyTransitAndDoorCards() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        CardManagerActivity.start(app, null);
        Activity activity = open(shadowOf(app).getNextStartedActivity());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_transit_iv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_door_iv).getVisibility());
        // A fresh test application holds no cards, so the transit list has no rows at all, not
        // just hidden ones.
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.transit_card_items_layout)).getChildCount());
    }

    @Test
    public void addCardTransitEntryOpensTheTransitCardList() throws Exception {
        Activity activity = openPage(AddCardFragment.class);
        // As opened through the session manager, this page hides its close button.
        assertEquals(View.GONE, activity.findViewById(R.id.select_close_btn).getVisibility());
        assertEquals(activity.getString(R.string.trans_card_title), ((TextView) activity.findViewById(R.id.select_trans_card_layout)).getText().toString());

        activity.findViewById(R.id.select_trans_card_layout).performClick();

        // The click starts the card list for a result, so the intent is read from the activity's
        // shadow, not the application's.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The "fragment_param" extra carries the FragmentParams whose class name tells the common
        // host which fragment to show.
        FragmentParams params = next.getParcelableExtra("fragment_param");
        assertEquals(CardListFragment.class.getName(), params.getClassName());
    }

    @Test
    public void doorCardPageShowsItsProtocolLink() throws Exception {
        Activity activity = openPage(AddDoorCardFragment.class);

        TextView protocol = activity.findViewById(R.id.add_door_card_protocols);
        // The label wraps the protocol string resource in 《 》 brackets.
        assertEquals("《" + activity.getString(R.string.add_door_card_protocol) + "》", protocol.getText().toString());
    }
}
