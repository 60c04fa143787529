/*
 * Login screen that shows the stored account's name and avatar and drives a presenter through the
 * login flow, getting the outcomes back through the LoginView callbacks. A tap on the login button
 * requests a system token. A server message or notice error triggers one retry with false before a
 * failure toast is shown. On success the screen either finishes a setup step or opens the main
 * activity. A network listener reloads the avatar when the connection returns, if it has not
 * loaded yet.
 */
package com.xiaomi.wearable.start.login;

import android.accounts.Account;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.api.ApiError;
import com.xiaomi.common.api.ApiException;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.app.network.NetworkMonitor;
import com.xiaomi.wearable.app.network.NetworkStateListener;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.start.region.RegionSelectFragment;
import com.xiaomi.wearable2.R;

import app.prefs.UserInfoManager;
import app.config.mvp.MvpFragment;
import wear.modules.app.start.Logger2;
import start.profile.SetupNavigator;

public class LoginFragment extends MvpFragment<LoginView, LoginPresenter> implements LoginView, NetworkStateListener {
    @BindView(R.id.hand_login_tv)
    TextView loginNamePwdTv;
    @BindView(R.id.login_toolbar)
    TitleBar titleBar;
    @BindView(R.id.user_header_name_tv)
    TextView headerView;
    @BindView(R.id.login_button)
    TextView loginButton;
    @BindView(R.id.user_header_imgv)
    ImageView headerImageView;

    /**
     * Counts consecutive server message and notice failures; it is reset on each login button tap
     * and after the second failure.
     */
    private int loginFailCount = 0;
    /**
     * Passed to presenter.getSystemToken on a login tap. It defaults to true, the key_param2
     * argument can override it, and the first server message or notice error sets it to false for
     * later taps.
     */
    private boolean autoLogin = true;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected LoginView createView() {
        return this;
    }

    @Override
    public void showLoading2() {

    }

    @Override
    public void showAccountExists() {
        // An existing account triggers the same user info load that initView runs at startup.
        presenter.loadUserInfo();
    }

    @Override
    public void showNetworkError() {
        cancelLoading();
    }

    /**
     * Overrides the fragment's startActivity so the loading state is cleared first and the launch
     * goes through the host activity.
     */
    @Override
    public void startActivity(Intent intent) {
        cancelLoading();
        mActivity.startActivity(intent);
    }

    @Override
    public void showRegionSelection(Bundle bundle) {
        // The host activity is finished right after the region fragment starts, so the user does
        // not come back to this screen.
        cancelLoading();
        FragmentParams fragmentParams = new FragmentParams.Builder()
                .setFragmentClass(RegionSelectFragment.class)
                .setArguments(bundle)
                .build();
        SessionManager.getInstance().startCommonFragment(mActivity, fragmentParams);
        mActivity.finish();
    }

    @Override
    public void showLoginResult(boolean createDevice, int status) {
        cancelLoading();
        if (createDevice) {
            SetupNavigator.getInstance().finishStep(getActivity(), status);
        } else {
            onProfileLoaded();
        }
    }

    @Override
    public void showAccount(boolean loggedIn, Account account) {
    }


    @Override
    public void showError(boolean localLogin, Throwable throwable) {
        Logger2.log(String.format("LoginFragment,exception:%s\n", DateUtils2.getStackTraceString(throwable)));
        if (throwable instanceof ApiException) {
            int code = ((ApiException) throwable).getErrorCode();
            // Only these two server codes take the retry path. Trace: the first failure sets the
            // count to 1 and asks for a token again with false; a second failure brings it to 2,
            // resets it to 0 and shows the toast.
            if (code == ApiError.SERVER_MESSAGE.getCode() || code == ApiError.SERVER_NOTICE.getCode()) {
                autoLogin = false;
                loginFailCount++;
                // Retry once with a fresh token before giving up
                if (loginFailCount == 2) {
                    loginFailCount = 0;
                    cancelLoading();
                    showToastMsg(getString(R.string.login_failed) + " " + throwable.getMessage());
                } else {
                    presenter.getSystemToken(false);
                }
                return;
            }
        }
        // For any other error, a local login still continues to the main screen; otherwise loading
        // stops and the message is shown.
        if (localLogin) {
            onProfileLoaded();
        } else {
            cancelLoading();
            showToastMsg(getString(R.string.login_failed) + throwable.getMessage());
        }
    }


    @Override
    public void renderData(Object headerInfo) {
        if (headerInfo != null) {
            ArticleRecord articleRecord = (ArticleRecord) headerInfo;
            // A true tag marks the avatar as loaded, so onNetworkStateChanged will not reload it.
            headerImageView.setTag(true);
            ImageLoader.loadImageUrl(headerImageView, articleRecord.summary, R.drawable.header_not_login);
        }
    }

    @Override
    public void onNetworkStateChanged(boolean refresh) {
        // The tag is never null here, because initView sets it to false before it registers this
        // listener.
        if (refresh && !Boolean.parseBoolean(headerImageView.getTag().toString())) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void onProfileLoaded() {
        cancelLoading();
        if (MiAccountManager.get(mActivity).isUseLocal()) {
            UserInfoManager.getInstance().resetCache();
        }
        SessionManager.getInstance().launchActivity(mActivity, MainActivity.class);
    }

    @Override
    protected void initView(View contentView) {
        loginNamePwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginNamePwdTv.getPaint().setAntiAlias(true);
        // key_param1 carries the Account whose name is shown; getArguments() must not be null
        // here.
        final Account account = getArguments().getParcelable("key_param1");
        if (account != null) {
            headerView.setText(account.name);
        }
        if (getArguments().containsKey("key_param2")) {
            autoLogin = getArguments().getBoolean("key_param2");
        }
        // Must run before the listener is registered, since onNetworkStateChanged reads this tag.
        headerImageView.setTag(false);
        NetworkMonitor.getInstance().addListener(this);
        // When offline, the user info loads later through onNetworkStateChanged.
        if (NetworkUtils.isConnected(mActivity)) {
            presenter.loadUserInfo();
        }
    }

    @OnClick({R.id.hand_login_tv, R.id.login_button})
    public void onClick(View view) {
        // When offline, both clickable views only show a toast.
        if (!NetworkUtils.isConnected(mActivity)) {
            showToastMsg(R.string.common_hint_network_unavailable);
            return;
        }
        switch (view.getId()) {
            case R.id.hand_login_tv:
                presenter.localLogin(mActivity);
                break;
            case R.id.login_button:
                // Only the login button shows the loading indicator and restarts the failure
                // count; the text link goes straight to local login.
                showLoading();
                loginFailCount = 0;
                presenter.getSystemToken(autoLogin);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the addListener in initView so the monitor stops calling this fragment after its
        // view is gone.
        NetworkMonitor.getInstance().removeListener(this);
    }

}
