/*
 * Lists the phone apps whose notifications can be forwarded to one connected device, each with its
 * own switch. onAttach resolves the device from the key_param1 argument and loads its
 * NotifySetting. initView sets up the RecyclerView and asks the presenter for the apps, which
 * arrive through showAppList. refreshItems turns the stored settings and app list into the flat
 * mItems list: a master-switch row, then, only while notifications are enabled for the device, a
 * screen-lock row, a header and one row per app. The view holders read and write NotifySetting
 * directly, keyed by the device id.
 */
package com.xiaomi.wearable.home.devices.ble.notify;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.device.model.notify.NotifySetting;
import com.xiaomi.wearable.common.device.model.notify.NotifySettingUtils;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.PinyinUtils;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.prefs.BlePrefs;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.config.mvp.MvpFragment;
import app.config.server.WebUrlProvider;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;

public class NotifyFragment extends MvpFragment<NotifyAppListView, NotifyAppListPresenter> implements NotifyAppListView {

    /**
     * These values serve both as the item types in mItems and as the adapter's view types.
     * TYPE_HEADER, like any unknown type, gets the plain notice-text row.
     */
    public static final int TYPE_CHECK_SOLUTION = 0;
    public static final int TYPE_GLOBAL_SWITCH = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_APP = 3;
    @BindView(R.id.toolbar)
    TitleBar toolbar = null;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private NotifyAdapter mAdapter;
    /**
     * Rebuilt from scratch by refreshItems. The adapter reads counts, view types and, for app
     * rows, the app from it by position.
     */
    private List<NotifyItem> mItems = new ArrayList<>();
    private NotifySetting mNotifyManager;
    private PackageManager mPackageManager;
    private DeviceModel2 mDevice;
    /**
     * Set by showAppList. refreshItems iterates it whenever notifications are enabled, so it is
     * expected to be set before the first refresh.
     */
    private List<AppInfoItem> mAppInfos;


    @Override
    public void renderData(Object result) {
    }

    /**
     * Reached only when the master switch differs from the stored state. Enabling writes through
     * at once if notification-listener access is granted, and otherwise asks for that access.
     * Disabling asks for confirmation first. Both dialog paths share the builder and get their
     * action as the negative button below.
     */
    private void onMainSwitchChanged(final boolean enable) {
        MLAlertDialog.Builder builder;
        DialogInterface.OnClickListener clickListener;

        if (enable) {
            if (DateUtils2.isNotificationListenerEnabled(getContext())) {
                mNotifyManager.setNotifyEnabled(mDevice.getDid(), true);
                refreshItems();
                return;
            } else {
                // Rebinding row 0 makes its holder re-read the stored, still-off state, which
                // undoes the user's toggle while the dialog is shown.
                mAdapter.notifyItemChanged(0);
                builder = new MLAlertDialog.Builder(mActivity)
                        .setHint(R.string.permission_grant_authorization_title)
                        .setTitle3(getString(R.string.notice_permission_alert))
                        .setPositiveButton(R.string.common_cancel, (dialog, which) -> dialog.dismiss());
                clickListener = (dialog, which) -> DateUtils2.openNotificationListenerSettings(getContext());
            }
        } else {
            // Cancel rebinds row 0 so the switch returns to on. Confirming stores off and
            // refreshes, which drops every row after the master switch.
            builder = new MLAlertDialog.Builder(mActivity)
                    .setTitle2(R.string.notification_close_alert)
                    .setPositiveButton(R.string.common_cancel, (dialog, which) -> mAdapter.notifyItemChanged(0));
            clickListener = (dialog, which) -> {
                mNotifyManager.setNotifyEnabled(mDevice.getDid(), false);
                refreshItems();
            };
        }

        // In both paths the negative button carries the action (grant or close) and the positive
        // one is cancel.
        builder.setNegativeButton(enable ? R.string.permission_to_grant_authorization : R.string.common_close,
                clickListener)
                .setAccentColor(80)
                .create()
                .show();
    }

    /**
     * Example: notifications enabled with five apps gives 1 + 2 + 5 = 8 rows; disabled gives just
     * the master-switch row. The full dataset is redrawn each time.
     */
    private void refreshItems() {
        mItems.clear();
        mItems.add(new NotifyItem(TYPE_CHECK_SOLUTION));
        if (mNotifyManager.isNotifyEnabled(mDevice.getDid())) {
            mItems.add(new NotifyItem(TYPE_GLOBAL_SWITCH));
            mItems.add(new NotifyItem(TYPE_HEADER));
            Iterator<AppInfoItem> iterator = mAppInfos.iterator();
            while (iterator.hasNext()) {
                AppInfoItem next = iterator.next();
                mItems.add(new NotifyItem(TYPE_APP, next));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The preference flag is cleared before the dialog opens, so later app enables on this device
     * skip the tip while the flag stays cleared. Its only button just dismisses.
     */
    private void showOpenedTip() {
        if (BlePrefs.getInstance().isNotificationItemOpenAlert(mDevice.getDid())) {
            BlePrefs.getInstance().disableNotificationItemAlert(mDevice.getDid());
            new MLAlertDialog.Builder(mActivity)
                    .setTitle2(R.string.notification_item_open_alert)
                    .setNeutralButton(R.string.common_known, (dialog, which) -> {
                    })
                    .setAccentColor(80)
                    .create()
                    .show();
        }
    }

    @Override
    protected View getTitleBar() {
        return toolbar;
    }

    @Override
    protected void initView(View view) {
        mAdapter = new NotifyAdapter();
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);
        lm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(mAdapter);

        // The list stays empty until the presenter delivers the apps through showAppList.
        presenter.loadAppList();
    }

    @Override
    public void onAttach(Context context) {
        // The arguments bundle is required; requireNonNull throws if the fragment was created
        // without one.
        Bundle arguments = Objects.requireNonNull(getArguments());
        String did = arguments.getString("key_param1");
        mDevice = DeviceManager.getInstance().getDeviceModel(did);
        // createPresenter reads mDevice and mPackageManager, so both are set here first.
        mNotifyManager = NotifySettingUtils.getNotifySetting(mDevice);

        mPackageManager = WearableApplication.getInstance().getPackageManager();
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Without notification-listener access, a non-cancelable dialog
        // either leaves the screen or opens the system settings, and coming back runs this check
        // again.
        if (!DateUtils2.isNotificationListenerEnabled(getContext())) {
            new MLAlertDialog.Builder(mActivity)
                    .setHint(R.string.permission_grant_authorization_title)
                    .setTitle3(getString(R.string.notice_permission_alert))
                    .setPositiveButton(R.string.common_cancel, (dialog, which) -> goBack())
                    .setNegativeButton(R.string.permission_to_grant_authorization, (dialog, which) -> DateUtils2.openNotificationListenerSettings(getContext()))
                    .setCancelable(false)
                    .setAccentColor(80)
                    .create()
                    .show();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_notify;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected NotifyAppListPresenter createPresenter() {
        return new NotifyAppListPresenter(mPackageManager, mDevice);
    }

    @Override
    protected NotifyAppListView createView() {
        return this;
    }

    /**
     * The presenter's result replaces the app list and rebuilds the rows.
     */
    @Override
    public void showAppList(List<AppInfoItem> appInfos) {
        mAppInfos = appInfos;
        refreshItems();
    }

    /**
     * Wraps one app from either an ApplicationInfo or a ResolveInfo; when appInfo is set, it wins
     * in every accessor. label holds the full pinyin of the app label, computed once at
     * construction. Four fixed package names map to types 0 to 3, and every other package keeps
     * -1.
     */
    public static class AppInfoItem {
        PackageManager packageManager;
        ApplicationInfo appInfo;
        ResolveInfo resolveInfo;
        String label;
        int type = -1;

        public AppInfoItem(PackageManager packageManager, ApplicationInfo appInfo) {
            this.packageManager = packageManager;
            this.appInfo = appInfo;
            label = PinyinUtils.getFullPinyin(loadLabel());
            if ("telephony_app".equals(getPackageName())) {
                type = 0;
            } else if ("com.android.mms".equals(getPackageName())) {
                type = 1;
            } else if ("com.tencent.mm".equals(getPackageName())) {
                type = 2;
            } else if ("com.eg.android.AlipayGphone".equals(getPackageName())) {
                type = 3;
            }
        }

        public AppInfoItem(PackageManager packageManager, ResolveInfo ri) {
            this.packageManager = packageManager;
            this.resolveInfo = ri;
            label = PinyinUtils.getFullPinyin(loadLabel());
            if ("telephony_app".equals(getPackageName())) {
                type = 0;
            } else if ("com.android.mms".equals(getPackageName())) {
                type = 1;
            } else if ("com.tencent.mm".equals(getPackageName())) {
                type = 2;
            } else if ("com.eg.android.AlipayGphone".equals(getPackageName())) {
                type = 3;
            }
        }

        /**
         * Falls back to the ResolveInfo's application info when appInfo is null; each constructor
         * stores one of the two.
         */
        public Drawable loadIcon() {
            return (appInfo != null ? appInfo : resolveInfo.activityInfo.applicationInfo).loadIcon(packageManager);
        }

        public String loadLabel() {
            return (appInfo != null ? appInfo : resolveInfo.activityInfo.applicationInfo).loadLabel(packageManager).toString();
        }

        public String getDisplayLabel() {
            return label;
        }

        public int getType() {
            return type;
        }

        public String getPackageName() {
            if (appInfo != null) {
                return appInfo.packageName;
            }
            return resolveInfo.activityInfo.packageName;
        }
    }

    /**
     * Inner, non-static class. appInfo is set only for TYPE_APP items.
     */
    public class NotifyItem {
        int type;
        AppInfoItem appInfo;

        public NotifyItem(int type) {
            this.type = type;
        }

        public NotifyItem(int type, AppInfoItem app) {
            this.type = type;
            this.appInfo = app;
        }
    }

    /**
     * Each row holder also receives its own switch changes; rows without a switch ignore them.
     */
    abstract class NotifyViewHolder extends RecyclerView.ViewHolder implements ISwitchButton.OnCheckedChangeCallback {
        public NotifyViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData();
    }

    /**
     * Top row: the master switch, a status line, and an underlined link that is visible only while
     * notifications are on and opens a web page chosen by device model.
     */
    class CheckSolutionViewHolder extends NotifyViewHolder {

        private TextView subName;
        private TextView checkSolution;
        private SwitchButton switchButton;

        public CheckSolutionViewHolder(View itemView) {
            super(itemView);
            subName = itemView.findViewById(R.id.sub_name);
            checkSolution = itemView.findViewById(R.id.tv_check_solution);
            switchButton = itemView.findViewById(R.id.checkbox);
        }

        @Override
        public void bindData() {
            boolean isNotifyEnabled = mNotifyManager.isNotifyEnabled(mDevice.getDid());
            // The switch is set before the callback is re-registered. onCheckedChanged ignores
            // values equal to the stored state, so rebinding does not open a dialog.
            switchButton.setChecked(isNotifyEnabled);
            switchButton.setOnCheckedChangeCallback(this);

            if (isNotifyEnabled) {
                subName.setText(R.string.device_notification_open_info);
                checkSolution.setVisibility(View.VISIBLE);
            } else {
                checkSolution.setVisibility(View.GONE);
                subName.setText(R.string.device_notification_close_info);
            }
            String subInfo = getString(R.string.device_notification_open_sub_info);
            SpannableString spannable = new SpannableString(subInfo);
            // Underlines the whole text, from index 0 to its length.
            spannable.setSpan(new UnderlineSpan(), 0, subInfo.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkSolution.setText(spannable);
            checkSolution.setOnClickListener(v -> {
                // If the device is gone, the screen closes with a toast. Otherwise the page title
                // is the same text, and the URL depends on locale and device model.
                if (mDevice == null) {
                    goBack();
                    ToastUtil.showShortResource(R.string.common_hint_device_removed);
                } else {
                    SessionManager.getInstance().openWebPage(getContext(), subInfo, WebUrlProvider.getNoMessageUrl(LocaleUtils.getLocaleTag(), mDevice.getModel()));
                }
            });
        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton button) {
            // Acts only on a real change relative to the stored state, which filters out the
            // programmatic setChecked calls made in bindData and on rebinding.
            if (mNotifyManager.isNotifyEnabled(mDevice.getDid()) != isChecked) {
                onMainSwitchChanged(isChecked);
            }
        }
    }

    /**
     * Shared by the screen-lock row and the app rows. At creation the icon, arrow and divider are
     * hidden and the switch is shown.
     */
    class SwitchViewHolder extends NotifyViewHolder {

        private TextView name;
        private ImageView icon;
        private View divider;
        private SwitchButton checkbox;
        private ImageView arrow;

        public SwitchViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            arrow = itemView.findViewById(R.id.arrow);
            checkbox = itemView.findViewById(R.id.checkbox);
            divider = itemView.findViewById(R.id.divider);
            divider.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            arrow.setVisibility(View.GONE);
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setOnCheckedChangeCallback(this);
        }

        @Override
        public void bindData() {
            boolean isChecked = false;
            if (name != null) {
                name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // A holder's view type is the item type it was created for, which is how this one
            // holder class branches.
            if (getItemViewType() == TYPE_GLOBAL_SWITCH) {
                name.setText(getString(R.string.device_notification_only_screen_lock));
                isChecked = mNotifyManager.isScreenSleepEnabled(mDevice.getDid());
            } else if (getItemViewType() == TYPE_APP) {
                // Looks the item up by adapter position; an app row without appInfo is left
                // unbound.
                NotifyItem notifyItem = mItems.get(getAdapterPosition());
                if (notifyItem.appInfo == null) {
                    return;
                }
                isChecked = mNotifyManager.isAppNotifyEnabled(mDevice.getDid(), notifyItem.appInfo.getPackageName());
                name.setText(notifyItem.appInfo.loadLabel());
            } else {
                return;
            }
            checkbox.setChecked(isChecked);
        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton button) {
            // Any non-global row reaching here is an app row. Both branches write only when the
            // value differs from storage, so bindData's setChecked causes no write.
            if (getItemViewType() == TYPE_GLOBAL_SWITCH) {
                if (mNotifyManager.isScreenSleepEnabled(mDevice.getDid()) != isChecked) {
                    mNotifyManager.setScreenSleepEnabled(mDevice.getDid(), isChecked);
                }
            } else {
                NotifyItem notifyItem = mItems.get(getAdapterPosition());
                if (notifyItem.appInfo == null) {
                    return;
                }
                if (mNotifyManager.isAppNotifyEnabled(mDevice.getDid(), notifyItem.appInfo.getPackageName()) != isChecked) {
                    mNotifyManager.setAppNotifyEnabled(mDevice.getDid(), notifyItem.appInfo.getPackageName(), isChecked);
                    // The one-time tip follows only a real switch-on of an app.
                    if (isChecked) {
                        showOpenedTip();
                    }
                }
            }
        }
    }

    /**
     * Header row: its layout is static, so there is nothing to bind and no switch to react to.
     */
    class NoticeTextViewHolder extends NotifyViewHolder {
        public NoticeTextViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData() {

        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton button) {

        }
    }

    /**
     * The view type comes straight from the item type, and binding is delegated to each holder.
     */
    public class NotifyAdapter extends RecyclerView.Adapter<NotifyViewHolder> {


        @Override
        public void onBindViewHolder(@NonNull NotifyViewHolder holder, int position) {
            holder.bindData();
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return mItems.get(position).type;
        }

        @NonNull
        @Override
        public NotifyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Screen-lock and app rows use the same setting layout. TYPE_HEADER and any other type
            // fall through to the notice-text layout.
            if (viewType == TYPE_CHECK_SOLUTION) {
                return new CheckSolutionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_notify_check_solution, parent, false));
            } else if (viewType == TYPE_GLOBAL_SWITCH) {
                return new SwitchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_setting, parent, false));
            } else if (viewType == TYPE_APP) {
                return new SwitchViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_setting, parent, false));
            }

            return new NoticeTextViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_item_notice_text, parent, false));
        }
    }
}
