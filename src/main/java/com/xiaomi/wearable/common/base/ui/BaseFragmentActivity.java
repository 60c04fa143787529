/*
 * Gives subclasses a fixed onCreate order. It inflates the layout from setContentViewId, runs the
 * prepareToInit hook and sets the content view. It then makes the status bar transparent unless
 * full-screen mode is on, passes the inflated view to initContentView, and finally pads any title
 * bar by the status-bar height. Lifecycle callbacks log the subclass's simple name, and onResume
 * and onPause open and close an analytics page under that same name. One lazily created
 * LoadingDialog is shared by showLoading and cancelLoading.
 */
package com.xiaomi.wearable.common.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.helper.ActivityDestroyHelper;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable2.R;
import modules.common.log.Logger;
import app.stat.AnalyticsTracker;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    static {
        // Runs once when the class loads, before any subclass inflates a layout, so vector
        // drawables referenced from resources can be loaded through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected LoadingDialog loadingDialog;
    protected boolean isFullScreenMode;
    /**
     * Read in onResume only when isStatusBarFontNeedSet is true; with the constructor defaults,
     * the black-font value is never applied.
     */
    protected boolean isStatusBarFontBlack;
    protected boolean isStatusBarFontNeedSet;

    public BaseFragmentActivity() {
        isStatusBarFontNeedSet = false;
        isStatusBarFontBlack = true;
        isFullScreenMode = false;
    }

    /**
     * Returns true only when a dialog exists and is showing at the time of the call.
     */
    public boolean cancelLoading() {
        LoadingDialog dialog = loadingDialog;
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        loadingDialog.dismiss();
        return true;
    }

    protected View getTitleBar() {
        return null;
    }

    protected void gotoPage(Class fragment, Bundle bundle) {
        gotoPage(fragment, bundle, true);
    }

    protected void gotoPage(Class fragment, Bundle bundle, boolean flag) {
        SessionManager.getInstance().startCommonFragment(this, new FragmentParams.Builder().setFragmentClass(fragment).setArguments(bundle).setAddToBackStack(true).build());
    }

    protected abstract void initContentView(View view);

    public boolean isInValid() {
        return isFinishing() || isDestroyed();
    }

    protected boolean isNeedFragmentRestore() {
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @CallSuper
    protected void onCreate(@Nullable Bundle bundle) {
        // When a restore bundle exists and the subclass does not opt in, the saved fragment state
        // is dropped. This must happen before super.onCreate, because that call is where the
        // fragment manager would recreate the old fragments.
        if (bundle != null && !isNeedFragmentRestore()) {
            bundle.remove("android:support:fragments");
        }
        super.onCreate(bundle);
        View inflate = getLayoutInflater().inflate(setContentViewId(), null);
        // Runs after inflation but before setContentView, so a subclass can change fields such as
        // isFullScreenMode before they are read just below.
        prepareToInit();
        setContentView(inflate);
        if (!isFullScreenMode) {
            DateUtils2.setTransparentStatusBar(this);
        }
        Logger.log("onCreate" + getClass().getSimpleName());
        initContentView(inflate);
        // The title bar gets top padding equal to the status-bar height, so its content sits below
        // the status bar made transparent above.
        int statusBarHeight = DateUtils2.getStatusBarHeight(this);
        View titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @CallSuper
    protected void onDestroy() {
        Logger.log("onDestroy" + getClass().getSimpleName());
        super.onDestroy();
        ActivityDestroyHelper.onActivityDestroyed(this);
    }

    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPage(getClass().getSimpleName());
    }

    @CallSuper
    protected void onResume() {
        super.onResume();
        Logger.log("onResume" + getClass().getSimpleName());
        if (isStatusBarFontNeedSet) {
            DateUtils2.setStatusBarDarkMode(this, isStatusBarFontBlack);
        }
        AnalyticsTracker.startPage(getClass().getSimpleName());
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
        Logger.log("onStop" + getClass().getSimpleName());
    }

    protected void prepareToInit() {
    }

    protected abstract int setContentViewId();

    public void showLoading(int resId) {
        showLoading(true, resId);
    }

    public void showLoading(boolean cancelable, int resId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Both -1 and 0 mean no message was given and fall back to the common loading text. Any
        // other value must be a real string resource, or getString throws.
        if (resId == -1 || resId == 0) {
            loadingDialog.setMessage((CharSequence) getString(R.string.common_loading));
        } else {
            loadingDialog.setMessage((CharSequence) getString(resId));
        }
        // cancelable controls both back-key dismissal and outside-touch dismissal; the
        // one-argument overload always passes true.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(cancelable);
        loadingDialog.show();
    }

    protected void showToastMsg(String msg) {
        ToastUtil.showShort(msg);
    }
}
