/*
 * Lists the phone's launchable apps with one notification switch each, under an extra row 0 that
 * switches them all. loadApps builds the rows from the package manager. The watch's notification
 * config then marks which rows are enabled and sets enabledCount. A user toggle changes the row
 * and enabledCount at once, then sends the change to the watch with a callback that gets the
 * fragment, the row or rows, and the button. enabledCount drives row 0: that switch shows on while
 * at least one app is enabled.
 */
package com.xiaomi.wearable.home.devices.wearos.notify;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.clockwork.companion.partnerapi.AppNotificationConfig;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable.home.devices.wearos.bean.AppInfo;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import app.bluetooth.connect.DeviceManager;
import app.wearos.ResultCallback;
import app.wearos.WearosDeviceModel;

/**
 * Per-app notification switches of a Wear OS watch. Row 0 switches every app at once
 * (BatchNotifyCallback); the other rows switch one app (SingleAppNotifyCallback). A switch is
 * applied at once and rolled back by the callback when the watch refuses it.
 */
public class AppNotifyFragment extends BaseTitleBarFragment {

    /**
     * The number of enabled rows. Row 0's switch reads it, and it is public so the callbacks can
     * adjust it.
     */
    public int enabledCount;
    public final AppAdapter adapter = new AppAdapter();
    /**
     * Rows keyed by package name, used to look up a row from a watch config entry. Each package
     * appears only once.
     */
    private final LinkedHashMap<String, AppInfo> apps = new LinkedHashMap<>();
    /**
     * The same AppInfo objects as the map, in display order. Adapter position p maps to rows.get(p
     * - 1).
     */
    private final List<AppInfo> rows = new ArrayList<>();
    private WearosDeviceModel device;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_app_notify;
    }

    @Override
    protected void initView(View view) {
        setTitle(R.string.common_notification);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Without a Wear OS device there is no one to send settings to, so the page closes before
        // loading anything.
        if (!(DeviceManager.getInstance().getCurrentDevice() instanceof WearosDeviceModel)) {
            goBack();
            return;
        }
        device = (WearosDeviceModel) DeviceManager.getInstance().getCurrentDevice();
        // The apps are loaded before the request, so the map is full when the watch's configs
        // arrive.
        loadApps();
        showLoading();
        device.getNotifications(new ResultCallback<List<AppNotificationConfig>>() {
            @Override
            public void onSuccess(List<AppNotificationConfig> configs) {
                // The reply can arrive after the page is gone. In that case nothing is touched.
                if (isInValid()) {
                    return;
                }
                cancelLoading();
                // Apps the watch lists in its notification config send their notifications.
                for (AppNotificationConfig config : configs) {
                    // config.d() is used as the package-name key. Apps the phone does not list are
                    // ignored.
                    AppInfo info = apps.get(config.d());
                    // The isEnabled check makes a package listed twice count once in enabledCount.
                    if (info != null && !info.isEnabled()) {
                        // Importance 2 means enabled and 1 means disabled, the same mapping the
                        // toggles use.
                        info.setImportance(2);
                        enabledCount++;
                    }
                }
                Collections.sort(rows);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                if (isInValid()) {
                    return;
                }
                cancelLoading();
                showToastMsg(R.string.common_load_data_failed);
            }
        });
    }

    private void loadApps() {
        PackageManager pm = requireContext().getPackageManager();
        // Queries activities that show in the launcher, so only apps the user can open get a row.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcher, 0)) {
            String pkg = resolveInfo.activityInfo.packageName;
            // Apps with several launcher activities are added once, and this app itself is left
            // out.
            if (apps.containsKey(pkg) || pkg.equals(requireContext().getPackageName())) {
                continue;
            }
            AppInfo info = new AppInfo();
            info.setPackageName(pkg);
            info.setLabel(String.valueOf(resolveInfo.loadLabel(pm)));
            info.setIcon(resolveInfo.loadIcon(pm));
            apps.put(pkg, info);
            rows.add(info);
        }
        Collections.sort(rows);
    }

    /**
     * Sends only the apps whose state differs from the target. Example: with 5 apps and 3 enabled,
     * switching all on sends 2 configs. The configs are built from fresh AppInfo objects, so the
     * rows themselves are not changed here.
     */
    private void onAllChecked(boolean checked, ISwitchButton button) {
        showLoading();
        List<AppNotificationConfig> configs = new ArrayList<>();
        for (AppInfo info : rows) {
            if (info.isEnabled() != checked) {
                AppInfo target = new AppInfo();
                target.setPackageName(info.getPackageName());
                target.setImportance(checked ? 2 : 1);
                configs.add(target.toNotificationConfig());
            }
        }
        device.setNotifications(configs, new BatchNotifyCallback(this, checked, button, apps));
    }

    /**
     * The row changes before the watch answers. SingleAppNotifyCallback gets the row and the
     * requested state.
     */
    private void onAppChecked(AppInfo info, boolean checked, ISwitchButton button) {
        info.setImportance(checked ? 2 : 1);
        int oldCount = enabledCount;
        enabledCount = checked ? enabledCount + 1 : enabledCount - 1;
        // Row 0 is redrawn only when the count crosses zero, the only time its switch changes.
        // Example: unchecking the last enabled app takes the count from 1 to 0 and turns row 0
        // off.
        if (enabledCount == 0 || oldCount == 0) {
            adapter.notifyItemChanged(0);
        }
        device.configureNotifications(info.toNotificationConfig(), new SingleAppNotifyCallback(this, info, checked, button));
    }

    class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // One more than the apps, for the all-apps row at position 0.
            return rows.size() + 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_notify, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView label = holder.itemView.findViewById(R.id.app_notify_label);
            ImageView icon = holder.itemView.findViewById(R.id.app_notify_icon);
            SwitchButton switchButton = holder.itemView.findViewById(R.id.app_notify_switch);
            // The old callback is removed before setChecked. Otherwise binding a recycled row
            // would fire a toggle for whichever row it showed before.
            switchButton.setOnCheckedChangeCallback(null);
            if (position == 0) {
                label.setText(R.string.wearos_notify_all_apps);
                icon.setImageDrawable(null);
                switchButton.setChecked(enabledCount > 0);
                switchButton.setOnCheckedChangeCallback((isChecked, button) -> onAllChecked(isChecked, button));
            } else {
                AppInfo info = rows.get(position - 1);
                label.setText(info.getLabel());
                icon.setImageDrawable(info.getIcon());
                switchButton.setChecked(info.isEnabled());
                switchButton.setOnCheckedChangeCallback((isChecked, button) -> onAppChecked(info, isChecked, button));
            }
        }
    }
}
