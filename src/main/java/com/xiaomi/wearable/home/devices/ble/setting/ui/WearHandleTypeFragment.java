/*
 * Lets the user pick left or right for a BLE device setting held as a WearHand value, and keeps
 * two check boxes in step with it. initView gets a WearHandViewModel scoped to the fragment. It
 * observes handState through onChanged and handSetResult through onHandResult, then asks for the
 * current value. A tap on either row builds a new WearHand with that way and saves it. Both the
 * load and the save show a loading indicator, which the matching observer cancels when a value
 * arrives.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.settingitem.WearHand;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

public class WearHandleTypeFragment extends BaseBleSettingFragment implements Observer<WearHand> {
    private static final String TAG = "WearHandleTypeFragment";

    @BindView(R.id.cb_left_handle)
    CheckedTextView cbLeftHandle;
    @BindView(R.id.cb_right_handle)
    CheckedTextView cbRightHandle;

    private WearHandViewModel viewModel;
    
    /**
     * Exactly one box is checked: any way other than LEFT_HAND, null included, checks the right
     * box.
     */
    private void updateCheckState(WearHand.Way way) {
        boolean isLeft = way == WearHand.Way.LEFT_HAND;
        cbLeftHandle.setChecked(isLeft);
        cbRightHandle.setChecked(!isLeft);
        LogUtils2.logDebug(TAG, "check handle type isLeft=" + isLeft);
    }

    /**
     * device comes from the base class; the reply arrives on handSetResult and is handled by
     * onHandResult.
     */
    private void saveWay(WearHand.Way way) {
        showLoading();
        WearHand wearHand = new WearHand();
        wearHand.setWay(way);
        viewModel.saveHand(device, wearHand);
    }

    private void onHandResult(WearHand result) {
        cancelLoading();
        // A null result means the save failed, so the boxes keep their old state and an error
        // toast is shown.
        if (result != null) {
            updateCheckState(result.getWay());
        } else {
            ToastUtil.showShortSafe(R.string.common_set_error);
        }
    }

    private void requestHand() {
        showLoading();
        viewModel.loadHand(device);
    }

    @Override
    public void onChanged(WearHand wearHand) {
        // Unlike onHandResult, a null value here only clears the loading indicator and shows no
        // toast.
        cancelLoading();
        if (wearHand != null) {
            updateCheckState(wearHand.getWay());
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_wear_handle_type;
    }

    @Override
    protected void initView(View view) {
        setStatusBarColor(R.color.common_textcolor_5);
        setTitle(R.string.wear_handle_type);

        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        viewModel = viewModelProvider.get(WearHandViewModel.class);
        // The fragment is both lifecycle owner and observer, so updates stop reaching it once it
        // is no longer active.
        viewModel.handState.observe(this, this);
        viewModel.handSetResult.observe(this, this::onHandResult);

        requestHand();
    }

    @OnClick({R.id.layout_left, R.id.layout_right})
    public void onClick(View v) {
        WearHand.Way way = null;
        switch (v.getId()) {
            case R.id.layout_left:
                way = WearHand.Way.LEFT_HAND;
                break;
            case R.id.layout_right:
                way = WearHand.Way.RIGHT_HAND;
                break;
            // Any other view id does nothing.
            default:
                return;
        }
        saveWay(way);
    }
}
