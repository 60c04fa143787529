/*
 * Starts screens and system pages through one lazily created shared instance, plus static helpers
 * for notification state and settings. Most methods build an explicit Intent for an activity
 * class, optionally add a Bundle of extras and flags, then start it from the given Context or
 * Activity. The start is either plain, for a result, or followed by finishing the caller. Methods
 * that launch without a context argument start from the application object and therefore set
 * FLAG_ACTIVITY_NEW_TASK. Flag arguments pass through applyFlags, which skips negative values,
 * except in one launchActivity overload.
 */
package com.xiaomi.wearable.common.util;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.garvidor.wear.watch.MainActivity;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.CommonBaseActivity;
import com.xiaomi.wearable.common.base.ui.CommonBaseWebViewActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.health.web.HealthWebViewActivity;
import com.xiaomi.wearable.start.privacy.PrivacyActivity;
import com.xiaomi.wearable.start.splash.SplashActivity;
import com.xiaomi.wearable2.R;

import java.io.Serializable;

import modules.common.log.Logger;
import app.config.server.WebUrlProvider;

public class SessionManager {

    private SessionManager() {

    }

    private static SessionManager instance;

    /**
     * The unsynchronized check avoids locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each creating an instance.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public static boolean isNotificationChannelEnabled(String channelId) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(WearableApplication.getInstance());
        // The app-wide notification switch is read on every API level; the channel is consulted
        // only where channels exist.
        boolean hasTotalSwitch = manager.areNotificationsEnabled();

        // From Android O the app-wide switch must be on, and the channel, if it exists, must not
        // have importance NONE. Before O only the app-wide switch decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!hasTotalSwitch) {
                return false;
            }

            NotificationChannel channel = manager.getNotificationChannel(channelId);
            //没有通道也认为打开
            return null == channel || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            return hasTotalSwitch;
        }
    }

    public static void openNotificationSettings() {
        // NEW_TASK is needed because the settings page is started from the application object
        // rather than from an activity.
        Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application app = WearableApplication.getInstance();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, app.getPackageName());
        } else if (sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", app.getPackageName());
            intent.putExtra("app_uid", app.getApplicationInfo().uid);
        } else {
            // Before Lollipop the app's details page is opened instead, addressed by a package:
            // URI.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + app.getPackageName()));
        }
        app.startActivity(intent);
    }

    private void applyFlags(Intent intent, int flags) {
        // A negative value leaves the intent's flags untouched. Any other value replaces all
        // existing flags, so 0 clears them.
        if (flags < 0) {
            return;
        }
        intent.setFlags(flags);
    }

    /**
     * Only builds the intent for picking an image from external media; the caller has to start it.
     */
    public Intent createPickMediaIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public void openBluetoothSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch failures, such as no activity handling the action, are printed and swallowed, so
        // the caller gets no signal.
        try {
            activity.getApplication().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startQrCodeScan(Activity activity, int request, String title, String des) {
        Intent intent = new Intent();
        intent.putExtra("scan_title", title);
        intent.putExtra("scan_des", des);
        intent.setAction("com.xiaomi.wearable.scan.action.QRCODE_SCAN");
        // An implicit intent resolved by its action. Title and description travel as scan_title
        // and scan_des, and the outcome comes back to the activity's onActivityResult under
        // request.
        activity.startActivityForResult(intent, request);
    }

    public void startCommonFragment(Activity activity,
                                    FragmentParams params,
                                    int requestCode) {
        startCommonFragment(activity, params, requestCode, true);
    }

    public void startCommonFragment(Activity activity,
                                    FragmentParams params,
                                    int requestCode,
                                    boolean useParcelable) {
        Intent intent = new Intent();
        intent.setClass(activity, CommonBaseActivity.class);
        // The cast picks the putExtra overload. params must implement Parcelable when
        // useParcelable is true and Serializable otherwise, or the cast throws before anything is
        // started.
        if (useParcelable) {
            intent.putExtra("fragment_param", (Parcelable) params);
        } else {
            intent.putExtra("fragment_param", (Serializable) params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      int flags,
                                      Bundle intentBundle,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (intentBundle != null) {
            intent.putExtras(intentBundle);
        }
        applyFlags(intent, flags);
        activity.startActivityForResult(intent, requestCode);
    }

    public void openActivityForResult(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      Bundle intentBundle,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (intentBundle != null) {
            intent.putExtras(intentBundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void openUrl(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void launchWithFallback(Context context) {
        // The configured intent is tried only when AppStartHelper.resolve returns non-null. If
        // resolve returns null, or if the launch fails, the fallback launcher runs instead.
        if (AppStartHelper.resolve(context) != null && launchConfiguredIntent(context)) {
            return;
        }
        AppStartHelper.launchFallback(context);
    }

    public boolean launchConfiguredIntent(Context context) {
        // Returns true once startActivity returns without throwing; an ActivityNotFoundException
        // or any other exception is printed and gives false.
        try {
            Intent intent = new Intent();
            // NEW_TASK lets this start from any Context, including a non-activity one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(WebUrlProvider.GOOGLE_WEAR_PACKAGE);
            intent.setAction(WebUrlProvider.SETUP_WIZARD_ACTION);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void startCommonFragment(Context context,
                                    int flags,
                                    FragmentParams fragmentParams) {
        startCommonFragment(context, flags, fragmentParams, true);
    }

    public void startCommonFragment(Context context,
                                    int flags,
                                    FragmentParams fragmentParams,
                                    boolean useParcelable) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseActivity.class);

        // A negative value adds no flags, so a caller starting from a non-activity context needs
        // to pass FLAG_ACTIVITY_NEW_TASK here.
        applyFlags(intent, flags);

        if (useParcelable) {
            intent.putExtra("fragment_param", (Parcelable) fragmentParams);
        } else {
            intent.putExtra("fragment_param", (Serializable) fragmentParams);
        }

        context.startActivity(intent);
    }

    public void startCommonFragment(Context context,
                                    FragmentParams fragmentParams) {
        startCommonFragment(context, fragmentParams, true);
    }

    public void startCommonFragment(Context context,
                                    FragmentParams fragmentParams,
                                    boolean useParcelable) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseActivity.class);

        // Uses the same extra encoding as the Activity-based form, but starts without a result and
        // adds no flags.
        if (useParcelable) {
            intent.putExtra("fragment_param", (Parcelable) fragmentParams);
        } else {
            intent.putExtra("fragment_param", (Serializable) fragmentParams);
        }

        context.startActivity(intent);
    }

    public void launchActivity(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        context.startActivity(intent);
    }

    public void launchActivity(Context context, Class<? extends Activity> activityClass, int flags, Bundle intentBundle) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        applyFlags(intent, flags);
        if (intentBundle != null) {
            intent.putExtras(intentBundle);
        }
        context.startActivity(intent);
    }

    public void launchActivity(Context context, Class<? extends Activity> activityClass,
                               Bundle bundle) {
        Intent starter = new Intent();
        starter.setClass(context, activityClass);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
    }

    public void launchActivity(Context context, Class<? extends Activity> activityClass,
                               Bundle bundle, int flags) {
        Intent starter = new Intent();
        starter.setClass(context, activityClass);
        // Unlike the overload taking flags before the bundle, this one calls setFlags directly, so
        // a negative value is applied as a bit mask instead of being skipped.
        starter.setFlags(flags);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
    }

    public void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseWebViewActivity.class);
        // The web page activity gets its title, URL and title-bar switch as the extras Title, URL
        // and is_title_bar_show; this form always shows the title bar.
        intent.putExtra("Title", title);
        intent.putExtra("is_title_bar_show", true);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void openWebPage(Context context, boolean isTitleShow, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseWebViewActivity.class);
        // A title is put, as an empty string, only when the title bar is shown. NEW_TASK lets this
        // form run from a non-activity context.
        if (isTitleShow) {
            intent.putExtra("Title", "");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_title_bar_show", isTitleShow);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void openWebPage(Context context, boolean isTitleShow, boolean isShowProgress, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CommonBaseWebViewActivity.class);
        if (isTitleShow) {
            intent.putExtra("Title", "");
        }
        intent.putExtra("is_title_bar_show", isTitleShow);
        // Adds is_show_progress_bar; unlike the two-flag form above, this one sets no task flag.
        intent.putExtra("is_show_progress_bar", isShowProgress);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void openUri(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity checks that some installed app handles the URI before starting. If none
        // does, a short toast is shown instead.
        if (null != intent.resolveActivity(WearableApplication.getInstance().getPackageManager())) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            WearableApplication.getInstance().startActivity(intent);
        } else {
            ToastUtil.showShortSafe(R.string.common_not_find_app);
        }
    }

    public void openPrivacyActivity() {
        // Started from the application object, hence NEW_TASK; no extras are passed.
        launchActivity(
                WearableApplication.getInstance(),
                PrivacyActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                null);
    }

    public void openActivityAndFinish(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        // The caller is finished right after the start request, so it leaves the back stack.
        activity.startActivityForResult(intent, requestCode);
        activity.finish();
    }

    public void openActivityAndFinish(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      int flags,
                                      Bundle bundle,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        applyFlags(intent, flags);
        activity.startActivityForResult(intent, requestCode);
        activity.finish();
    }

    public void openActivityAndFinish(Activity activity,
                                      Class<? extends Activity> activityClass,
                                      Bundle bundle,
                                      int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.finish();
    }

    public void openMainActivity(Activity activity, String deviceMac) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The device MAC travels as the blueMacAddress extra.
        intent.putExtra("blueMacAddress", deviceMac);
        activity.startActivity(intent);
    }

    public void launchActivityAndFinish(Context context, Class<? extends Activity> activityClass) {
        Intent starter = new Intent();
        starter.setClass(context, activityClass);
        // The context must be an Activity. The cast happens after the new screen has already been
        // started, so a plain Context starts it and then throws ClassCastException.
        context.startActivity(starter);
        ((Activity) context).finish();
    }

    public void launchActivityAndFinish(Context context, Class<? extends Activity> activityClass,
                                        int flags, Bundle bundle) {
        Intent starter = new Intent();
        starter.setClass(context, activityClass);
        applyFlags(starter, flags);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
        ((Activity) context).finish();
    }

    public void launchActivityAndFinish(Context context, Class<? extends Activity> activityClass,
                                        Bundle bundle) {
        Intent starter = new Intent();
        starter.setClass(context, activityClass);
        if (bundle != null) {
            starter.putExtras(bundle);
        }
        context.startActivity(starter);
        ((Activity) context).finish();
    }

    public void openHealthWebPage(Context context, String title, String url) {
        Intent intent = new Intent();
        // Uses the same extras as openWebPage(context, title, url) but targets the health web view
        // activity.
        intent.setClass(context, HealthWebViewActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("is_title_bar_show", true);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void openSplashActivity() {
        Logger.log("goSplashActivity");
        // CLEAR_TASK together with NEW_TASK removes the activities in the target task before the
        // splash screen starts, so it becomes the task's root.
        launchActivity(
                WearableApplication.getInstance(),
                SplashActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                null);
    }

    /**
     * Opens the sign-in flow for a screen that needs an account; the splash screen routes a
     * signed-out user to the login screen. The caller's task stays.
     */
    public void requestLogin() {
        launchActivity(
                WearableApplication.getInstance(),
                SplashActivity.class,
                Intent.FLAG_ACTIVITY_NEW_TASK,
                null);
    }
}
