/*
 * The detail comes from requestData into faceData. install checks the connection and the hash,
 * sets installing, and then either builds the dial at once from a valid kept skin or downloads the
 * skin, and the download observer calls buildDial at 100. The outcome of reqEdit arrives on
 * getInstall. A failed step ends the run with the view model's error text. Type 3 at 100 ends it
 * with success, persisting the face and turning the switch on. Both paths end through
 * finishInstall, which clears installing and the loading dialog.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceHMInfoViewModel;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable2.R;

import java.io.File;

/**
 * Detail of a watch face on a band of the HM family. The first button makes it the band's dial:
 * the face's skin (downloaded once, kept under its hash) is built into a dial and sent. A face
 * whose detail allows a background image takes a photo: a tap on the preview picks one, the
 * editor crops it, and the dial is built on it.
 */
public class FaceHMInfoFragment extends FaceInfoBase {
    private static final int REQUEST_PICK_IMAGE = 0x11;
    private static final int REQUEST_EDIT_IMAGE = 0x22;

    private FaceHMInfoViewModel viewModel;
    private FaceData faceData;
    /**
     * The cropped photo the dial is drawn on and its md5; null for the face's own background.
     */
    private String bgPath;
    private String bgMd5;
    /**
     * Set while a dial is being made and sent; the view model keeps posting its stepped progress
     * after a failure, so only the first result of a run is shown.
     */
    private boolean installing;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewModel = new ViewModelProvider(this).get(FaceHMInfoViewModel.class);
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), state -> {
            if (state.isError()) {
                ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
            } else if (!state.isLoading() && state.data != null) {
                // The detail is only stored here, and install refuses to start while it is null.
                faceData = state.data.data;
            }
        });
        viewModel.getDownload().observe(getViewLifecycleOwner(), progress -> {
            // Progress that arrives while no run is going, such as after a failure, is ignored.
            if (!installing) {
                return;
            }
            // At 100 the skin is on disk and the dial is built. Progress from 0 to 99 keeps the
            // loading dialog up.
            if (progress == 100) {
                buildDial();
            } else if (progress < 0) {
                finishInstall();
                ToastUtil.showShortSafe(R.string.common_download_fail);
            }
        });
        viewModel.getInstall().observe(getViewLifecycleOwner(), ret -> {
            if (!installing) {
                return;
            }
            if (!ret.getResult()) {
                finishInstall();
                ToastUtil.showShortSafe(viewModel.getErrorDesc(ret.getCodeOrProgress()));
            } else if (ret.getType() == 3 && ret.getCodeOrProgress() == 100) {
                finishInstall();
                // Records the skin hash and the photo's md5, which is null when no photo was used.
                viewModel.persist(watchFace.id, watchFace.name, faceData.file_hash, bgMd5, watchFace.spiritColor);
                onSwitchChanged(true);
            }
        });
        mImageView.setOnClickListener(v -> pickPhoto());
        viewModel.requestData(watchFace.id, watchFace.backgroundImage == null ? "" : watchFace.backgroundImage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mButton1) {
            // The button always installs without a photo and clears any photo picked earlier.
            bgPath = null;
            bgMd5 = null;
            install();
        }
    }

    private void pickPhoto() {
        if (faceData == null || faceData.ble_ext == null || faceData.ble_ext.bg_img == 0) {
            return;
        }
        startActivityForResult(SessionManager.getInstance().createPickMediaIntent(), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            // The band's dial needs a picture file, so the editor returns the PNG.
            FaceCropActivity.startFaceEdit(getActivity(), data.getData(), REQUEST_EDIT_IMAGE, watchFace.id,
                    faceData.ble_ext.bg_styles, watchFace.style, faceData.ble_ext.bottom_background, true);
        } else if (requestCode == REQUEST_EDIT_IMAGE && !TextUtils.isEmpty(data.getStringExtra("extra_path"))) {
            // An edited photo starts the install at once, with no button press needed.
            bgPath = data.getStringExtra("extra_path");
            bgMd5 = data.getStringExtra("extra_md5");
            install();
        }
    }

    /**
     * Builds the dial from the skin, downloading the skin first when it is not kept yet.
     */
    private void install() {
        if (!checkDeviceConnected()) {
            return;
        }
        if (faceData == null || TextUtils.isEmpty(faceData.file_hash)) {
            ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
            return;
        }
        // The flag is set before any work starts, so the observers don't drop the first progress
        // or result.
        installing = true;
        showLoading(false, R.string.common_is_setting);
        if (presenter.isValidZip(faceData.file_hash)) {
            buildDial();
        } else {
            viewModel.downloadFace(faceData.config_file, skinPath());
        }
    }

    private void buildDial() {
        // A null bgPath builds the dial with no photo, and the spirit colour is passed along.
        viewModel.reqEdit(skinPath(), bgPath, watchFace.spiritColor);
    }

    private void finishInstall() {
        installing = false;
        cancelLoading();
    }

    /**
     * The same path is the download target and the source the dial is built from, so faceData must
     * already be set.
     */
    private String skinPath() {
        return FileUtil.getWatchFaceDir() + File.separator + faceData.file_hash;
    }
}
