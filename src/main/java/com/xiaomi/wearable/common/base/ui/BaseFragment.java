/*
 * Base class for the app's fragments that inflates and keeps one root view, binds it with
 * ButterKnife, and registers with EventBus when the class carries EventSubscriber. It offsets and
 * wires the title bar, then runs initView and setListener before marking itself prepared. Resume,
 * stop, user-visible hints and hidden changes all funnel into one visible/invisible pair. That
 * pair fires onVisible/onInvisible (status bar font, page statistics) and loadData on the first
 * showing. It also offers shared helpers for page navigation through SessionManager, a reusable
 * loading dialog and an inflatable empty/retry view.
 */
package com.xiaomi.wearable.common.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.helper.ActivityHelper;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.progress.LoadingDialog;
import com.xiaomi.wearable2.R;
import modules.common.log.Logger;
import app.config.server.WebUrlProvider;
import app.stat.AnalyticsTracker;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public abstract class BaseFragment extends Fragment {
    public static final String KEY_PARAM1 = "key_param1";
    public static final String KEY_PARAM2 = "key_param2";
    public static final String KEY_PARAM3 = "key_param3";
    /**
     * Latest view added by installEmptyView; showEmptyView and dismissEmptyView act only on this
     * one.
     */
    private View mEmptyView;
    /**
     * Created in onAttach; holds the fragment and its activity only weakly.
     */
    protected MessageHandler mXHandler;
    protected Unbinder unbinder;
    protected View rootView = null;
    public FragmentActivity mActivity = null;
    /**
     * Set true at the end of onViewCreated; until then visible() and invisible() do nothing.
     */
    protected boolean isPrepared = false;
    /**
     * Guards against repeated callbacks, e.g. onResume followed by setUserVisibleHint(true) yields
     * a single onVisible.
     */
    protected boolean isVisible = false;

    /**
     * Cleared by the first successful visible(), so loadData runs once unless isNeedAwaysToRefresh
     * is set.
     */
    protected boolean isFirstVisible = true;
    protected boolean isNeedAwaysToRefresh = false;

    /**
     * Both status bar flags are read in onVisible each time the page becomes visible.
     */
    protected boolean isStatusBarFontBlack = true;
    protected boolean isStatusBarFontNeedSet = true;

    /**
     * Created lazily by showLoading and set back to null by cancelLoading.
     */
    protected LoadingDialog loadingDialog = null;

    /**
     * Subclasses return their title bar view; onViewCreated adds a status-bar top margin to it
     * and, for a TitleBar, hooks its clicks. Null skips both.
     */
    protected View getTitleBar() {
        return null;
    }

    /**
     * Holds weak references so queued messages do not keep the fragment or activity alive.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<Activity> activityRef;
        private final WeakReference<BaseFragment> fragmentRef;

        public MessageHandler(Activity activity, BaseFragment fragment) {
            activityRef = new WeakReference<Activity>(activity);
            fragmentRef = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = activityRef.get();
            final BaseFragment fragment = fragmentRef.get();

            // Messages are dropped once either the fragment or the activity has been collected.
            if (fragment != null && activity != null) {
                fragment.handleMessage(activity, msg);
            }
        }
    }

    /**
     * Hook run by MessageHandler with the still-live activity; the default ignores the message.
     */
    protected void handleMessage(Context activity, Message msg) {

    }

    public void showToastMsg(int resId) {
        ToastUtil.showShort(getString(resId));
    }

    protected void showToastMsg(String string) {
        ToastUtil.showShort(string);
    }

    /**
     * 判断Fragment有效性
     */
    public boolean isInValid() {
        // Invalid when detached, without an activity, or when the activity is finishing or
        // destroyed.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return true;
        }
        return false;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is used by most helpers here, so they assume the fragment has been attached.
        mActivity = getActivity();
        mXHandler = new MessageHandler(mActivity, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.debug("onCreate  %s", this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug("onCreateView  %s", this.getClass().getSimpleName());
        // The root view is kept across view recreation; a reused view is removed from its old
        // parent first, because a view can belong to only one parent and the container will add it
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(setLayoutResourceId(), container, false);
        }
        // Bound on every view creation; the matching unbind happens in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        if (this.getClass().isAnnotationPresent(EventSubscriber.class)) {
            // The check avoids registering the same instance twice when the view is recreated.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so events stop arriving once the view is gone.
        if (this.getClass().isAnnotationPresent(EventSubscriber.class)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityHelper.onFragmentViewDestroyed(mActivity);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        Logger.debug("onDestroy %s", this.getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Logger.debug("onResume  %s", this.getClass().getSimpleName());
        super.onResume();
        // A resumed fragment that is hidden or has a false visibility hint stays invisible.
        if (this.getUserVisibleHint() && !this.isHidden()) {
            visible();
        }
    }

    @Override
    public void onPause() {
        Logger.debug("onPause   %s ", this.getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("onStop  invisible %s ", this.getClass().getSimpleName());
        // Stopping always ends visibility, closing the page statistics started in onVisible.
        invisible();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The status bar height is cached in a static field; zero means it has not been measured
        // yet.
        if (WebUrlProvider.statusBarHeight == 0) {
            WebUrlProvider.statusBarHeight = DateUtils2.getStatusBarHeight(getActivity());
        }

        View titleBar = getTitleBar();
        if (null != titleBar) {
            // Pushes the title bar below the status bar, e.g. a 72-pixel status bar gives a
            // 72-pixel top margin.
            DateUtils2.setViewMargins(titleBar, 0, WebUrlProvider.statusBarHeight, 0, 0);
        }

        // Click handlers are attached only for the parts the bar actually shows.
        if (titleBar instanceof TitleBar) {
            TitleBar bar = (TitleBar) titleBar;
            if (bar.isShowBackIcon())
                bar.setOnLeftIconClickListener(this::onLeftImageClick);
            if (bar.hasRightIcon()) {
                bar.setOnRightIconClickListener(this::onRightImageClick);
            }

            if (bar.hasRightButton()) {
                bar.setOnRightButtonClickListener(this::onRightButtonClick);
            }

            if (showTitleLine()) {
                bar.setDividerVisible(true);
            }

        }

        // Order matters: views are initialised, then listeners set, then isPrepared lets visible()
        // run, so visibility events arriving earlier are ignored until onResume.
        initView(rootView);
        setListener();
        isPrepared = true;
    }

    protected void onLeftImageClick() {
        // A subclass can consume the back icon by returning true from onBackPressed; otherwise the
        // host activity finishes.
        if (!onBackPressed()) {
            mActivity.finish();
        }
    }

    protected void onRightImageClick() {
    }

    protected void onRightButtonClick() {
    }

    /**
     * 接收事件总线
     */
    protected void onMessageEvent(MessageEvent event) {
    }

    /**
     * custom title line show
     */
    protected boolean showTitleLine() {
        return false;
    }

    /**
     * Delivered on the main thread, and only for classes registered in onCreateView; forwards to
     * the overridable onMessageEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(MessageEvent event) {
        onMessageEvent(event);
    }

    /**
     * Layout inflated once, when rootView is still null.
     */
    protected abstract int setLayoutResourceId();

    /**
     * Receives the root view after ButterKnife has bound it.
     */
    protected abstract void initView(View rootView);

    protected void setListener() {

    }

    public void setStatusBarFontBlack(boolean statusBarFontBlack) {
        isStatusBarFontBlack = statusBarFontBlack;
    }

    public void onNewIntent(Bundle bundle) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager-style hosts toggle this hint, which is mapped onto visible() and invisible().
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visible();
        } else {
            invisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("onHiddenChanged:%b,%s ", hidden, this.getClass().getSimpleName());
        if (hidden) {
            invisible();
        } else {
            visible();
        }
    }

    /**
     * 可见
     */
    protected void visible() {
        // Example: the first call with isVisible false and isPrepared true runs onVisible and
        // loadData; a repeat call does nothing; after invisible(), the next call runs onVisible
        // again but loadData only if isNeedAwaysToRefresh is true.
        if (!isVisible && isPrepared) {
            isVisible = true;
            onVisible();

            if (isFirstVisible || isNeedAwaysToRefresh) {
                isFirstVisible = false;
                loadData();
            }
        }
    }

    /**
     * 不可见
     */
    protected void invisible() {
        // Only a visible, prepared fragment can become invisible, so onInvisible pairs one-to-one
        // with onVisible.
        if (isVisible && isPrepared) {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 加载数据
     */
    protected void loadData() {

    }

    /**
     * 设置每次可见时是否重新加载数据
     */
    protected void setNeedAwaysToRefresh(boolean needAwaysToRefresh) {
        this.isNeedAwaysToRefresh = needAwaysToRefresh;
    }

    protected boolean isNeedPageStat() {
        return true;
    }

    /**
     * Page statistics start and end are keyed by the simple class name, so the same key is used in
     * onInvisible.
     */
    protected void onVisible() {
        if (isStatusBarFontNeedSet) {
            DateUtils2.setStatusBarDarkMode(mActivity, isStatusBarFontBlack);
        }
        Logger.info("onVisible %s ", this.getClass().getSimpleName());
        if (isNeedPageStat()) {
            AnalyticsTracker.startPage(this.getClass().getSimpleName());
        }
    }

    protected void onInvisible() {
        Logger.info("onInvisible %s ", this.getClass().getSimpleName());
        if (isNeedPageStat()) {
            AnalyticsTracker.endPage(this.getClass().getSimpleName());
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    /**
     * android 5.0 以上才能设置
     */
    protected void setStatusBarColor(int rgb) {
        // Window.setStatusBarColor needs API 21, so older devices keep their status bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(ColorUtils.getColorOrDefault(rgb));
        }
    }

    public void goBack() {
        // Inside MainActivity the activity is finished outright; other hosts go through their own
        // back handling.
        if (mActivity instanceof MainActivity) {
            mActivity.finish();
        } else {
            mActivity.onBackPressed();
        }
    }

    protected void finish() {
        Activity activity = getActivity();
        // Skips finishing when there is no activity or it is already finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }

    /**
     * 直接进行页面跳转
     *
     * @param cls    目的地
     * @param bundle 数据
     */
    protected void gotoPage(Class cls, Bundle bundle) {
        gotoPage(cls, bundle, true);
    }

    /**
     * Builds params with the target class and arguments, always added to the back stack, and asks
     * SessionManager to start it from the current activity.
     */
    protected void gotoPage(Class cls, Bundle bundle, boolean clearStack) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(cls)
                .setArguments(bundle)
                //是否添加到栈中
                .setAddToBackStack(true).build();
        SessionManager.getInstance().startCommonFragment(getActivity(), params);
    }

    protected void gotoPageByReplace(Class cls, Bundle bundle, boolean clearStack) {
        // The host must be a CommonBaseActivity or this cast throws ClassCastException; the target
        // replaces the current fragment inside that activity.
        CommonBaseActivity cAc = (CommonBaseActivity) mActivity;
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(cls)
                .setArguments(bundle)
                //是否添加到栈中
                .setAddToBackStack(true).build();
        cAc.replaceFragment(params);
    }

    /**
     * 页面跳转，并结束当前Activity
     *
     * @param cls    目的地
     * @param bundle 数据
     */
    protected void gotoPageFinish(Class cls, Bundle bundle) {
        gotoPageFinish(cls, bundle, true);
    }

    protected void gotoPageFinish(Class cls, Bundle bundle, boolean clearStack) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(cls)
                .setArguments(bundle)
                //是否添加到栈中
                .setAddToBackStack(true).build();
        SessionManager.getInstance().startCommonFragment(getActivity(), params);
        // The current activity is finished right after the new page is requested.
        mActivity.finish();
    }

    /**
     * 带请求码进行页面跳转
     *
     * @param cls                       目的地
     */
    protected void gotoPageForResult(Class cls, int requestCodeForBackResult) {
        // The null is cast to Bundle to select the three-argument overload.
        gotoPageForResult(cls, (Bundle) null, requestCodeForBackResult);
    }

    /**
     * 带请求码进行页面跳转
     *
     * @param cls                       目的地
     * @param bundle                    数据
     * @param requestCodeForBackResult 请求码，用来辨认回退
     */
    protected void gotoPageForResult(Class cls, Bundle bundle, int requestCodeForBackResult) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(cls)
                .setArguments(bundle)
                //是否添加到栈中
                .setAddToBackStack(true).build();
        // The request code is passed along so the returning result can be matched to this request.
        SessionManager.getInstance().startCommonFragment(getActivity(), params, requestCodeForBackResult);
    }

    /**
     * 页面跳转，并结束当前Activity
     *
     * @param cls    目的地
     * @param bundle 数据
     */
    protected void gotoPageFinish(Class cls, Bundle bundle, int backCode) {
        gotoPageFinish(cls, bundle, backCode, true);
    }

    protected void gotoPageFinish(Class cls, Bundle bundle, int backCode, boolean clearStack) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(cls)
                .setArguments(bundle)
                //是否添加到栈中
                .setAddToBackStack(true).build();
        SessionManager.getInstance().startCommonFragment(getActivity(), params, backCode);
        mActivity.finish();
    }

    /**
     * 显示加载进度条
     */
    public void showLoading() {
        showLoading(true);
    }

    public void showLoading(int resId) {
        showLoading(true, resId);
    }

    /**
     * 显示加载进度条
     *
     * @param canOutDismiss 是否能取消显示
     */
    public void showLoading(boolean canOutDismiss) {
        showLoading(canOutDismiss, -1);
    }

    /**
     * 显示加载进度条
     *
     * @param canOutDismiss 是否能取消显示
     * @param resId         显示的文字
     */
    public void showLoading(boolean canOutDismiss, int resId) {
        // A positive resId replaces the default waiting text; the -1 from showLoading(boolean)
        // keeps the default.
        String message = getString(R.string.common_waiting);
        if (resId > 0) {
            message = getString(resId);
        }
        showLoading(canOutDismiss, message);
    }

    public void showLoading(boolean canOutDismiss, String message) {
        // One dialog is reused across calls, but its message and cancel behaviour are reapplied
        // each time.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.setMessage((CharSequence) message);
        loadingDialog.setCancelable(canOutDismiss);
        loadingDialog.setCanceledOnTouchOutside(canOutDismiss);
        loadingDialog.show();
    }

    /**
     * 取消loading显示
     *
     * @return 如果已经取消了，则返回true；如果未显示，则返回false
     */
    public boolean cancelLoading() {
        // Returns false when no dialog exists; clearing the field makes the next showLoading build
        // a fresh dialog.
        if (loadingDialog == null) {
            return false;
        }
        loadingDialog.dismiss();
        loadingDialog = null;
        return true;
    }

    public interface RetryListener {
        void onRetry();
    }

    protected void installEmptyView(ViewGroup parent, RetryListener listener) {
        if (parent == null) {
            return;
        }
        // A previous empty view is hidden but left in its parent when a new one replaces it.
        if (mEmptyView != null && mEmptyView.getParent() != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Inflated against the parent for its layout params, then added explicitly below.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.common_empty_layout, parent, false);
        mEmptyView.findViewById(R.id.empty_retry).setOnClickListener(v -> listener.onRetry());
        // RelativeLayout and FrameLayout parents get MATCH_PARENT params so the empty view covers
        // the content.
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(mEmptyView, lp);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(mEmptyView, lp);
        } else {
            parent.addView(mEmptyView);
        }
        // Starts hidden; showEmptyView reveals it.
        mEmptyView.setVisibility(View.GONE);
    }

    protected void dismissEmptyView() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Posted to the UI thread so background callbacks can call it; skipped when there is
            // no activity or it is finishing.
            getActivity().runOnUiThread(() -> {
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
            });
        }
    }

    protected void showEmptyView(String message) {
        showEmptyView(message, null);
    }

    protected void showEmptyView(String message, String desc) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                if (mEmptyView != null) {
                    // A null message or description leaves the text already in the layout.
                    if (message != null) {
                        ((TextView) mEmptyView.findViewById(R.id.empty_title)).setText(message);
                    }
                    if (desc != null) {
                        ((TextView) mEmptyView.findViewById(R.id.empty_desc)).setText(desc);
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }
}
