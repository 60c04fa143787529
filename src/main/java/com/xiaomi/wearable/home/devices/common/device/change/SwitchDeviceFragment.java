/*
 * Screen listing the user's devices for switching, backed by SwitchDeviceAdapter. initView builds
 * the adapter from the device manager's current list. setListener sends a tap on the last row to
 * the add-device page and any other tap to a device switch. Message events keep the list current:
 * a connection change only rebinds rows, while a device-list change reloads and re-sorts the data.
 */
package com.xiaomi.wearable.home.devices.common.device.change;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.common.event.DeviceListChangeEvent;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.common.device.add.AddDeviceFragment;
import com.xiaomi.wearable2.R;

import java.util.Objects;

import app.bluetooth.connect.DeviceManager;
import app.bluetooth.connect.DeviceSwitchNotifier;
import device.base.DeviceModel2;

@EventSubscriber
public class SwitchDeviceFragment extends BaseFragment {
    @BindView(R.id.add_device_toolbar)
    TitleBar titleBar;
    @BindView(R.id.devicelist_recyclerview)
    RecyclerView recyclerView;

    /**
     * Null until initView runs; event handling checks for that, but setListener does not, so it
     * relies on initView having run first.
     */
    private SwitchDeviceAdapter adapter = null;

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        titleBar.setButtonBackgoundResouce(R.drawable.selector_btn_bg_gray);
        DeviceModel2[] deviceModels = DeviceManager.getInstance().getAllDeviceModels();
        adapter = new SwitchDeviceAdapter(getActivity(), deviceModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        final android.graphics.drawable.Drawable d = androidx.core.content.ContextCompat.getDrawable(mActivity,
                R.drawable.shape_divider_transparent);
        // requireNonNull turns a missing divider drawable into an immediate exception rather than
        // a broken decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(d));
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onMessageEvent(MessageEvent msg) {
        super.onMessageEvent(msg);
        // A connection change alters only each row's status text, so the same data is rebound
        // without re-sorting.
        if (msg instanceof ConnectStatusChangeEvent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (msg instanceof DeviceListChangeEvent) {
            if (adapter != null) {
                adapter.updateDevices(DeviceManager.getInstance().getAllDeviceModels());
            }
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_switch_device;
    }

    @Override
    protected void setListener() {
        adapter.setItemClickListener((view, position) -> {
            // The last position is the add row: with two devices, position 2 opens
            // AddDeviceFragment while positions 0 and 1 switch devices.
            if (position == adapter.getItemCount() - 1) {
                gotoPage(AddDeviceFragment.class, null);
            } else {
                DeviceSwitchNotifier.getInstance().switchToDevice(adapter.getItem(position));
            }
        });
    }
}
