/*
 * Calls SessionManager.openWebPage from the application context, then builds the activity from the
 * intent it started and inspects the WebView inside R.id.webview_container through Robolectric's
 * shadow. The first test checks the loaded URL, that the bridge registered under "m2w" is an
 * InnerJavaScriptImpl, and that its user id is null. The second test sets the PowerManager shadow
 * to ignore battery optimizations for this package before opening the page, then reads that answer
 * back through the bridge. findWebView is the search both tests use to reach the WebView.
 */
package com.xiaomi.wearable.common.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.base.ui.webview.InnerJavaScriptImpl;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A vendor web page opens through SessionManager.openWebPage with the JS bridge "m2w". */
// A sandbox of its own (the instrumented package is only its key): the app's Application starts once
// per process, as on a phone, and its singletons refuse a second start in a shared sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sandbox.CommonBaseWebViewActivityTest")
public class CommonBaseWebViewActivityTest {

    @Test
    public void openWebPageLoadsTheUrlWithTheJsBridge() {
        Application app = ApplicationProvider.getApplicationContext();
        // Nothing has to answer at this address: the shadow WebView only records the URL it was
        // asked to load, and that record is all the test reads.
        String url = "http://127.0.0.1:1/html/user-guide/index.html";
        SessionManager.getInstance().openWebPage(app, true, url);

        // openWebPage only starts an activity on the application, and Robolectric records the
        // intent instead of launching it, so the test builds the activity from that intent itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() takes the activity through create, start, resume and visible, so the page's
        // views and its WebView setup are done before the checks.
        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class, started).setup().get();
        // The WebView is found by searching the container's subtree, so the test does not depend
        // on where inside the container it sits.
        WebView webView = findWebView(page.findViewById(R.id.webview_container));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Object bridge = shadowOf(webView).getJavascriptInterface("m2w");
        assertTrue(bridge instanceof InnerJavaScriptImpl);
        assertEquals(null, ((InnerJavaScriptImpl) bridge).getUserId());
    }

    @Test
    public void bridgeAnswersWhetherBatteryOptimizationsAreIgnored() {
        Application app = ApplicationProvider.getApplicationContext();
        // This is set before openWebPage so the value is already in place when the bridge is
        // asked. The shadow keeps its answer per package name, so it must be this app's own
        // package.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        SessionManager.getInstance().openWebPage(app, true, "http://127.0.0.1:1/html/user-guide/index.html");

        CommonBaseWebViewActivity page = Robolectric.buildActivity(CommonBaseWebViewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView webView = findWebView(page.findViewById(R.id.webview_container));
        InnerJavaScriptImpl bridge = (InnerJavaScriptImpl) shadowOf(webView).getJavascriptInterface("m2w");
        assertTrue(bridge.isIgnoringBatteryOptimizations());
    }

    /**
     * Depth-first search. It returns the view itself if that is a WebView, otherwise the first
     * WebView found among a group's children in child order. It returns null when the subtree has
     * none, and also for a null view, because instanceof is false for null.
     */
    private static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
