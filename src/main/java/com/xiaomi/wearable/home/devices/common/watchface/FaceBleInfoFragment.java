/*
 * The face detail comes from viewModel.requestData, and its observer stores faceData, which later
 * steps read for the hash, version and background options. An install runs from download progress
 * into presenter.installBleFace. A photo runs from the pick, through the FaceCropActivity edit and
 * transferImg, to setFace on code 100 and then requestEdit, whose result updates the switch
 * through onSwitchChanged. A delete reports through getDelete, and code 0 removes the local face,
 * posts FaceDeleteEvent and leaves the page. Every observer is tied to the view's lifecycle owner.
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
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceDeleteEvent;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceBleInfoViewModel;
import com.xiaomi.wearable.http.resp.face.FaceData;
import com.xiaomi.wearable2.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Detail of a watch face on a BLE watch: the first button installs the face (its file downloaded
 * once, kept under its hash) or, once installed, makes it the current face; the second removes it
 * from the watch. A face whose detail allows a background image takes a photo: a tap on the
 * preview picks one, the editor crops it, the image goes to the watch and the face is set to it.
 */
public class FaceBleInfoFragment extends FaceInfoBase {
    private static final int REQUEST_PICK_IMAGE = 0x11;
    private static final int REQUEST_EDIT_IMAGE = 0x22;

    private FaceBleInfoViewModel viewModel;
    /**
     * Null until the detail arrives. onClick and pickPhoto check it, and zipFile needs its hash.
     */
    private FaceData faceData;
    /**
     * The background the face is set to: the edited photo's md5 and size, and the style picked
     * with it. A face keeps its own until a photo is sent.
     */
    private String bgMd5;
    private long bgSize;
    private String bgStyle;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_info;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The fields start from the face's saved background and style, so setFace without a new
        // photo keeps them.
        bgMd5 = watchFace.backgroundImage;
        bgSize = watchFace.backgroundImageSize;
        bgStyle = watchFace.style;
        viewModel = new ViewModelProvider(this).get(FaceBleInfoViewModel.class);
        viewModel.getDelete().observe(getViewLifecycleOwner(), code -> {
            cancelLoading();
            // A null code counts as a failure, like any non-zero code.
            if (code != null && code == 0) {
                FaceUtil.removeFace(watchFace.id);
                EventBus.getDefault().post(new FaceDeleteEvent());
                goBack();
            } else {
                ToastUtil.showShortSafe(R.string.common_delete_failure);
            }
        });
        viewModel.stateLiveData.observe(getViewLifecycleOwner(), state -> {
            if (state.isError()) {
                ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
            } else if (!state.isLoading() && state.data != null) {
                faceData = state.data.data;
                onFaceDetail(state.data);
            }
        });
        viewModel.getDownload().observe(getViewLifecycleOwner(), progress -> {
            // At 100 the download has finished and the file at zipFile is installed. Progress from
            // 0 to 99 just leaves the loading dialog up.
            if (progress == 100) {
                File zip = zipFile();
                presenter.installBleFace(watchFace.id, zip, faceData.version_code, zip.length());
            } else if (progress < 0) {
                cancelLoading();
                ToastUtil.showShortSafe(R.string.common_download_fail);
            }
        });
        // 100 once the watch took the image, other codes above 99 or below 0 are failures
        viewModel.getBgImgTransfer().observe(getViewLifecycleOwner(), code -> {
            if (code == 100) {
                setFace();
            } else if (code > 100 || code < 0) {
                cancelLoading();
                ToastUtil.showShortSafe(R.string.common_set_error);
            }
        });
        // The switch follows whether the edit code is 0.
        viewModel.getEditRet().observe(getViewLifecycleOwner(), code -> onSwitchChanged(code == 0));
        mImageView.setOnClickListener(v -> pickPhoto());
        // A null md5 is sent as an empty string.
        viewModel.requestData(watchFace.id, bgMd5 == null ? "" : bgMd5);
    }

    @Override
    public void onClick(View v) {
        if (!checkDeviceConnected()) {
            return;
        }
        if (v.getId() == R.id.mButton1) {
            showLoading(false, R.string.common_is_setting);
            // The branches are tried in order. A face already set is only made current again.
            // Otherwise a valid kept zip is installed directly. Otherwise a file with a hash is
            // downloaded first and installed by the progress observer. With no detail or no hash,
            // the page ends with an error.
            if (isFaceSet) {
                setFace();
            } else if (faceData != null && presenter.isValidZip(faceData.file_hash)) {
                presenter.installBleFace(watchFace.id, zipFile(), faceData.version_code, zipFile().length());
            } else if (faceData != null && !TextUtils.isEmpty(faceData.file_hash)) {
                viewModel.downloadFace(faceData.config_file, zipFile());
            } else {
                cancelLoading();
                ToastUtil.showShortSafe(R.string.common_hint_unkonwn_error);
            }
        } else if (v.getId() == R.id.mButton2) {
            showLoading();
            viewModel.deleteFace(watchFace.id);
        }
    }

    private void pickPhoto() {
        // Only a face whose detail has a non-zero bg_img takes a photo, so taps do nothing until
        // the detail arrives.
        if (faceData == null || faceData.ble_ext == null || faceData.ble_ext.bg_img == 0) {
            return;
        }
        startActivityForResult(SessionManager.getInstance().createPickMediaIntent(), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor returns here and nothing is done.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data.getData() != null) {
            // The watch takes the image's raw pixels, so the editor returns those, not the PNG.
            FaceCropActivity.startFaceEdit(getActivity(), data.getData(), REQUEST_EDIT_IMAGE, watchFace.id,
                    faceData.ble_ext.bg_styles, bgStyle, faceData.ble_ext.bottom_background, false);
        } else if (requestCode == REQUEST_EDIT_IMAGE && !TextUtils.isEmpty(data.getStringExtra("extra_path"))) {
            String path = data.getStringExtra("extra_path");
            // The editor may return no style, and then the earlier bgStyle is kept.
            FaceData.BgStyle style = data.getParcelableExtra("extra_cur_style");
            if (style != null) {
                bgStyle = style.style;
            }
            bgMd5 = data.getStringExtra("extra_md5");
            // The size is the length of the edited file on disk, which is 0 if the file is
            // missing.
            bgSize = new File(path).length();
            if (!checkDeviceConnected()) {
                return;
            }
            showLoading(false, R.string.common_is_setting);
            // The outcome arrives through getBgImgTransfer, and its code 100 leads to setFace.
            viewModel.transferImg(path, watchFace.id);
        }
    }

    /**
     * Makes this face the current one with its background, style and data.
     */
    private void setFace() {
        // A null colour, md5 or style is sent as an empty string, and dataList goes as a boxed
        // list or null.
        viewModel.requestEdit(watchFace.id, watchFace.backgroundColor == null ? "" : watchFace.backgroundColor,
                bgMd5 == null ? "" : bgMd5, bgSize, bgStyle == null ? "" : bgStyle, toList(watchFace.dataList), true);
    }

    /**
     * A null array gives null, and an empty array gives an empty list.
     */
    private static ArrayList<Integer> toList(int[] values) {
        if (values == null) {
            return null;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (int value : values) {
            list.add(value);
        }
        return list;
    }

    private File zipFile() {
        // The file is named by file_hash alone, so a face's download is reused by later installs.
        // faceData must already be set.
        return new File(FileUtil.getWatchFaceDir() + File.separator + faceData.file_hash);
    }
}
