/*
 * Central place for runtime permission handling, shared through a single lazily created instance.
 * A request records its request code in the requestCode field and asks only for the permissions
 * not yet granted. The matching onRequestPermissionsResult or checkAllGranted later compares
 * results against that stored code. When the system gives no rationale for a denied permission, a
 * dialog offers the app's settings page, and a set of consent dialogs reports the user's choice
 * through PermissionCallback. It also launches the settings, Bluetooth-enable and location
 * screens, each with its own request code.
 */
package com.xiaomi.wearable.common.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Used by the request overloads that take no request code.
     */
    private static final int REQUEST_CODE_DEFAULT = 1000;

    /**
     * 打开应用详情设置页时使用的请求码
     */
    public static final int REQUEST_CODE_SETTINGS = 1001;
    /**
     * Each code is distinct, so onActivityResult and onRequestPermissionsResult can tell which
     * request a result belongs to.
     */
    public static final int REQUEST_CODE_EXTRA_1002 = 1002;
    public static final int REQUEST_CODE_EXTRA_1005 = 1005;
    public static final int REQUEST_CODE_EXTRA_1003 = 1003;
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 1004;
    public static final int REQUEST_CODE_BLUETOOTH = 1006;


    /**
     * Request code of the most recent request; handlePermissionDenied and checkAllGranted ignore
     * results that carry any other code. It is shared by all callers through the single instance,
     * so a newer request replaces it.
     */
    private int requestCode;

    /**
     * The holder class is loaded, and the instance built, on the first getInstance call; JVM class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final PermissionHelper INSTANCE = new PermissionHelper();
    }

    public static PermissionHelper getInstance() {
        return PermissionHelper.SingletonHolder.INSTANCE;
    }

    public void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app makes the settings screen open on its details page; the
        // outcome arrives in onActivityResult with REQUEST_CODE_SETTINGS.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
    }

    private void requestPermissions(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        this.requestCode = requestCode;

        // A fragment takes priority, so its own onRequestPermissionsResult receives the answer;
        // passing neither an activity nor a fragment throws IllegalArgumentException.
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            throw new IllegalArgumentException("activity or fragment is can't all be null");
        }
    }

    private void showPermissionDialog(Activity activity, final String permission, final boolean finishIfReject) {
        // No dialog is shown for a permission that has no message in getPermissionMessage.
        String message = getPermissionMessage(permission);
        if (message == null) {
            return;
        }
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.permission_grant_authorization_title)
                .setTitle3(message)
                .setNegativeButton(R.string.permission_to_grant_authorization, (dialog, which) -> openAppSettings(activity))
                .setPositiveButton(R.string.common_cancel, (dialog, which) -> {
                    // The cancel button finishes the activity only when finishIfReject is set; the
                    // other button opens the app's settings page.
                    if (finishIfReject) {
                        activity.finish();
                    }
                })
                .setMessageGravity(17)
                .setCancelable(false)
                .create()
                .show();
    }

    private boolean isRequestCodeMismatch(int requestCode, int grantResults) {
        // True when the result belongs to another request or the permission was granted, so
        // callers treat both cases as nothing to act on.
        if (this.requestCode != requestCode
                || grantResults == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * @return 是否弹出了去授权的弹窗
     */
    private boolean handlePermissionDenied(Activity activity, String permission,
                                           int grantResults, int requestCode, boolean finishIfReject) {
        // Shows the settings dialog only for a denied result of the stored request for which the
        // system reports no rationale to show. It returns true on that path even when
        // showPermissionDialog returns early for lack of a message.
        if (!isRequestCodeMismatch(requestCode, grantResults)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            showPermissionDialog(activity, permission, finishIfReject);
            return true;
        }
        return false;
    }

    private boolean isPermissionGranted(String permission) {
        // Checks against the application context, so no activity is needed to test a permission.
        return ContextCompat.checkSelfPermission(WearableApplication.getInstance(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    private String getPermissionMessage(String permission) {
        // Related permissions share one text, e.g. both location permissions. Any permission not
        // listed gives null, which suppresses showPermissionDialog and showGrantDialog.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return WearableApplication.getInstance().getString(R.string.permission_camera_info);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return WearableApplication.getInstance().getString(R.string.permission_location_info);
            case Manifest.permission.READ_CONTACTS:
                return WearableApplication.getInstance().getString(R.string.permission_read_contacts_info);
            case Manifest.permission.GET_ACCOUNTS:
                return WearableApplication.getInstance().getString(R.string.permission_get_user_account_info);
            case Manifest.permission.READ_PHONE_STATE:
                return WearableApplication.getInstance().getString(R.string.permission_call_phone_info);
            case Manifest.permission.ANSWER_PHONE_CALLS:
            case Manifest.permission.CALL_PHONE:
                return WearableApplication.getInstance().getString(R.string.permission_answer_phone_calls_info);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return WearableApplication.getInstance().getString(R.string.permission_write_read_file_info);
            case Manifest.permission.READ_CALL_LOG:
                return WearableApplication.getInstance().getString(R.string.permission_read_call_log_info);
            case Manifest.permission.READ_CALENDAR:
                return WearableApplication.getInstance().getString(R.string.permission_ble_calendar_read_info);
            default:
                return null;
        }
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (!isPermissionGranted(p)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * The stored code is set even when everything is already granted and no request is sent.
     */
    private void requestPermissionsIfNeeded(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        this.requestCode = requestCode;

        List<String> deniedPermissions = getDeniedPermissions(permissions);
        if (!deniedPermissions.isEmpty()) {
            // Only the missing permissions are requested: with CAMERA granted and READ_CONTACTS
            // missing, the system prompt lists READ_CONTACTS alone.
            requestPermissions(activity, fragment, deniedPermissions.toArray(new String[]{}), this.requestCode);
        }
    }

    public static String[] getPhonePermissions() {
        List<String> arrayList = new ArrayList<>();

        // Below P the list is CALL_PHONE, then ANSWER_PHONE_CALLS from O on, then READ_CALL_LOG;
        // from P on it is ANSWER_PHONE_CALLS alone. READ_PHONE_STATE always ends the list, so on O
        // it reads CALL_PHONE, ANSWER_PHONE_CALLS, READ_CALL_LOG, READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            arrayList.add(Manifest.permission.CALL_PHONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                arrayList.add(Manifest.permission.ANSWER_PHONE_CALLS);
            }
        } else {
            arrayList.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            arrayList.add(Manifest.permission.READ_CALL_LOG);
        }
        arrayList.add(Manifest.permission.READ_PHONE_STATE);

        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * What the phone's own call handling holds (a system-only permission): where the app holds it,
     * the system alerts the connected band of a call itself, so the app does not.
     */
    public static String[] getDefaultPermissions() {
        return new String[]{Manifest.permission.MODIFY_PHONE_STATE};
    }

    public void requestPermissions(Activity activity, String[] permission) {
        // Uses REQUEST_CODE_DEFAULT and asks only for permissions not yet granted.
        requestPermissionsIfNeeded(activity, null, permission, REQUEST_CODE_DEFAULT);
    }

    public void requestPermissions(Activity activity, String[] permission, int requestCode) {
        requestPermissionsIfNeeded(activity, null, permission, requestCode);
    }

    public void requestPermissionsIfNeeded(Activity activity, String[] permission) {
        // needsRequest and the private requestPermissionsIfNeeded both filter, so the system is
        // asked only when at least one permission is missing.
        if (needsRequest(permission)) {
            requestPermissions(activity, permission);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults, boolean finish) {
        // Each result is handled on its own, so several entries can start several dialogs or
        // finish calls. When finish is true, every entry that did not take the dialog path
        // finishes the activity, including granted entries and results of another request code.
        for (int i = 0; i < grantResults.length; i++) {
            boolean denied = handlePermissionDenied(activity, permissions[i], grantResults[i], requestCode, finish);
            if (!denied && finish) {
                activity.finish();
            }
        }
    }

    public void requestPermissions(Fragment fragment, String[] permission) {
        // Fragment form: the request goes through the fragment, so the fragment receives the
        // result.
        requestPermissionsIfNeeded(null, fragment, permission, REQUEST_CODE_DEFAULT);
    }

    public void requestPermissions(Fragment fragment, String[] permission, int requestCode) {
        requestPermissionsIfNeeded(null, fragment, permission, requestCode);
    }

    public void requestBluetoothEnable(@NonNull FragmentActivity activity) {
        // The user's answer comes back in onActivityResult with REQUEST_CODE_BLUETOOTH.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, REQUEST_CODE_BLUETOOTH);
    }

    public void requestLocationEnable(@NonNull FragmentActivity activity) {
        // Opens the system location settings; the return arrives in onActivityResult with
        // REQUEST_CODE_LOCATION_SETTINGS.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, REQUEST_CODE_LOCATION_SETTINGS);
    }

    public void onRequestPermissionsResult(BaseFragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Defaults finishIfReject to true.
        onRequestPermissionsResult(fragment, requestCode, permissions, grantResults, true);
    }

    public void onRequestPermissionsResult(BaseFragment fragment, int requestCode, String[] permissions, int[] grantResults, boolean finishIfReject) {
        for (int i = 0; i < grantResults.length; i++) {
            // Follows the same per-entry flow as the activity variant, but builds the dialog on
            // the fragment's activity and leaves with fragment.goBack().
            boolean denied = handlePermissionDenied(fragment.getActivity(), permissions[i], grantResults[i], requestCode, finishIfReject);
            if (!denied && finishIfReject) {
                fragment.goBack();
            }
        }
    }

    public boolean checkAllGranted(int requestCode, @NonNull int[] grantResults) {
        boolean allGranted = true;
        // Gives true when the code belongs to another request or the array is empty. For the
        // stored code, a single non-granted entry gives false, e.g. {GRANTED, DENIED}.
        if (this.requestCode == requestCode) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
        }
        return allGranted;
    }

    public boolean hasPermissions(String[] permissions) {
        // An empty array counts as fully granted.
        return !needsRequest(permissions);
    }

    public boolean needsRequest(String[] permissions) {
        List<String> deniedPermissions = getDeniedPermissions(permissions);
        // True as soon as one entry is not granted; getDeniedPermissions never returns null.
        return deniedPermissions != null && deniedPermissions.size() > 0;
    }

    public void showCallLogDialog(Activity activity, final PermissionCallback permissionCallback) {
        // Allow reports onAllow; Reject dismisses the dialog, then reports onReject. A null
        // permissionCallback is allowed and just skips the report.
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.privacy_description)
                .setSubtitle(R.string.permission_calllog_des)
                .setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                    if (permissionCallback != null) {
                        permissionCallback.onAllow();
                    }
                }).setPositiveButton(R.string.common_reject, (dialog, which) -> {
            dialog.dismiss();
            if (permissionCallback != null) {
                permissionCallback.onReject();
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    public void showCalendarPermissionDialog(Activity activity, final PermissionCallback permissionCallback) {
        // Same layout as showCallLogDialog with the calendar text; its Reject handler calls
        // onReject without an explicit dismiss.
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.privacy_description)
                .setSubtitle(R.string.permission_calendar_des)
                .setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                    if (permissionCallback != null) {
                        permissionCallback.onAllow();
                    }
                }).setPositiveButton(R.string.common_reject, (dialog, which) -> {
            if (permissionCallback != null) {
                permissionCallback.onReject();
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    public void showPhoneDialog(Activity activity, final PermissionCallback permissionCallback) {
        // Phone variant of showCallLogDialog, with the same explicit dismiss before onReject.
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.privacy_description)
                .setSubtitle(R.string.permission_phone_des)
                .setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                    if (permissionCallback != null) {
                        permissionCallback.onAllow();
                    }
                }).setPositiveButton(R.string.common_reject, (dialog, which) -> {
            dialog.dismiss();
            if (permissionCallback != null) {
                permissionCallback.onReject();
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    public void showCameraDialog(Activity activity, final PermissionCallback permissionCallback) {
        // Camera variant; like the calendar dialog, Reject calls onReject without dismissing
        // explicitly.
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.privacy_description)
                .setSubtitle(R.string.permission_camera_des)
                .setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                    if (permissionCallback != null) {
                        permissionCallback.onAllow();
                    }
                }).setPositiveButton(R.string.common_reject, (dialog, which) -> {
            if (permissionCallback != null) {
                permissionCallback.onReject();
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    public void showContactsDialog(Activity activity, final PermissionCallback permissionCallback) {
        // Contacts variant, dismissing explicitly before onReject.
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.privacy_description)
                .setSubtitle(R.string.permission_contacts_des)
                .setTitle2(R.string.permission_not_agree_tips)
                .setNegativeButton(R.string.common_allow, (dialog, which) -> {
                    if (permissionCallback != null) {
                        permissionCallback.onAllow();
                    }
                }).setPositiveButton(R.string.common_reject, (dialog, which) -> {
            dialog.dismiss();
            if (permissionCallback != null) {
                permissionCallback.onReject();
            }
        }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * Receives the choice from the consent dialogs: onAllow for the Allow button, onReject for
     * Reject.
     */
    public interface PermissionCallback {
        void onReject();

        void onAllow();
    }

    public void showGrantDialog(Activity activity, String permission, DialogInterface.OnClickListener listener) {
        // Works like showPermissionDialog, but the cancel button runs the caller's listener
        // instead of deciding whether to finish; nothing is shown for a permission without a
        // message.
        String message = getPermissionMessage(permission);
        if (message == null) {
            return;
        }
        new MLAlertDialog.Builder(activity)
                .setHint(R.string.permission_grant_authorization_title)
                .setTitle3(message)
                .setNegativeButton(R.string.permission_to_grant_authorization, (dialog, which) -> openAppSettings(activity))
                .setPositiveButton(R.string.common_cancel, listener)
                .setMessageGravity(17)
                .setCancelable(false)
                .create()
                .show();
    }
}
