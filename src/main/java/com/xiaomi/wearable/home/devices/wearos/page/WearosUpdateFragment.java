/*
 * Shows the latest version text and change log for a device, both taken from the fragment
 * arguments. onAttach, which Android calls before the fragment's view is created, reads the
 * serialized version under key_param1 and the device key under key_param2. initView then formats
 * the version with the device key and fills both text views.
 */
package com.xiaomi.wearable.home.devices.wearos.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.VersionUtil;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class WearosUpdateFragment extends BaseFragment {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    @BindView(R.id.version_info)
    TextView mVersionInfoTV;

    @BindView(R.id.change_log)
    TextView mChangeLogTv;

    private String deviceKey;
    private DeviceModel.LatestVersion latestVersion;

    @Override
    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wearos_update;
    }

    @Override
    protected void initView(View v) {
        try {
            // A formatting exception is only printed, so the version text keeps whatever the
            // layout set; the change log below is still filled.
            mVersionInfoTV.setText(VersionUtil.formatVersion(deviceKey, latestVersion.version));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mChangeLogTv.setText(latestVersion.changeLog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle argument = getArguments();
        // With no arguments bundle the page navigates back and returns before reading either
        // value.
        if (argument == null) {
            goBack();
            return;
        }
        // These keys must match the ones the opening page used when it built the bundle.
        latestVersion = (DeviceModel.LatestVersion) argument.getSerializable("key_param1");
        deviceKey = argument.getString("key_param2");
    }
}
