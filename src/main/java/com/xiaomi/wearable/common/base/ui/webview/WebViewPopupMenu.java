/*
 * Shows a drop-down PopupWindow of menu items supplied by a web page, and sends taps and share
 * actions back into the page by running JavaScript on a WebView. The activity and WebView are held
 * through weak references, and entry points return quietly once either is gone. A menu tap calls
 * window.miWear.dispatchEvent with the item index. Sharing first asks the page for
 * window.miWear.getShareData, then, on the main-thread Handler, shows a SharePopup with either the
 * parsed link data or a view of the WebView, the latter gated by storage permission. The popup
 * window, its container, the share popup and the measured menu width are created once and reused.
 */
package com.xiaomi.wearable.common.base.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.JsonUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.health.data.OptionMenu;
import com.xiaomi.wearable.health.data.OptionShare;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.share.SharePopup;
import modules.common.log.Logger;

public class WebViewPopupMenu {
    /**
     * %d takes the item index, e.g. index 2 gives dispatchEvent('popMenuClick',{index: 2}).
     */
    private final String popMenuClickScript = "window.miWear.dispatchEvent('popMenuClick',{index: %d})";
    private final String optionButtonClickScript = "window.miWear.dispatchEvent('optionButtonClick',{index: %d})";
    private final String getShareDataScript = "window.miWear.getShareData()";
    /**
     * Evaluates to false when the page defines window.miWear.getShareData and true otherwise; the
     * callback receives that value as the string "true" or "false".
     */
    private final String thirdPartyCheckScript = "javascript:(function isThirdPartyUrl(){" +
            "if(typeof(window.miWear)!='undefined' && typeof(window.miWear.getShareData)!='undefined' ){ return false; }else{ return true;}" +
            "})()";
    private WeakReference<Activity> activityRef;
    private WeakReference<WebView> webViewRef;
    /**
     * Created on the first showMenu call and then reused; a click on any item dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Callbacks from evaluateJavascript post their UI work through this main-looper handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Measured once after the first item is added and never reset, so later menus reuse this width
     * for dividers and the horizontal offset.
     */
    private int menuWidth = 0;

    private SharePopup shareDialog;


    public WebViewPopupMenu(WeakReference<Activity> context, WeakReference<WebView> webView) {
        this.webViewRef = webView;
        this.activityRef = context;
    }

    @SuppressLint({"ClickableViewAccessibility", "InflateParams", "DefaultLocale"})
    private View createMenuItemView(Context context, int index, int count, OptionMenu.MenuItem menuItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.titlebar_popup_menu_item, null);
        TextView titleView = view.findViewById(R.id.popup_menu_item_tv);

        titleView.setText(menuItem.getTitle());
        if (count == 1){
            view.setBackgroundResource(R.drawable.menu_bg_white_round);
        } else {
            if (index == 0){
                view.setBackgroundResource(R.drawable.menu_bg_white_top_round);
            } else if (index == count - 1){
                view.setBackgroundResource(R.drawable.menu_bg_white_bottom_round);
            } else {
                view.setBackgroundResource(R.drawable.menu_bg_white_round);
            }
        }

        Drawable drawable = null;
        // The base64 icon takes priority; an item of type "share" without a decodable icon gets
        // the built-in share icon, and any other item gets none. Icons are drawn 25dp square.
        Bitmap bitmap = ImageLoader.decodeBase64Image(menuItem.getIcon());
        if (null != bitmap){
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else if ("share".equals(menuItem.getType())){
            drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_popmenu_share));
        }

        if (null != drawable){
            final int sidePx = DensityUtils.dp2px(25.0F);
            drawable.setBounds(0, 0, sidePx, sidePx);
            titleView.setCompoundDrawables(drawable, null, null, null);
        }

        // The index is stored on the item and the item is kept as the view tag, so the click
        // handler reads the index back from the view.
        menuItem.setIndex(index);
        view.setTag(menuItem);


        RxClickHelper.subscribeDebouncedClicks(view, v -> {
            // The held WebView is cast to CustomWebView to reach setTouchFlag, which non-share
            // items set before the event is dispatched.
            CustomWebView webView = (CustomWebView) getWebView();
            if (null == webView) {
                return;
            }
            OptionMenu.MenuItem tagItem = (OptionMenu.MenuItem) view.getTag();
            if ("share".equals(tagItem.getType())) {
                share(getWebView(), tagItem.isShareTypeScreenShot());
            } else {
                webView.setTouchFlag(true);
            }
            // Share items also get the popMenuClick event, after share() has started asking the
            // page for its data.
            webView.evaluateJavascript(String.format(popMenuClickScript, tagItem.getIndex()), result -> Logger.info(String.format("%s menuEvent,index:%d result:%s", "|WEBVIEW|", tagItem.getIndex(), result)));
            popupWindow.dismiss();
        });

        return view;
    }

    /**
     * Dividers go only between items: three items give item, divider, item, divider, item.
     * measure(0, 0) uses an unspecified spec, so menuWidth is the container's natural width with
     * only the first item in it.
     */
    private void addMenuItems(Context context, LinearLayout container, List<OptionMenu.MenuItem> menuItems) {
        int count = menuItems.size();
        for (int index = 0; index < count; index ++) {
            OptionMenu.MenuItem item = menuItems.get(index);
            container.addView(createMenuItemView(context, index, count, item));

            if (menuWidth == 0) {
                container.measure(0, 0);
                menuWidth = container.getMeasuredWidth();
            }
            if (index < count - 1) {
                View divider = new View(context);
                divider.setBackgroundResource(R.drawable.layer_divider_line);
                divider.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, context.getResources().getDimensionPixelSize(R.dimen.common_divider_height)));
                container.addView(divider);
            }
        }
    }

    /**
     * The SharePopup is built from the activity on first use and reused; if the activity is gone,
     * nothing is shown.
     */
    private void showShareDialog(String title, String description, String url, String imageUrl) {
        if (null == shareDialog) {
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            shareDialog = new SharePopup(activity);
        }
        shareDialog.showLink(title, description, url, imageUrl);
    }

    private Context getContext() {
        return null != activityRef ? activityRef.get() : null;
    }

    private WebView getWebView() {
        return null != webViewRef ? webViewRef.get() : null;
    }

    /**
     * Screenshot-style sharing passes an empty title and description along with the WebView.
     */
    private void showWebViewShare() {
        if (null == shareDialog) {
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            shareDialog = new SharePopup(activity);
        }
        WebView webView = getWebView();
        if (null != webView) {
            shareDialog.showView("", "", webView);
        }
    }

    public void notifyOptionButtonClick(int index) {
        WebView webView = getWebView();
        if (null == webView) {
            return;
        }
        // Reports the option-button index to the page and only logs the script's result.
        webView.evaluateJavascript(String.format(optionButtonClickScript, index), result -> Logger.info(String.format("%s menuEvent,index:%d result:%s", "|WEBVIEW|", index, result)));
    }

    @SuppressLint("DefaultLocale")
    public void handleShareMenuClick(int index, boolean isShareTypeScreenShot) {
        WebView webView = getWebView();
        if (null == webView) {
            return;
        }

        //先判断是第三方页面，还是miWear相关页面
        webView.evaluateJavascript(thirdPartyCheckScript, resultValue -> {
            Logger.info("|WEBVIEW|" + resultValue);
            // Any result other than exactly "true", including null, counts as a miWear page: share
            // through page data, then notify the option button index.
            if (resultValue == null || !resultValue.equals("true")) {
                share(webView, isShareTypeScreenShot);
                this.notifyOptionButtonClick(index);
            } else {
                // Third-party page: on the main thread it shares the current title and URL with a
                // fixed description and no image.
                handler.post(() -> {
                    WebView activityWebView = getWebView();
                    if (null == activityWebView) {
                        return;
                    }
                    String title = activityWebView.getTitle();
                    String url = activityWebView.getUrl();
                    showShareDialog(title,
                            WearableApplication.getInstance().getResources().getString(R.string.health_share_third_part_des),
                            url, null);
                });
            }
        });
    }


    @SuppressLint({"ClickableViewAccessibility", "InflateParams"})
    public void showMenu(View anchor, List<OptionMenu.MenuItem> menuItems) {
        Context context = getContext();
        if (null == context) {
            return;
        }

        LinearLayout container;
        if (null == popupWindow) {
            container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.titlebar_popup_menus, null);
            popupWindow = new PopupWindow(container,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor((v, event) -> false);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.menu_bg_transparent_border_round));
        } else {
            // Reusing the popup means clearing the previous items before adding the new list.
            container = (LinearLayout) popupWindow.getContentView();
            container.removeAllViews();
        }

        addMenuItems(context, container, menuItems);

        int topOffset = context.getResources().getDimensionPixelSize(R.dimen.common_top_menu_top_offset);
        // The popup is shifted left by the right-offset dimension plus the menu width, e.g. 10px +
        // 300px gives x = -310, and up by topOffset, with END|BOTTOM gravity.
        int horizontalOffset = context.getResources().getDimensionPixelSize(R.dimen.common_top_menu_right_offset) + menuWidth;

        PopupWindowCompat.showAsDropDown(popupWindow, anchor, -horizontalOffset, -topOffset, Gravity.END | Gravity.BOTTOM);
    }

    public void share(WebView webView, boolean isShareTypeScreenShot) {
        webView.evaluateJavascript(getShareDataScript, result -> {
            handler.post(() -> {
                if (isShareTypeScreenShot) {
                    // If storage permission still needs a request, only the grant dialog is shown,
                    // and its button just dismisses it, so nothing is shared on this call.
                    if (PermissionHelper.getInstance().needsRequest(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                        Activity activity = activityRef.get();
                        if (null == activity) {
                            return;
                        }
                        PermissionHelper.getInstance().showGrantDialog(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, (dialog, which) -> dialog.dismiss());
                    } else {
                        showWebViewShare();
                    }
                } else {
                    // In link mode the page result is parsed as OptionShare JSON; when that yields
                    // null, an invalid-data toast is shown instead of the share popup.
                    final OptionShare shareData = JsonUtils.fromJson(result, OptionShare.class);
                    if (null == shareData) {
                        ToastUtil.showToast(R.string.common_hint_data_invalid);
                    } else {
                        showShareDialog(shareData.getTitle(), shareData.getDescription(), shareData.getUrl(), shareData.getImageUrl());
                    }
                }
            });
            // Runs right after posting, so the log entry may come before the share UI appears.
            Logger.info("|WEBVIEW|" + "share:" + result);
        });
    }


}
