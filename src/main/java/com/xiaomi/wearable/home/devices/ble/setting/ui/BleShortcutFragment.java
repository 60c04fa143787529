/*
 * Shows the shortcut currently assigned to the device's button and lets the user assign a new one
 * from the options the device offers. loadData asks the presenter for the current shortcut. The
 * view callbacks then read it from the device model into the shortcut field and show its label
 * through describeShortcut. Tapping the row while a device is connected asks the presenter for
 * options. onShortcutsLoaded turns those options into type/value pairs, and showShortcutPicker
 * shows them in a single-choice dialog with the current entry preselected. A pick becomes a set
 * request sent back through the presenter. onAttach looks up the device before super.onAttach
 * runs, and createPresenter hands that same device to the presenter.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable2.R;

import java.util.Objects;

import proto.payload.ShortcutProto;
import app.config.mvp.MvpFragment;
import app.bluetooth.connect.DeviceManager;
import com.xiaomi.wearable.home.devices.ble.setting.view.ShortcutView;
import com.xiaomi.wearable.home.devices.ble.setting.presenter.ShortcutPresenter;

/**
 * Serves as its own ShortcutView (createView returns this), so every presenter callback lands on
 * this instance and its fields.
 */
public class BleShortcutFragment extends MvpFragment<ShortcutView, ShortcutPresenter> implements ShortcutView {
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;
    @BindView(R.id.watch_icon)
    ImageView mWatchIcon;
    @BindView(R.id.current_value)
    TextView mCurrentView;
    /**
     * Looked up by address in onAttach. The shortcut label, the header image and the presenter all
     * read from this one model.
     */
    private BleDeviceModel device;
    private static final int STATE_NONE = 0, STATE_SELECTED = 1;
    /**
     * The last shortcut read from the device model. While it is null, the picker preselects
     * nothing.
     */
    private ShortcutProto.Item shortcut;

    /**
     * Maps a shortcut's type and value to a display label. Type 1 has a single label whatever the
     * value, type 2 picks a watch-view label by value, and type 3 picks a sport label by value.
     * The starting res is overwritten on every path. Any pair that is not listed ends with res 0.
     * For example, (2, 18) gives the music-view label, while (3, 11) or (4, 1) gives an empty
     * string.
     */
    private String describeShortcut(Integer type, Integer value) {
        int res = R.string.ble_button_setting_view;
        switch (type) {
            case 1:
                res = R.string.ble_button_wake_voice;
                break;
            case 2:
                switch (value) {
                    case 1:
                        res = R.string.ble_button_setting_view;
                        break;
                    case 18:
                        res = R.string.ble_button_music_view;
                        break;
                    case 3:
                        res = R.string.ble_button_headrate_view;
                        break;
                    case 4:
                        res = R.string.ble_button_pressure_view;
                        break;
                    case 5:
                        res = R.string.ble_button_energy_view;
                        break;
                    case 6:
                        res = R.string.ble_button_sleep_view;
                        break;
                    case 7:
                        res = R.string.ble_button_breath_view;
                        break;
                    case 15:
                        res = R.string.ble_button_app_list_view;
                        break;
                    case 16:
                        res = R.string.ble_button_sport_list_view;
                        break;
                    case 32:
                        res = R.string.ble_button_pay_view;
                        break;
                    case 33:
                        res = R.string.ble_button_card_view;
                        break;
                    case 9:
                        res = R.string.ble_button_calendar_view;
                        break;
                    case 10:
                        res = R.string.ble_button_alarm_view;
                        break;
                    case 11:
                        res = R.string.ble_button_stopwatch_view;
                        break;
                    case 12:
                        res = R.string.ble_button_time_keeping_view;
                        break;
                    case 13:
                        res = R.string.ble_button_weather_view;
                        break;
                    default:
                        res = 0;
                        break;
                }
                break;
            case 3:
                switch (value) {
                    case 1:
                        res = R.string.data_type_run_outdoor;
                        break;
                    case 2:
                        res = R.string.data_type_walk_outdoor;
                        break;
                    case 3:
                        res = R.string.data_type_run_indoor;
                        break;
                    case 4:
                        res = R.string.data_type_mountain_climb;
                        break;
                    case 5:
                        res = R.string.data_type_cross_country;
                        break;
                    case 6:
                        res = R.string.data_type_cycling_outdoor;
                        break;
                    case 7:
                        res = R.string.data_type_cycling_indoor;
                        break;
                    case 8:
                        res = R.string.data_type_free_activity;
                        break;
                    case 9:
                        res = R.string.data_type_swim_indoor;
                        break;
                    case 10:
                        res = R.string.data_type_swim_outdoor;
                        break;
                    default:
                        res = 0;
                        break;
                }
                break;
            default:
                res = 0;
        }
        // A zero id marks an unlisted pair and is kept away from getString, because resource id 0
        // does not resolve to any string.
        if (res != 0) {
            return getString(res);
        }
        return "";
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.loadCurrentShortcut();
    }

    @Override
    public void onAttach(Context context) {
        // A missing arguments bundle fails here with an exception. The address under key_param1
        // selects the device, and the cast expects that device to be a BleDeviceModel.
        String addr = Objects.requireNonNull(getArguments()).getString("key_param1");
        device = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(addr);
        super.onAttach(context);
    }

    @Override
    protected ShortcutPresenter createPresenter() {
        return new ShortcutPresenter(device);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_shortcut_customize;
    }

    @Override
    protected ShortcutView createView() {
        return this;
    }

    /**
     * Wraps the chosen pair in a shortcut item inside a set request. value is copied only when the
     * pair carries one, so a type-only option leaves the item's value at its default.
     */
    private void applyShortcut(final Pair<Integer, Integer> pair) {
        ShortcutProto.Item item = new ShortcutProto.Item();
        item.type = pair.first;
        if (pair.second != null) {
            item.value = pair.second;
        }
        ShortcutProto.SetRequest setRequest = new ShortcutProto.SetRequest();
        setRequest.setShortcut(item);
        presenter.setShortcut(setRequest);
    }

    /**
     * An empty option list shows no dialog. Every option is labelled through describeShortcut. An
     * option is preselected when its type equals the current type and either it has no value or
     * its value matches; if several match, the last one wins, and -1 means none is marked. For
     * example, with current (2, 9) and options [(1, null), (2, 9)], index 1 is selected.
     */
    private void showShortcutPicker(final Pair<Integer, Integer>[] pairs) {
        if (pairs.length == 0) {
            return;
        }
        String[] choices = new String[pairs.length];
        int selected = -1;
        for (int i = 0; i < pairs.length; ++i) {
            choices[i] = describeShortcut(pairs[i].first, pairs[i].second);
            if (shortcut != null &&
                    pairs[i].first.equals(shortcut.type) &&
                    (pairs[i].second == null || pairs[i].second.equals(shortcut.value))) {
                selected = i;
            }
        }
        new MLAlertDialog.Builder(mActivity)
                .setHint(getString(R.string.ble_settings_down_button_customize))
                .setSingleChoiceItems(choices, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the request is sent. which indexes the same
                        // pairs array the labels were built from, so the chosen label and the sent
                        // pair always line up.
                        dialog.dismiss();
                        applyShortcut(pairs[which]);
                    }
                })
                .create()
                .show();
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    public void onShortcutsLoaded(ShortcutProto.Item[] itemList) {
        // Java cannot create an array of Pair<Integer, Integer> directly, so a raw Pair array is
        // made here. It holds one pair per item, in the order the items arrived.
        Pair<Integer, Integer>[] ps = new Pair[itemList.length];
        for (int i = 0; i < itemList.length; ++i) {
            ps[i] = new Pair<>(itemList[i].type, itemList[i].value);
        }
        showShortcutPicker(ps);
    }

    @Override
    public void onShortcutLoaded(boolean success) {
        if (success) {
            // The current shortcut is read back from the device model, not from the callback, so
            // the label matches what the device model holds.
            shortcut = device.getShortcut();
            mCurrentView.setText(describeShortcut(shortcut.type, shortcut.value));
        }
    }

    @Override
    public void renderData(Object shortcut) {
        // The label comes from device.getShortcut(). The this. prefix is needed because the
        // parameter has the same name as the field.
        this.shortcut = device.getShortcut();
        mCurrentView.setText(describeShortcut(this.shortcut.type, this.shortcut.value));
    }

    @OnClick(R.id.current_view)
    public void onClick(View view) {
        // Only current_view is bound to this handler. With no connected device, the tap just shows
        // a toast and sends no request.
        switch (view.getId()) {
            case R.id.current_view:
                if (!DeviceManager.getInstance().isCurrentConnected()) {
                    ToastUtil.showShortResource(R.string.device_please_to_connect);
                    return;
                }
                presenter.loadShortcutOptions();
                break;
        }
    }

    @Override
    protected void initView(View view) {
        // Fills the header icon from the device model found in onAttach, once the layout is in
        // place.
        ImageLoader.loadDeviceImage(mWatchIcon, device, 2);
    }

}
