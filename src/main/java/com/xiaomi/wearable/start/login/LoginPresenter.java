/*
 * Runs sign-in and post-login setup for the wearable app. There are two ways in: localLogin, which
 * replaces any local account and runs the account manager's add-account flow, and getSystemToken,
 * which asks for a service token from the system account. Both end in onLoginSuccess, which loads
 * the user's region when RegionHelper asks for it and then the profile, first from local storage
 * and then from the web. Account picking is separate: accessAccount checks account visibility,
 * then asks for permission, opens a chooser under request code 1005, or passes the account to the
 * view. The host must forward results to handleActivityResult.
 */
package com.xiaomi.wearable.start.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.UserModel.UserProfile;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.passport.servicetoken.ServiceTokenResult;
import com.xiaomi.passport.servicetoken.data.XmAccountVisibility;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.common.util.NetworkUtils;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.mine.userinfo.UserProfileRepository;
import com.xiaomi.wearable.start.region.RegionHelper;
import com.xiaomi.wearable.start.region.data.RegionBean.UserRegion;
import com.xiaomi.wearable2.R;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import app.config.server.WebUrlProvider;
import platform.modules.common.core.mvp.base.BaseObserver;
import app.config.mvp.BasePresenter;
import region.api.RegionApi;
import wear.modules.app.start.Logger2;
import start.profile.SetupNavigator;
import app.prefs.UserInfoManager;
import app.bridge.MiioApiHelper;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Both sources are created in onInit, so accessAccount, getSystemToken and loadUserInfo depend
     * on onInit having run first.
     */
    private AccountTokenProvider accountSource;
    private UserProfileRepository userInfoSource;

    @Override
    protected void onInit() {
        this.accountSource = new AccountTokenProvider();
        this.userInfoSource = new UserProfileRepository();
    }

    /**
     * Ends in addXiaomiAccount on every path: straight away when no account exists, or after the
     * removal callback finishes, whether removal succeeded or threw.
     */
    public void localLogin(final Activity activity) {
        // Local mode is set before the account lookup, so the lookup, removal and add below all
        // run in that mode.
        MiAccountManager.get(WearableApplication.getInstance()).setUseLocal();
        if (MiAccountManager.get(activity).getXiaomiAccount() == null) {
            Logger2.log("localLogin,account=null\n");
            addXiaomiAccount(activity);
            return;
        }
        MiAccountManager.get(WearableApplication.getInstance()).removeXiaomiAccount(new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    // getResult throws if removal failed; the catch still goes on to add an
                    // account, so a failed removal does not stop the login.
                    future.getResult();
                    LoginPresenter.this.addXiaomiAccount(activity);
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    e.printStackTrace();
                    LoginPresenter.this.addXiaomiAccount(activity);
                    Logger2.log(String.format("localLogin,removeXiaomiAccount:%s", DateUtils2.getStackTraceString(e)));
                }
            }
        }, null);
    }

    @SuppressLint({"DefaultLocale"})
    public void accessAccount(final boolean isClick, final Fragment fragment) {
        Logger2.log(String.format("%s:accessAccount,isClick:%s,isUseLocal:%b,phoneVersion:%d\n", fragment.getClass().getSimpleName(), isClick, MiAccountManager.get(WearableApplication.getInstance()).isUseLocal(), Build.VERSION.SDK_INT));
        execute(false, this.accountSource.getAccountVisibility(), new BaseObserver<XmAccountVisibility>() {
            @Override
            public void onSuccess(XmAccountVisibility data) {
                if (data != null) {
                    Logger2.log(String.format("%s,doResult:errorCode=%s", fragment.getClass().getSimpleName(), data.errorCode.toString()) + "\n");
                    LoginPresenter.this.handleAccountVisibility(isClick, fragment, data);
                    return;
                }
                Logger2.log("doResult:account=null\n");
                LoginPresenter.this.getView().showAccount(isClick, null);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.log("accessAccount,exception:" + DateUtils2.getStackTraceString(e));
                LoginPresenter.this.getView().showAccount(isClick, null);
            }
        });
    }

    /**
     * With a click, each error code picks a route: permission, chooser or direct display. Without
     * a click, a device below O goes through the GET_ACCOUNTS check, and newer devices pass
     * data.account to the view without consulting data.visible.
     */
    private void handleAccountVisibility(boolean isClick, Fragment fragment, XmAccountVisibility data) {
        if (isClick) {
            switch (data.errorCode) {
                // Both codes share requestAccountPermission, which branches again on SDK version.
                case ERROR_NO_PERMISSION:
                case ERROR_PRE_ANDROID_O:
                    requestAccountPermission(fragment);
                    return;
                // The visibility result carries its own chooser intent, which is launched here
                // instead of building one.
                case ERROR_NOT_SUPPORT:
                    startAccountVisibilityActivity(fragment, data);
                    return;
                case ERROR_NONE:
                    // data.visible gates whether data.account is passed on. Without it, the view is told there
                    // is no account.
                    if (data.visible) {
                        getView().showAccount(true, data.account);
                        return;
                    }
                    getView().showAccount(true, null);
                    return;
                // Any other error code reports no account.
                default:
                    getView().showAccount(true, null);
                    return;
            }
        } else if (data != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                requestGetAccountsPermission(false, fragment);
            } else {
                getView().showAccount(false, data.account);
            }
        }
    }

    /**
     * Consumes only request code 1005, which both chooser launches use, and then always returns
     * true. Any other code returns false so the caller can handle it. Example: a cancelled chooser
     * logs the result code, calls showAccount(true, null) and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005) {
            // Success also needs the returned account type to be "com.xiaomi". Anything else
            // falls through to showing no account.
            if (resultCode == Activity.RESULT_OK) {
                String accountType = data.getStringExtra("accountType");
                if (TextUtils.equals(accountType, "com.xiaomi")) {
                    // The account is re-read from the account manager, not taken from the intent
                    // extras.
                    Account account = MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount();
                    Logger2.log("onActivityResult,success");
                    getView().showAccount(true, account);
                    return true;
                }
            } else {
                Logger2.log("onActivityResult,resultCode=" + resultCode);
            }
            getView().showAccount(true, null);
            return true;
        }
        return false;
    }

    /**
     * There are three SDK tiers. On O and later, a chooser is filtered to a single account type
     * and returns under 1005. On M through N, the runtime GET_ACCOUNTS permission is checked.
     * Below M, permissions are granted at install, so the account is read at once.
     */
    private void requestAccountPermission(Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger2.log("requestAccountPermission:bigger than O\n");
            Intent intent = AccountManager.newChooseAccountIntent(null, null, new String[]{"com.xiaomi"}, null, null, null, null);
            // A fixed description text replaces the chooser's default prompt.
            intent.putExtra("descriptionTextOverride", "是否允许该应用访问您的系统小米帐号");
            fragment.startActivityForResult(intent, 1005);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestGetAccountsPermission(true, fragment);
        } else {
            getView().showAccount(true, MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount());
        }
    }

    /**
     * If the permission is still missing, it is requested under code 1002 and the view is not
     * called here. handleActivityResult only matches 1005, so that grant result arrives elsewhere.
     * If the permission is already held, the current account is shown.
     */
    private void requestGetAccountsPermission(boolean isClick, Fragment fragment) {
        String[] permissions = new String[]{"android.permission.GET_ACCOUNTS"};
        if (PermissionHelper.getInstance().needsRequest(permissions)) {
            Logger2.log("doAccountPermissionLessO\n");
            PermissionHelper.getInstance().requestPermissions(fragment, permissions, 1002);
            return;
        }
        getView().showAccount(isClick, MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount());
    }

    /**
     * Reuses the intent supplied in data.newChooseAccountIntent and adds a localized description. Its result returns
     * under the same code 1005 as the chooser.
     */
    private void startAccountVisibilityActivity(Fragment fragment, XmAccountVisibility data) {
        Intent intent = data.newChooseAccountIntent;
        intent.putExtra("descriptionTextOverride", WearableApplication.getInstance().getString(R.string.login_is_allow_visit_account));
        fragment.startActivityForResult(intent, 1005);
    }

    /**
     * The option asks for the ID/password provider. The callback reads "booleanResult" and
     * "errorCode" from the result bundle.
     */
    private void addXiaomiAccount(final Activity activity) {
        Bundle option = new Bundle();
        option.putString("default_auth_provider", "ID_PSW_AUTH_PROVIDER");
        MiAccountManager.get(WearableApplication.getInstance()).addAccount("com.xiaomi", WebUrlProvider.getHealthAppName(), null, option, activity, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                // The callback does nothing once the activity is null or finishing, so no toast or
                // view call follows a closed screen.
                if (activity != null && !activity.isFinishing()) {
                    try {
                        boolean addSuccess = future.getResult().getBoolean("booleanResult");
                        int errorCode = future.getResult().getInt("errorCode");
                        Logger2.log(String.format("localLogin_addAccount_result_isSuccess=%b,code=%s,isUseLocal=%b", addSuccess, errorCode + "", MiAccountManager.get(activity).isUseLocal()) + "\n");
                        if (addSuccess) {
                            // LogoutHelper.logoutLocal runs before onLoginSuccess, so it always
                            // precedes region and profile loading.
                            LogoutHelper.logoutLocal();
                            LoginPresenter.this.onLoginSuccess();
                        } else if (errorCode == 4) {
                            LoginPresenter.this.getView().showAccountExists();
                        } else {
                            ToastUtil.showShortSafe(R.string.login_failed);
                        }
                    } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                        ToastUtil.showShortResourceAndText(R.string.login_failed, e.getMessage());
                        Logger2.log("addAccount:" + DateUtils2.getStackTraceString(e));
                    }
                }
            }
        }, null);
    }

    /**
     * System mode is set before the token request. Outcomes, checked in order: ERROR_NONE
     * continues to onLoginSuccess; a returned intent is started by the view; an error message is
     * shown in the toast; otherwise a generic toast is shown. The outcome of a started intent is
     * not handled in this class.
     */
    public void getSystemToken(boolean fromXiaoaiToken) {
        MiAccountManager.get(WearableApplication.getInstance()).setUseSystem();
        execute(false, this.accountSource.getServiceToken(fromXiaoaiToken), new BaseObserver<ServiceTokenResult>() {
            @Override
            public void onSuccess(ServiceTokenResult data) {
                if (data != null) {
                    if (data.errorCode == ServiceTokenResult.ErrorCode.ERROR_NONE) {
                        Logger2.log(String.format("getSystemToken:data.errorCode:ERROR_NONE to onLoginSuccess,isUseLocal:%s", String.valueOf(MiAccountManager.get(WearableApplication.getInstance()).isUseLocal())));
                        LoginPresenter.this.onLoginSuccess();
                        return;
                    } else if (data.intent != null) {
                        Logger2.log("getSystemToken:data.intent!=null");
                        LoginPresenter.this.getView().startActivity(data.intent);
                        return;
                    } else if (data.errorMessage != null) {
                        Logger2.log("getSystemToken:data.errorMsg:" + data.errorMessage);
                        ToastUtil.showShortResourceAndText(R.string.login_failed, data.errorMessage);
                        return;
                    } else {
                        Logger2.log("getSystemToken:errorMessage=null,data.errorCode:" + data.errorCode);
                        ToastUtil.showShortSafe(R.string.login_failed);
                        return;
                    }
                }
                Logger2.log("getSystemToken:data==null");
                ToastUtil.showShortSafe(R.string.login_failed);
            }

            @Override
            public void onError(Throwable e) {
                Logger2.log(DateUtils2.getStackTraceString(e) + "\n\n");
                ToastUtil.showShortResourceAndText(R.string.login_failed, e.getMessage());
            }
        });
    }

    /**
     * A stored region skips the network and goes straight to loadUserProfile. Without one, a
     * connection is required, and offline the view gets showNetworkError.
     */
    private void loadUserRegion() {
        if (StartSharePrefConfig.getInstance().getCurrentRegion() == null) {
            Logger2.log("loadUserRegion,getUserRegion");
            if (NetworkUtils.isConnected(WearableApplication.getInstance())) {
                execute(false, RegionApi.getUserRegion(), new BaseObserver<CommonResult<UserRegion>>() {
                    @Override
                    public void onSuccess(CommonResult<UserRegion> data) {
                        String userRegion = null;
                        Bundle bundle = null;
                        // A null or unsuccessful response, or a null result, leaves bundle null,
                        // so the view opens region selection with no suggestion.
                        if (data != null && data.isSuccess()) {
                            UserRegion region = data.result;
                            if (region != null) {
                                userRegion = region.region;
                                if (TextUtils.isEmpty(userRegion)) {
                                    // No region on the server yet: pass the suggested one to the view
                                    bundle = new Bundle();
                                    bundle.putString("key_param1", region.adviseCountry);
                                    bundle.putString("key_param2", region.adviseRegion);
                                } else {
                                    // The region is applied, then saved with its country, then the
                                    // profile loads; return skips region selection.
                                    RegionHelper.applyRegion(userRegion);
                                    RegionHelper.saveRegion(userRegion, region.country);
                                    LoginPresenter.this.loadUserProfile();
                                    return;
                                }
                            }
                        }
                        LoginPresenter.this.getView().showRegionSelection(bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger2.log("loadUserRegion,exception:" + DateUtils2.getStackTraceString(e));
                        ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
                        // super.onError runs first, then the view gets region selection with no
                        // suggestion.
                        LoginPresenter.this.getView().showRegionSelection(null);
                    }
                });
                return;
            }
            ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            getView().showNetworkError();
            return;
        }
        Logger2.log("loadUserRegion,getUserProfile");
        loadUserProfile();
    }

    /**
     * The local profile counts as complete only when weight is above zero. Example: weight 0 (or
     * NaN, since the check is negated) falls back to fetchUserProfileFromWeb, and so does any
     * error.
     */
    public void loadUserProfile() {
        Logger2.log(String.format("getUserProfile,isUseLocal:%b", MiAccountManager.get(WearableApplication.getInstance()).isUseLocal()) + "\n");
        execute(false, UserInfoManager.getInstance().observeUserProfile(), new BaseObserver<UserProfile>() {
            @Override
            public void onSuccess(UserProfile data) {
                if (data == null || !(data.weight > 0.0f)) {
                    LoginPresenter.this.fetchUserProfileFromWeb();
                    return;
                }
                Logger2.log("getUserProfile from local result:" + data.toString() + "\n");
                // saveLocal is true because this profile came from local storage, so a successful
                // goal upload saves the updated profile back.
                LoginPresenter.this.sendDefaultDailyGoal(true, data);
                LoginPresenter.this.getView().onProfileLoaded();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoginPresenter.this.fetchUserProfileFromWeb();
            }
        });
    }

    /**
     * Needs a connection; offline shows a toast and showNetworkError. A null response or non-zero
     * code stores an empty profile in SetupNavigator and sends index 0 to showLoginResult.
     */
    private void fetchUserProfileFromWeb() {
        if (NetworkUtils.isConnected(WearableApplication.getInstance())) {
            execute(false, MiioApiHelper.getUserProfile(), new BaseObserver<CommonResult<UserProfile>>() {
                @Override
                public void onSuccess(CommonResult<UserProfile> data) {
                    if (data == null || data.code != 0) {
                        Logger2.log(String.format("getUserProfile from web result data_info=%s", (data != null ? String.valueOf(data.code) : "null") + "\n"));
                        SetupNavigator checker = SetupNavigator.getInstance();
                        UserProfile userProfile = new UserProfile();
                        checker.setProfile(userProfile);
                        LoginPresenter.this.getView().showLoginResult(true, 0);
                        return;
                    }
                    UserProfile result = data.result;
                    Logger2.log(String.format("getUserProfile from web result profile_info=%s", result != null ? result.toString() + "\n" : "null"));
                    if (result != null) {
                        // resolveStartIndex decides whether the profile is complete enough to
                        // finish login.
                        int validUserProfile = SetupNavigator.getInstance().resolveStartIndex(result);
                        // -1 lets the login go on; any other value is handed to the view
                        if (validUserProfile == -1) {
                            // sendDefaultDailyGoal fills missing goals into result in place before
                            // returning, so the saveProfile call on the next line stores the
                            // defaulted goals.
                            LoginPresenter.this.sendDefaultDailyGoal(false, result);
                            UserInfoManager.getInstance().saveProfile(true, result);
                            LoginPresenter.this.getView().onProfileLoaded();
                            return;
                        }
                        SetupNavigator.getInstance().setProfile(result);
                        LoginPresenter.this.getView().showLoginResult(true, validUserProfile);
                        return;
                    }
                    // A success code with a null result is treated like a failed response: empty
                    // profile, index 0.
                    SetupNavigator.getInstance().setProfile(new UserProfile());
                    LoginPresenter.this.getView().showLoginResult(true, 0);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors go to showError with showLoading set to true.
                    LoginPresenter.this.notifyError(true, e);
                }
            });
            return;
        }
        ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
        getView().showNetworkError();
    }

    /**
     * The view receives the loaded record, or null when the source yields none or fails.
     */
    public void loadUserInfo() {
        execute(false, this.userInfoSource.loadProfile(), new BaseObserver<ArticleRecord>() {
            @Override
            public void onSuccess(ArticleRecord userInfo) {
                if (userInfo != null) {
                    LoginPresenter.this.getView().renderData(userInfo);
                } else {
                    LoginPresenter.this.getView().renderData(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoginPresenter.this.getView().renderData(null);
            }
        });
    }

    /**
     * Shared end of both login paths. stopPush runs first, and the region lookup happens only when
     * RegionHelper reports a refresh is needed.
     */
    public void onLoginSuccess() {
        LogoutHelper.stopPush();
        if (RegionHelper.shouldRefreshAccount()) {
            loadUserRegion();
        } else {
            loadUserProfile();
        }
    }

    private void notifyError(boolean showLoading, Throwable error) {
        getView().showError(showLoading, error);
    }

    @SuppressLint({"CheckResult"})
    private void sendDefaultDailyGoal(boolean saveLocal, UserProfile initProfile) {
        if (initProfile != null) {
            boolean needSendToWeb = false;
            UserProfile mDefaultProfile = new UserProfile();
            if (initProfile.daily_step_goal == 0) {
                mDefaultProfile.initDailyStepGoal();
                initProfile.initDailyStepGoal();
                needSendToWeb = true;
            }
            if (initProfile.daily_cal_goal == 0) {
                mDefaultProfile.initDailyCalGoal();
                initProfile.initDailyCalGoal();
                needSendToWeb = true;
            }
            if (!NetworkUtils.isConnected(WearableApplication.getInstance())) {
                ToastUtil.showShortSafe(R.string.common_hint_network_unavailable);
            } else if (needSendToWeb) {
                // Upload only the goals that were missing and have just been filled with defaults
                final UserProfile finalProfile = initProfile;
                final boolean isLocal = saveLocal;
                // The request runs on the io scheduler and the result is handled on the main
                // thread. The caller does not wait for it.
                MiioApiHelper.updateUserProfile(mDefaultProfile).observeOn(AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<CommonResult<Boolean>>() {
                    @Override
                    public void accept(CommonResult<Boolean> dataCommonResult) {
                        // A null result or non-zero code is only logged; nothing is saved and
                        // nothing is retried.
                        if (dataCommonResult == null || dataCommonResult.code != 0) {
                            Logger2.log("send default daily_goal failure,," + "isLocal:" + isLocal);
                            return;
                        }
                        Logger2.log("send default daily_goal success,isLocal:" + isLocal);
                        // Only a profile that came from local storage is saved here; the web path
                        // saves it itself.
                        if (isLocal) {
                            UserInfoManager.getInstance().saveProfile(true, finalProfile);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger2.log("send default daily_goal failure,isLocal:" + saveLocal + " exception:" + DateUtils2.getStackTraceString(throwable));
                    }
                });
            }
        }
    }
}
