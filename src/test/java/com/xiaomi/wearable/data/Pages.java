package com.xiaomi.wearable.data;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Opens a page the way the app does: FragmentParams + SessionManager.startCommonFragment into CommonBaseActivity. */
public final class Pages {
    private Pages() {
    }

    public static CommonBaseActivity open(Class<? extends Fragment> page, Bundle args) {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentParams.Builder builder = new FragmentParams.Builder().setFragmentClass(page);
        if (args != null) {
            builder.setArguments(args);
        }
        SessionManager.getInstance().startCommonFragment(app, Intent.FLAG_ACTIVITY_NEW_TASK, builder.build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        CommonBaseActivity activity = Robolectric.buildActivity(CommonBaseActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts the screen shows (visible text views), in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
