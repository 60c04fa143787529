/*
 * JavaScript bridge for health web pages. It decodes JSON menu, option-button and share requests
 * and forwards them to HealthWebCallback on the main thread, and it posts plan add and remove
 * events on EventBus. The menu, button and share calls are ignored when the web view callback is
 * invalid.
 */
package app.webview.bridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.base.ui.webview.InnerJavaScriptImpl;
import com.xiaomi.wearable.common.base.ui.webview.WebViewCallback;
import com.xiaomi.wearable.common.event.HealthPlanChangeEvent;
import com.xiaomi.wearable.common.util.JsonUtils2;
import com.xiaomi.wearable.health.data.OptionButton;
import com.xiaomi.wearable.health.data.OptionMenu;
import com.xiaomi.wearable.health.web.HealthWebCallback;

import app.core.log.Logger2;

import org.greenrobot.eventbus.EventBus;

public class HealthJsBridge extends InnerJavaScriptImpl {
    private HealthWebCallback healthCallback;

    public HealthJsBridge(@NonNull WebViewCallback callback, HealthWebCallback healthCallback) {
        super(callback);
        this.healthCallback = healthCallback;
    }

    /**
     * True when the inherited WebViewCallback is missing or reports itself invalid.
     */
    private boolean isWebViewInvalid() {
        if (callback == null || callback.isInValid()) {
            return true;
        }
        return false;
    }


    @JavascriptInterface
    public void setPopMenu(String json) {
        if (isWebViewInvalid()) {
            return;
        }
        Logger2.log("|WEBVIEW|JavascriptInterface，setPopMenu:" + json);
        // healthCallback may be null from the constructor. In that case calls are ignored after
        // logging.
        if (json == null || healthCallback == null) {
            return;
        }
        OptionMenu optionButton = JsonUtils2.fromJson(json, OptionMenu.class);
        if (optionButton != null) {
            // JavascriptInterface methods run on a WebView background thread, so UI updates are
            // posted to mainHandler. JSON that decodes to null is dropped without a call.
            mainHandler.post(() -> healthCallback.updateOptionMenu(optionButton));
        }
    }

    @JavascriptInterface
    public void setOptionButton(String json) {
        if (isWebViewInvalid()) {
            return;
        }
        Logger2.log("|WEBVIEW|JavascriptInterface，setOptionButton:" + json);
        if (json == null || healthCallback == null) {
            return;
        }
        OptionButton optionButton = JsonUtils2.fromJson(json, OptionButton.class);
        if (optionButton != null) {
            mainHandler.post(() -> healthCallback.updateOptionButtons(optionButton));
        }
    }

    @JavascriptInterface
    public void triggerShare(String json) {
        if (isWebViewInvalid()) {
            return;
        }
        Logger2.log("|WEBVIEW|JavascriptInterface，triggerShare:" + json);
        if (json == null || healthCallback == null) {
            return;
        }
        OptionButton.MenuItem item = JsonUtils2.fromJson(json, OptionButton.MenuItem.class);
        if (item != null) {
            mainHandler.post(() -> healthCallback.shareItem(item));
        }
    }

    @JavascriptInterface
    public void setAlertTime(int id, long timestamp) {
    }

    /**
     * Unlike the calls above, this one posts even when the web view callback is invalid. true
     * marks an added plan and false a removed one.
     */
    @JavascriptInterface
    public void addPlanSuccess() {
        EventBus.getDefault().post(new HealthPlanChangeEvent(true));
    }

    @JavascriptInterface
    public void removePlanSuccess() {
        EventBus.getDefault().post(new HealthPlanChangeEvent(false));
    }
}
