/*
 * Drives HealthWebViewActivity under Robolectric in two ways. In the first, the page is launched
 * through SessionManager from a plain host activity, and the test follows the intent that call
 * starts. It checks the title text and the loaded URL, then calls the page's JS bridge directly to
 * add a share button. In the second, the page is launched from a deep-link intent that names a
 * main tab, and a back press must start MainActivity with the switch-tab action and that tab. The
 * find helper walks the decor view tree depth-first to locate widgets by class.
 */
package com.xiaomi.wearable.health.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.Pages;

import app.webview.bridge.HealthJsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** A health plan page opened from a card, and the page's buttons set through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.HealthWebViewActivityTest")
public class HealthWebViewActivityTest {

    @Test
    public void planPageLoadsUnderItsTitleAndTakesTheShareButtonThePageSets() {
        // The card activity exists only as the caller whose shadow records the intent that
        // openHealthWebPage starts.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager.getInstance().openHealthWebPage(card, "Plans", "http://127.0.0.1:8780/plan/1");
        // The page is built from exactly the recorded intent, so the title and URL reach it the
        // way the app's launcher packs them.
        HealthWebViewActivity page = Robolectric.buildActivity(HealthWebViewActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // Runs work the page posted while starting, so the title and the load are done before the
        // asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(Pages.texts(page.getWindow().getDecorView()).contains("Plans"));
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1:8780/plan/1", shadowOf(web).getLastLoadedUrl());

        // The page's bridge is looked up under the name "m2w"; the cast throws if an object of
        // another type is registered there.
        HealthJsBridge bridge = (HealthJsBridge) shadowOf(web).getJavascriptInterface("m2w");
        bridge.setOptionButton("{\"items\":[{\"type\":\"share\"}]}");
        // The bridge call may post its title bar change, so the main looper is idled before the
        // right icon is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, find(page.getWindow().getDecorView(), TitleBar.class).getRightIcon().getVisibility());
    }

    /** Opened from a deep link while the main screen is up: back goes to the tab the link names. */
    @Test
    public void backFromADeepLinkSwitchesTheMainScreenToTheLinksTab() {
        Application app = ApplicationProvider.getApplicationContext();
        // Only the presence of a running main screen matters here, so the built controller is not
        // kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent link = new Intent(app, HealthWebViewActivity.class)
                .putExtra("URL", "http://127.0.0.1:8780/plan/1")
                .putExtra(HealthWebViewActivity.IS_FROM_SCHEMA_KEY, true)
                .putExtra(HealthWebViewActivity.BACK_MAIN_TAB_KEY, MainTab.Data.getIndex());
        HealthWebViewActivity page = Robolectric.buildActivity(HealthWebViewActivity.class, link).setup().get();
        // Drains every intent started so far, including any from MainActivity's setup, so the next
        // getNextStartedActivity returns only what the back press starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far
        }

        page.onBackPressed();

        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(MainActivity.ACTION_SWITCH_TAB, main.getAction());
        // The default of -1 makes a missing tab extra fail unless the Data index itself were -1.
        assertEquals(MainTab.Data.getIndex(), main.getIntExtra(MainActivity.KEY_TAB, -1));
    }

    /**
     * Pre-order depth-first search in which the view itself counts. It returns the first match or
     * null, and callers dereference the result directly, so a missing widget ends the test with a
     * NullPointerException.
     */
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
