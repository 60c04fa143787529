/*
 * Hosts a web page in a title-bar activity and mirrors the buttons the page reports through its JS
 * bridge onto the title bar's two right icon slots. Each slot's view tag holds what the slot
 * stands for: an OptionButton.MenuItem for a single button or a share button, or, in the second
 * slot only, the OptionMenu item list. Page loads clear the slots. updateOptionButtons,
 * updateOptionMenu and the share flag read from the URL fill them. The two click handlers read the
 * tags back and forward clicks to the WebViewPopupMenu. Launches from a deep link go back to a
 * main tab instead of using the default back handling.
 */
package com.xiaomi.wearable.health.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.main.tab.model.MainTab;
import com.xiaomi.wearable.common.base.ui.CommonBaseWebViewActivity;
import com.xiaomi.wearable.common.base.ui.webview.InnerJavaScriptImpl;
import com.xiaomi.wearable.common.base.ui.webview.WebViewPopupMenu;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.health.data.OptionButton;
import com.xiaomi.wearable.health.data.OptionMenu;
import com.xiaomi.wearable2.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.webview.bridge.HealthJsBridge;

/**
 * <pre>
 * 1、多个按钮时
 * -----------------------------------------
 * |  title      [icon2]        [icon1]    |
 * -----------------------------------------
 *      普通按钮icon成使用 MenuItem 中icon field.
 *      三点的icon 使用res中的icon.
 *
 * 每个按钮的点击事件，通过 MenuItem 中的index传递
 *
 * 2、一个按钮时
 * 1. 一个普通按钮 显示在icon1的位置
 * 3. 和分享共存
 */
public class HealthWebViewActivity extends CommonBaseWebViewActivity implements HealthWebCallback {
    /**
     * Used both as the MenuItem type that marks a share button and as the URL query parameter name
     * checked in isCurrentUrl.
     */
    public static final String SHARE_TYPE = "share";
    /**
     * Intent extra keys: IS_FROM_SCHEMA_KEY is read in prepareToInit, and BACK_MAIN_TAB_KEY gives
     * the main tab index to return to on back after a deep-link launch.
     */
    public static final String IS_FROM_SCHEMA_KEY = "is_from_schema";
    public static final String BACK_MAIN_TAB_KEY = "back_main_tab";
    /**
     * 是否启用分享
     */
    private boolean shareEnabled = false;
    /**
     * 是否从 schema 启动
     */
    private boolean fromSchema = false;


    /**
     * Puts a decoded icon into the first slot and makes it visible; callers set the slot's tag
     * afterwards.
     */
    private void showRightIcon(Bitmap bitmap) {
        titleBar.getRightIcon().setImageBitmap(bitmap);
        titleBar.getRightIcon().setVisibility(View.VISIBLE);
        titleBar.setRightIconVisible(true);
    }

    /**
     * Same as showRightIcon but for the second slot.
     */
    private void showRightIcon2(Bitmap bitmap) {
        titleBar.getRightIcon2().setImageBitmap(bitmap);
        titleBar.getRightIcon2().setVisibility(View.VISIBLE);
        titleBar.setRightIcon2Visible(true);
    }

    /**
     * Routes a clicked item. Disabled items are ignored. Share items go to the share handler with
     * their list index and screenshot flag. Every other type sets the web view's touch flag and
     * then notifies the page of the click by index.
     */
    private void handleMenuItem(OptionButton.MenuItem menuItem) {
        if (menuItem.isDisabled()) {
            return;
        }
        if (menuItem.getType().equals(SHARE_TYPE)) {
            shareBridge.handleShareMenuClick(menuItem.index, menuItem.isShareTypeScreenShot());
        } else {
            webView.setTouchFlag(true);
            shareBridge.notifyOptionButtonClick(menuItem.index);
        }
    }

    /**
     * Shows the share icon, enabled or disabled according to the item's state. A null item stands
     * for the default share button that onPageLoadFinished adds when the URL asks for sharing.
     */
    private void updateShareButton(OptionButton.MenuItem menuItem) {
        if (menuItem == null) {
            menuItem = new OptionButton.MenuItem(SHARE_TYPE);
        }

        int iconId;
        if (menuItem.isDisabled()) {
            iconId = R.drawable.icon_share_disabled;
        } else {
            iconId = R.drawable.icon_share_enabled;
        }
        ImageView imageView;
        // The first slot is used unless it already has a tag; then the share icon takes the second
        // slot and replaces whatever was there. For example, with items [share, X] the share icon
        // takes the first slot at index 0 and X goes second; with [X, share] X takes the first
        // slot if its icon decodes, and share goes second.
        if (titleBar.getRightIcon().getTag() != null) {
            imageView = titleBar.getRightIcon2();
            titleBar.setRightIcon2Resource(iconId);
            titleBar.setRightIcon2Visible(true);
        } else {
            imageView = titleBar.getRightIcon();
            titleBar.setRightIconResource(iconId);
            titleBar.setRightIconVisible(true);
        }
        // The click handlers read this tag back, so without it the icon would not respond.
        imageView.setTag(menuItem);
    }

    /**
     * Sets shareEnabled from the URL and returns nothing: it is true exactly when the query has
     * share=on. For example, "...?share=on" gives true, while "share=1" or no parameter gives
     * false.
     */
    private void isCurrentUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String shareParam = uri.getQueryParameter(SHARE_TYPE);
            if (shareParam != null && shareParam.equals("on")) {
                shareEnabled = true;
                return;
            }
        }
        shareEnabled = false;
    }

    /**
     * Created in onContentViewBound; every click and share path uses it, so those paths rely on
     * the content view having been bound first.
     */
    private WebViewPopupMenu shareBridge;

    @Override
    protected void onContentViewBound(View content) {
        isCurrentUrl(url);
        // Weak references let the popup menu refer to the activity and web view without keeping
        // them alive.
        shareBridge = new WebViewPopupMenu(new WeakReference<>(this), new WeakReference<>(webView));
    }

    @Override
    public void shareItem(OptionButton.MenuItem menuItem) {
        // Only the item's screenshot flag is passed on, not its index.
        shareBridge.share(webView, menuItem.isShareTypeScreenShot());
    }


    @Override
    public void updateOptionButtons(@NonNull OptionButton buttons) {
        // An empty or null list only hides the first slot and returns early; the second slot and
        // both tags stay as they were.
        List<OptionButton.MenuItem> items = buttons.getItems();
        if (items == null || items.size() == 0) {
            titleBar.setRightIconVisible(false);
            return;
        }

        ImageView imageView;

        // Resets the first slot, but resets the second only when it holds a single button. This
        // keeps a menu list tag set by updateOptionMenu, so the three-dot menu survives a button
        // update.
        titleBar.setRightIconVisible(false);
        titleBar.getRightIcon().setTag(null);

        if (titleBar.getRightIcon2().getTag() instanceof OptionButton.MenuItem) {
            titleBar.setRightIcon2Visible(false);
            titleBar.getRightIcon2().setTag(null);
        }

        int i = 0;
        int size = items.size();
        while (i < size) {
            OptionButton.MenuItem menuItem = items.get(i);
            // Items without a type are skipped but still use up their position, so index equals
            // the item's position in the page's list, which is what handleMenuItem reports back.
            if (menuItem == null || menuItem.getType() == null) {
                i++;
                continue;
            }
            menuItem.index = i;

            if (menuItem.getType().equals(SHARE_TYPE)) {
                updateShareButton(menuItem);
            } else {
                // Items whose icon fails to decode get no slot. Only position 0 may take the first
                // slot, and only if a share button has not already claimed it. Everything else
                // goes to the second slot, so with three icon buttons the third replaces the
                // second.
                Bitmap bitmap = ImageLoader.decodeBase64Image(menuItem.getIcon());
                if (bitmap != null) {
                    if (i == 0 && titleBar.getRightIcon().getTag() == null) {
                        showRightIcon(bitmap);
                        imageView = titleBar.getRightIcon();
                    } else {
                        showRightIcon2(bitmap);
                        imageView = titleBar.getRightIcon2();
                    }
                    imageView.setTag(menuItem);
                }
            }
            i++;
        }
    }

    /**
     * The three-dot icon sits in the second slot with the whole item list as its tag.
     * onCloseClick (the second right icon) tells the menu from a single button by the tag's type.
     */
    @Override
    public void updateOptionMenu(@NonNull OptionMenu menuModel) {
        // A disabled or empty menu hides the second slot and drops its tag, even when that tag
        // held a single button.
        if (menuModel.isEnabled() && menuModel.getItems() != null && menuModel.getItems().size() > 0) {
            titleBar.setRightIcon2Resource(R.drawable.icon_titlebar_more_memu);
            titleBar.getRightIcon2().setTag(menuModel.getItems());
        } else {
            titleBar.setRightIcon2Visible(false);
            titleBar.getRightIcon2().setTag(null);
        }
    }

    @Override
    protected void onPageLoadFinished(boolean isSuccess) {
        super.onPageLoadFinished(isSuccess);
        // On success, the share button for a share=on URL is added here, after onPageLoadStarted
        // has cleared the slots; on failure only the first slot is hidden.
        if (isSuccess) {
            if (shareEnabled) {
                updateShareButton(null);
            }
        } else {
            titleBar.setRightIconVisible(false);
        }
    }

    @Override
    protected void initContentView(View view) {
        // The platform requires this call before any WebView is created, so it comes before the
        // super call. It makes the WebView draw the whole document instead of only its visible
        // part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.initContentView(view);
    }

    @Override
    protected void onPageLoadStarted() {
        super.onPageLoadStarted();

        // Clearing the tag makes onCloseClick ignore taps until the new page sets the slot again;
        // the first slot is only hidden here.
        titleBar.getRightIcon2().setTag(null);
        titleBar.setRightIcon2Visible(false);
        titleBar.setRightIconVisible(false);
    }

    @Override
    public void onRightIconClick() {
        super.onRightIconClick();

        // The first slot is only ever tagged with an OptionButton.MenuItem, so the cast holds; no
        // tag means nothing was placed there.
        OptionButton.MenuItem menuItem = (OptionButton.MenuItem) titleBar.getRightIcon().getTag();
        if (menuItem == null) {
            return;
        }
        handleMenuItem(menuItem);
    }

    public void onMenuClick() {
    }

    @Override
    public void onCloseClick() {

        // Handles taps on the second right icon. A single button or share item is routed the same
        // way as the first slot, while a list opens the popup menu anchored to the title bar; an
        // empty list does nothing.
        Object tag = titleBar.getRightIcon2().getTag();
        if (tag == null) {
            return;
        }

        if (tag instanceof OptionButton.MenuItem) {
            handleMenuItem((OptionButton.MenuItem) tag);
        } else {
            List<OptionMenu.MenuItem> menuItems = (List<OptionMenu.MenuItem>) titleBar.getRightIcon2().getTag();
            if (menuItems != null && menuItems.size() > 0) {
                shareBridge.showMenu(titleBar, menuItems);
            }
        }
    }

    @Override
    protected void prepareToInit() {
        super.prepareToInit();
        // Defaults to false when the extra is absent, so normal launches keep the default back
        // handling.
        fromSchema = getIntent().getBooleanExtra(IS_FROM_SCHEMA_KEY, false);
    }

    @Override
    protected InnerJavaScriptImpl createJsInterface() {
        // The activity fills both constructor arguments; it implements HealthWebCallback, whose
        // methods above handle option buttons, the menu and sharing.
        return new HealthJsBridge(this, this);
    }

    @Override
    protected void onBackPressedDefault() {
        if (fromSchema) {
            // While the application is not ready, the splash activity opens instead of a tab
            // switch. Otherwise MainActivity switches to the tab given by BACK_MAIN_TAB_KEY,
            // defaulting to Home.
            if (!WearableApplication.getInstance().isReady()) {
                SessionManager.getInstance().openSplashActivity();
            } else {
                // 从深度链接启动 按back 返回到首页的指定tab
                Bundle data = new Bundle();
                data.putInt("key_tab", getIntent().getIntExtra(BACK_MAIN_TAB_KEY, MainTab.Home.getIndex()));
                MainActivity.launch("wear.action.SWITCH_TAB", data);
            }
        } else {
            super.onBackPressedDefault();
        }
    }
}
