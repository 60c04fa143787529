package com.xiaomi.wearable.health.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RobolectricTestRunner;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.Pages;

import app.webview.bridge.HealthJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A health plan page opened from a card, and the page's buttons set through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthWebViewActivityTest")
public class HealthWebViewActivityTest {

    @Test
    public void planPageLoadsUnderItsTitleAndTakesTheShareButtonThePageSets() {
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager.getInstance().openHealthWebPage(card, "Plans", "http://127.0.0.1:8780/plan/1");
        HealthWebViewActivity page = Robolectric.buildActivity(HealthWebViewActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(Pages.texts(page.getWindow().getDecorView()).contains("Plans"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:8780/plan/1", shadowOf(web).getLastLoadedUrl());

        HealthJsBridge bridge = (HealthJsBridge) shadowOf(web).getJavascriptInterface("m2w");
        bridge.setOptionButton("{\"items\":[{\"type\":\"share\"}]}");
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, find(page.getWindow().getDecorView(), TitleBar.class).getRightIcon().getVisibility());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
