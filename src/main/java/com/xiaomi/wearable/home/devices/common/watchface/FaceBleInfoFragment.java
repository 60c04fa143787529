package com.xiaomi.wearable.home.devices.common.watchface;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Detail of a watch face on a BLE watch: the first button sets it as the current face, the
 * second removes it from the watch.
 */
public class FaceBleInfoFragment extends FaceInfoBase {

    private FaceBleInfoViewModel viewModel;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewModel = new ViewModelProvider(this).get(FaceBleInfoViewModel.class);
        viewModel.getDelete().observe(getViewLifecycleOwner(), code -> {
            cancelLoading();
            if (code != null && code == 0) {
                FaceUtil.removeFace(watchFace.id);
                EventBus.getDefault().post(new FaceDeleteEvent());
                goBack();
            } else {
                ToastUtil.showShortSafe(R.string.common_delete_failure);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mButton1) {
            applyFace();
        } else if (v.getId() == R.id.mButton2 && checkDeviceConnected()) {
            showLoading();
            viewModel.deleteFace(watchFace.id);
        }
    }
}
