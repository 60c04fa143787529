/*
 * Helpers for tests that open pages. open asks SessionManager to start a fragment page, takes the
 * intent this produces from the application's started-activity queue, and builds a
 * CommonBaseActivity from it. next, pageOf and argsOf read the intents that pages start; pageOf
 * and argsOf do so through the FragmentParams stored under fragment_param.
 */
package com.xiaomi.wearable.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** Opens a page the way the app does (SessionManager into CommonBaseActivity) and reads where pages lead. */
public final class Pages {
    private Pages() {
    }

    public static CommonBaseActivity open(Class<? extends Fragment> page, Bundle args) {
        FragmentParams params = new FragmentParams.Builder().setFragmentClass(page).setArguments(args).build();
        // The page is started from the application context, hence the new-task flag, and the
        // intent lands in the application's shadow queue, where next() finds it.
        SessionManager.getInstance().startCommonFragment(ApplicationProvider.getApplicationContext(),
                Intent.FLAG_ACTIVITY_NEW_TASK, params);
        // next() runs straight after the start, so it returns the intent this call produced unless
        // something was already queued.
        return start(next());
    }

    public static CommonBaseActivity start(Intent intent) {
        // setup takes the activity through create to resume; idling afterwards lets work it
        // posted, such as fragment transactions, finish.
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next activity the app started, or null. */
    public static Intent next() {
        ShadowLooper.idleMainLooper();
        // Each call consumes the intent it returns, so a second call yields the next one or null.
        return shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
    }

    /** The page class a CommonBaseActivity intent opens. */
    public static String pageOf(Intent intent) {
        // An intent without fragment_param gives null params, and the next line then throws
        // NullPointerException; argsOf behaves the same way.
        FragmentParams params = intent.getParcelableExtra("fragment_param");
        return params.getClassName();
    }

    public static Bundle argsOf(Intent intent) {
        FragmentParams params = intent.getParcelableExtra("fragment_param");
        return params.getBundle();
    }
}
