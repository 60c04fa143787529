/*
 * Drives app pages inside Robolectric tests the way a user reaches them, and reads what they show.
 * open and tap take the intent the app started from a shadow, build it as a CommonBaseActivity and
 * idle the main looper. dataTab builds MainActivity on its data tab and polls until cards arrive,
 * and cardTypes, fromDataTab and tap find one card and open its page. store writes the fitness
 * records these pages read, and texts and textsWith collect a view tree's visible text. Every wait
 * idles the main looper between sleeps, so results posted from background threads get delivered.
 */
package com.xiaomi.wearable.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import androidx.recyclerview.widget.RecyclerView;

import app.fitness.db.FitnessDataDbHelper;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.db.table.RecordEntity;
import com.xiaomi.wearable.home.devices.DeviceScreens;
import com.xiaomi.wearable2.R;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** Opens a page the way the app does: FragmentParams + SessionManager.startCommonFragment into CommonBaseActivity. */
public final class Pages {
    /**
     * No instances: every member is static.
     */
    private Pages() {
    }

    /**
     * The page is started through SessionManager, not by an intent built here, so the intent
     * carries whatever startCommonFragment puts in it. The shadow application records the start
     * instead of launching, and Robolectric then builds and sets up that intent. args may be null,
     * and then no arguments are set.
     */
    public static CommonBaseActivity open(Class<? extends Fragment> page, Bundle args) {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams.Builder builder = new FragmentParams.Builder().setFragmentClass(page);
        if (args != null) {
            builder.setArguments(args);
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
        // not from an activity.
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, builder.build());
        // This takes the recorded intent off the shadow's queue, so each started activity is
        // handed out once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, intent).setup().get();
        // Runs what setup posted to the main looper, such as fragment transactions, so the page's
        // views exist when the caller reads them.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Stores one record as sync does (FitnessDataDbHelper), with the current zone offset. */
    public static void store(String did, String key, String tag, long time, String values) {
        RecordEntity entity = new RecordEntity();
        entity.setKey(key);
        entity.setDid(did);
        entity.setTime(time);
        entity.setTag(tag);
        // TimeZone.getOffset takes and returns milliseconds, while time and the stored offset are
        // in seconds. At UTC+8 it returns 28_800_000 ms, and 28800 is stored. The offset is taken
        // at the record's own time, so it follows daylight saving.
        entity.setZoneOffset(TimeZone.getDefault().getOffset(time * 1000L) / 1000);
        entity.setValues(values);
        FitnessDataDbHelper.saveFitnessData(entity);
    }

    /** Opens the data tab of MainActivity and waits for its cards (they come with the day's data, from a background thread). */
    public static RecyclerView dataTab() throws InterruptedException {
        Application ctx = ApplicationProvider.getApplicationContext();
        // ACTION_SWITCH_TAB with KEY_TAB makes MainActivity start on the data tab.
        Intent intent = new Intent(ctx, MainActivity.class).setAction(MainActivity.ACTION_SWITCH_TAB)
                .putExtra(MainActivity.KEY_TAB, MainTab.Data.getIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView cards = main.findViewById(R.id.recycler);
        // Polls every 20 ms for up to 120 s. On timeout the list is returned as it stands, and the
        // caller's own checks decide.
        long end = System.currentTimeMillis() + 120_000;
        // A count of 2 or less means only the calendar header and the sort footer are there, with
        // no card yet.
        while (cards.getAdapter().getItemCount() <= 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return cards;
    }

    /** The view types of the data tab's rows: card data types, with the calendar header first and the sort footer last. */
    public static List<Integer> cardTypes(RecyclerView cards) {
        List<Integer> types = new ArrayList<>();
        // Reads the adapter, not the laid-out children, so rows that are off screen are counted
        // too.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            types.add(cards.getAdapter().getItemViewType(i));
        }
        return types;
    }

    /** Taps the row at the position, as a finger does, and opens the page it starts. */
    public static CommonBaseActivity tap(RecyclerView cards, int position) {
        // Scrolls first so the row gets a view holder, and lays the list out so the row has bounds
        // to tap.
        cards.scrollToPosition(position);
        DeviceScreens.layOut(cards);
        DeviceScreens.tapRow(cards, position);
        // The list's context may wrap the activity, for example in a ContextThemeWrapper. Base
        // contexts are unwrapped until the Activity whose shadow recorded the start is found. A
        // context that is neither a wrapper nor an activity fails the cast.
        android.content.Context context = cards.getContext();
        while (!(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        // The tapped row must have started an activity, and that intent becomes the returned page.
        Intent next = shadowOf((Activity) context).getNextStartedActivity();
        CommonBaseActivity page = Robolectric.buildActivity(CommonBaseActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /** Opens the data tab, taps the card of the data type and opens the page it starts. */
    public static CommonBaseActivity fromDataTab(int type) throws InterruptedException {
        RecyclerView cards = dataTab();
        // indexOf gives the first row of that view type, or -1 when the data tab has no such card.
        int position = cardTypes(cards).indexOf(type);
        if (position < 0) {
            throw new AssertionError("no card of type " + type);
        }
        return tap(cards, position);
    }

    /** Whether one of the texts holds the part. */
    public static boolean shows(List<String> texts, String part) {
        return texts.stream().anyMatch(text -> text.contains(part));
    }

    /** The texts the screen shows once one holds the expected part (data arrives from a background thread), or after 30 s. */
    public static List<String> textsWith(Activity screen, String expected) throws InterruptedException {
        // Polls every 20 ms until some text contains expected, or until the 120_000 ms deadline
        // passes. It returns the last snapshot either way, so callers assert on it themselves.
        long end = System.currentTimeMillis() + 120_000;
        List<String> shown = texts(screen.getWindow().getDecorView());
        while (!shows(shown, expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            shown = texts(screen.getWindow().getDecorView());
        }
        return shown;
    }

    /** The texts the screen shows (visible text views), in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An INVISIBLE or GONE view is dropped together with its whole subtree. Its ancestors are
        // already known to be visible, because recursion never enters a hidden group.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Any TextView subclass counts, a Button included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Depth-first, children in index order, which gives the tree order the list promises.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
