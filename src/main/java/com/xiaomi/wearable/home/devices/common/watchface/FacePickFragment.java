/*
 * Grid screen where the user picks photos for the device, crops them and uploads them. Photos come
 * from FacePickViewModel's LiveData, which initView observes and loadPhotos fills for the current
 * device id. The adapter holds the shown list, and each add, replace or delete is applied to both
 * the adapter and the view model. Tapping the empty slot asks for storage permission or opens the
 * picker; a picked or existing photo goes to FaceCropActivity, and onActivityResult merges the
 * crop result back in. isDeviceReady refreshes currentDevice and currentDeviceId, and it must
 * succeed before photos are loaded or synced.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.db.table.PhotoBean;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.home.devices.common.watchface.adapter.PhotoAdapter;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceGridSpacing;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;
import java.util.List;

import app.ui.callback.ViewObjectListener;
import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.wearos.WearosDeviceModel;

/**
 * 选择图片
 */
public class FacePickFragment extends BaseTitleBarFragment implements ViewObjectListener,
        Observer<List<PhotoBean>> {
    /**
     * Request codes for the picker and the crop screen; onActivityResult chooses its path from
     * these two.
     */
    public static final int REQUEST_PICK_IMAGE = 0x11;
    private static final int REQUEST_CROP_IMAGE = 0x22;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private FacePickViewModel viewModel;
    private PhotoAdapter adapter;
    private DeviceModel2 currentDevice;
    private String currentDeviceId;
    private String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The view model gets only this weak reference; the syncCallback field keeps the strong
     * reference, so the callback stays reachable as long as the fragment does.
     */
    private WeakReference<FacePickViewModel.ProgressCallback> syncCallbackRef;

    /**
     * Runs after a sync with the counts. Example: 3 of 3 shows success and goes back; 1 of 3 shows
     * the partial-upload toast; 0 of 3 shows failure; 0 of 0 counts as success.
     */
    private FacePickViewModel.ProgressCallback syncCallback = (successNum, totalSize) -> {
        cancelLoading();
        LogUtils2.logInfo("FacePickV", "SyncCallback successNum = " + successNum + "; totalSize = " + totalSize);
        if (successNum == totalSize) {
            showToastMsg(R.string.common_upload_success);
            goBack();
        } else {
            int msgResId = successNum > 0 && successNum < totalSize ? R.string.common_upload_part : R.string.common_upload_failure;
            showToastMsg(msgResId);
        }
    };

    @Override
    public void onItemBound(View view, Object object) {
        // A null item is the add slot. When storage permission is missing, it is requested and
        // onRequestPermissionsResult opens the picker after it is granted; otherwise the picker
        // opens now.
        if (object == null) {
            if (PermissionHelper.getInstance().needsRequest(storagePermissions)) {
                PermissionHelper.getInstance().requestPermissions(this, storagePermissions);
            } else {
                startActivityForResult(SessionManager.getInstance().createPickMediaIntent(), REQUEST_PICK_IMAGE);
            }
        } else {
            // An existing photo goes to cropping with its position from the view tag under
            // R.id.mImageView, so the crop result can replace or delete it in place.
            FaceCropActivity.startCropPhoto(getActivity(), (PhotoBean) object, REQUEST_CROP_IMAGE, (Integer) view.getTag(R.id.mImageView));
        }
    }

    @Override
    protected void initView(View view) {
        // ViewModelProvider scoped to this fragment, so repeated lookups return the same view
        // model.
        viewModel = new ViewModelProvider(this).get(FacePickViewModel.class);
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        // The 3 passed to the spacing matches the GridLayoutManager's three columns.
        mRecyclerView.addItemDecoration(new FaceGridSpacing(FaceIcon.iconSpacing, DensityUtils.dp2px(12), 3, false));
        mRecyclerView.setLayoutManager(lm);
        adapter = new PhotoAdapter(getContext());
        // The title is set from the adapter count before any photos arrive, and onChanged updates
        // it again.
        setTitle(getResources().getQuantityString(R.plurals.common_selected_num, adapter.getPhotoCount(), adapter.getPhotoCount()));
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        // onChanged is the path that cancels the loading shown by loadPhotos.
        viewModel.photos.observe(this, this);
        loadPhotos();
    }

    @Override
    public void onChanged(@Nullable List<PhotoBean> photoBeanList) {
        // Cancels loading even when the list is null, and then leaves the adapter unchanged.
        cancelLoading();
        if (photoBeanList == null) {
            return;
        }
        adapter.setPhotos(photoBeanList);
        setTitle(getResources().getQuantityString(R.plurals.common_selected_num, adapter.getPhotoCount(), adapter.getPhotoCount()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is done without an Intent, whatever the result code.
        if (data == null) {
            return;
        }
        // -1 marks a new photo; cropping an existing photo returns its adapter position.
        int position = data.getIntExtra("img_pos", -1);
        // result code 33: the crop screen deleted the photo
        if (resultCode == 33) {
            // 删除照片
            if (position >= 0 && position < adapter.getPhotoCount()) {
                // Reached only for a position inside the adapter; -1 or a position past the end is
                // ignored. The bean removed from the adapter is the one the view model deletes,
                // and the title count drops by one.
                PhotoBean photo = adapter.removePhoto(position);
                viewModel.removePhoto(photo);
                setTitle(getResources().getQuantityString(R.plurals.common_selected_num, adapter.getPhotoCount(), adapter.getPhotoCount()));
            }
            return;
        }
        // Any other result that is not OK is ignored; the delete code was handled above.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            // 选择照片
            if (data.getData() == null) {
                return;
            }
            // A new pick starts cropping with position -1, so its result is added to the list and
            // replaces nothing.
            FaceCropActivity.startCropPhoto(getActivity(), data.getData(), REQUEST_CROP_IMAGE, -1);
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            // 掐好照片
            String cropPath = data.getStringExtra("crop_path");
            String oriPath = data.getStringExtra("ori_path");
            // Both paths must be non-empty, otherwise the crop result is dropped.
            if (!TextUtils.isEmpty(cropPath) && !TextUtils.isEmpty(oriPath)) {
                LogUtils2.logInfo("FaceCropFragment", "result pos = " + position + "; oriPath = " + oriPath + "; cropPath = " + cropPath);
                // currentDeviceId comes from the last successful isDeviceReady, first done by
                // loadPhotos in initView.
                PhotoBean newPhoto = PhotoBean.create(currentDeviceId, cropPath, oriPath);
                // Example: position -1 appends the photo and raises the title count; position 2
                // replaces the third photo and leaves the count as it is.
                if (position < 0) {
                    adapter.addPhoto(newPhoto);
                    viewModel.addPhoto(newPhoto);
                    int num = adapter.getPhotoCount();
                    setTitle(getResources().getQuantityString(R.plurals.common_selected_num, num, num));
                } else {
                    adapter.replacePhoto(position, newPhoto);
                    viewModel.updatePhoto(newPhoto);
                }
            }
        }
    }

    @OnClick({R.id.mButton2, R.id.mButton1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mButton1:
                // Upload needs a connected WearOS device with a device id, and nothing happens
                // when the view model holds no photos.
                if (!isDeviceReady()) {
                    return;
                }
                if (viewModel.hasPhotos()) {
                    showLoading();
                    // The weak reference is created once and reused while its target is still
                    // reachable.
                    if (syncCallbackRef == null || syncCallbackRef.get() == null) {
                        syncCallbackRef = new WeakReference<>(syncCallback);
                    }
                    // isDeviceReady has just confirmed that currentDevice is a WearosDeviceModel,
                    // so this cast holds.
                    viewModel.syncData((WearosDeviceModel) currentDevice, syncCallbackRef);
                }
                break;
            case R.id.mButton2:
                goBack();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions,
                                           @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial shows a dialog for the storage permission; a grant opens the picker directly,
        // finishing the tap that asked for it.
        if (!PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            PermissionHelper.getInstance().showGrantDialog(getActivity(), storagePermissions[0], null);
        } else {
            startActivityForResult(SessionManager.getInstance().createPickMediaIntent(), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_pick;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    public boolean isDeviceReady() {
        // Reads the current device again on each call. On failure, currentDevice holds the new
        // value while currentDeviceId keeps its previous one.
        currentDevice = DeviceManager.getInstance().getCurrentDevice();
        if (currentDevice instanceof WearosDeviceModel) {
            if (DeviceManager.getInstance().isCurrentConnected() && !TextUtils.isEmpty(((WearosDeviceModel) currentDevice).getDid())) {
                currentDeviceId = ((WearosDeviceModel) currentDevice).getDid();
                return true;
            }
        }
        showToastMsg(R.string.device_current_not_connected);
        return false;
    }

    public void loadPhotos() {
        if (!isDeviceReady()) {
            return;
        }
        // onChanged cancels this loading when the photos arrive.
        showLoading();
        viewModel.loadPhotos(currentDeviceId);
    }
}
