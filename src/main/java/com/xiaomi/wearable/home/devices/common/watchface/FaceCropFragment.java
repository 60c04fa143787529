/*
 * Loads a chosen image into a scaling crop view and returns a cropped PNG path to the host
 * activity. The image arrives as either a Uri or a PhotoBean; its file is resolved and decoded on
 * an io thread, then shown on the main thread, or, if decoding failed or a PhotoBean's crop file
 * is gone, an invalid-image dialog offers to pick another image. Cancel, delete and confirm set
 * the activity result and close the screen, with confirm first writing the crop in the background.
 * invalidPathShown marks that the initial load finished, and confirm refuses to run before then.
 */
package com.xiaomi.wearable.home.devices.common.watchface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.db.table.PhotoBean;
import com.xiaomi.wearable.common.util.BitmapUtil;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.common.widget.dialog.BaseDialog;
import com.xiaomi.wearable.home.devices.common.watchface.widget.ScaleView;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FaceCropFragment extends BaseTitleBarFragment {
    public static final String EXTRA_CROP_PATH = "crop_path";
    public static final String EXTRA_ORI_PATH = "ori_path";
    /**
     * Result code for the delete action; it carries only the image position.
     */
    public static final int RESULT_DELETE = 0x21;
    static final String TAG = "FaceCropFragment";
    @BindView(R.id.mImageView)
    ScaleView mImageView;
    @BindView(R.id.mTestView)
    ImageView mTestView;
    private CompositeDisposable disposables = new CompositeDisposable();
    private BaseDialog invalidDialog;
    /**
     * Position in the caller's list, or -1 when the caller gave none.
     */
    private int imgPos = -1;
    /**
     * Set from a PhotoBean when re-editing an existing crop; otherwise created on the first
     * confirm.
     */
    private String cropPath;
    private Bitmap bitmap;
    private CompositeDisposable confirmDisposables = new CompositeDisposable();
    private String oriPath;
    /**
     * Becomes true once the initial load's main-thread callback has run, whichever branch it took.
     */
    private boolean invalidPathShown;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_face_crop;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }


    @Override
    protected void initView(View view) {
        setTitle(R.string.common_img_edit);
        Bundle arguments = getArguments();
        if (arguments == null) {
            goBack();
            return;
        }
        Parcelable data = arguments.getParcelable(FaceCropActivity.EXTRA_IMG_URI);
        if (data == null) {
            goBack();
            return;
        }
        imgPos = arguments.getInt(FaceCropActivity.EXTRA_IMG_POS, -1);
        // Path resolution and decoding run on an io thread; the fields they set are read only in
        // the main-thread callback that follows.
        disposables.add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Any other Parcelable is cast to PhotoBean, which also supplies the existing crop
            // path.
            if (data instanceof Uri) {
                oriPath = FileUtil.getPathFromUri((Uri) data);
            } else {
                PhotoBean bean = (PhotoBean) data;
                oriPath = bean.getPath();
                cropPath = bean.getCropPath();
            }
            bitmap = mImageView.loadBitmap(oriPath);
            LogUtils2.logDebug(TAG, "img pos = " + imgPos + "; oriPath = " + oriPath + "; cropPath = " + cropPath);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) value -> {
            // If the fragment is no longer valid or has no fragment manager when loading ends, the
            // screen just closes.
            if (!isInValid() && getFragmentManager() != null) {
                // The image is shown only when it decoded and there is either no crop path or the
                // crop file still exists; a PhotoBean whose crop file was deleted goes to the
                // dialog even if its original decoded.
                if ((TextUtils.isEmpty(cropPath) || new File(cropPath).exists()) && bitmap != null) {
                    mImageView.setImage(bitmap);
                } else {
                    showToastMsg(R.string.common_img_invalid);
                    invalidDialog = new BaseDialog();
                    invalidDialog.cancelable(false)
                            .setLayoutRes(R.layout.layout_dialog_confirm)
                            .setOnBindViewListener(holder -> {
                                ((TextView) holder.getView(R.id.mButton1)).setText(R.string.common_img_replace);
                                ((TextView) holder.getView(R.id.mButton2)).setText(R.string.common_known);
                                ((TextView) holder.getView(R.id.mDescView)).setText(R.string.face_repick_photot);
                                ((TextView) holder.getView(R.id.mTitleView)).setText(R.string.common_img_invalid);
                            })
                            .setViewClick(new int[]{R.id.mButton1, R.id.mButton2})
                            .setOnClickListener((dialog, view1, baseDialog) -> {
                                // The first button opens the media picker with request code 0x11,
                                // handled in onActivityResult; the second dismisses the dialog and
                                // leaves.
                                if (view1.getId() == R.id.mButton1) {
                                    ToastUtil.showShortResource(R.string.common_cancel);
                                    startActivityForResult(com.xiaomi.wearable.common.util.SessionManager.getInstance().createPickMediaIntent(), 0x11);
                                } else {
                                    baseDialog.dismiss();
                                    goBack();
                                }
                            }).show(getFragmentManager());
                }
                invalidPathShown = true;
            } else {
                goBack();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only picker results that carry a data Uri are handled; cancelling the picker leaves the
        // invalid dialog open.
        if (data != null && data.getData() != null && requestCode == 0x11) {
            disposables.add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                oriPath = FileUtil.getPathFromUri(data.getData());
                bitmap = mImageView.loadBitmap(oriPath);
                emitter.onNext(true);
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe((Consumer<Boolean>) value -> {
                // A failed decode keeps the dialog up so another image can be picked.
                if (bitmap != null) {
                    mImageView.setImage(bitmap);
                    if (invalidDialog != null) {
                        invalidDialog.dismiss();
                    }
                }
            }));
        }
    }


    @OnClick({R.id.mCancelView, R.id.mDeleteView, R.id.mConfirmView})
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        // Clicks after the activity starts finishing are ignored.
        if (activity == null || activity.isFinishing()) {
            return;
        }


        switch (view.getId()) {
            case R.id.mCancelView:
                activity.setResult(Activity.RESULT_CANCELED);
                break;
            case R.id.mDeleteView:
                // Without a position there is nothing for the caller to delete, so no result is
                // set, although the screen still closes below.
                if (imgPos > -1) {
                    Intent intent = new Intent();
                    intent.putExtra(FaceCropActivity.EXTRA_IMG_POS, imgPos);
                    activity.setResult(RESULT_DELETE, intent);
                }
                break;
            case R.id.mConfirmView:
                // Confirm is held back with a loading hint until the initial load finishes.
                if (!invalidPathShown) {
                    showToastMsg(R.string.common_loading);
                    return;
                }
                if (bitmap == null) {
                    showToastMsg(R.string.common_img_invalid);
                    return;
                }
                showLoading();
                confirmDisposables.add(Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                    Bitmap b = mImageView.getCroppedBitmap(true);
                    // An existing crop path is reused, so re-editing overwrites the same file;
                    // otherwise the file name comes from the current time in milliseconds.
                    if (TextUtils.isEmpty(cropPath)) {
                        cropPath = FileUtil.getWatchFaceDir() + File.separator + System.currentTimeMillis() + ".png";
                    }
                    boolean result = BitmapUtil.saveBitmap(b, cropPath);
                    emitter.onNext(result);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) aBoolean -> {
                    LogUtils2.logDebug(TAG, "accept: " + aBoolean);
                    cancelLoading();
                    if (aBoolean) {
                        Intent cropIntent = new Intent();
                        cropIntent.putExtra(EXTRA_CROP_PATH, cropPath);
                        cropIntent.putExtra(EXTRA_ORI_PATH, oriPath);
                        cropIntent.putExtra(FaceCropActivity.EXTRA_IMG_POS, imgPos);
                        // Success returns the crop path, original path and position; on failure
                        // the screen stays open so confirm can be tried again.
                        activity.setResult(Activity.RESULT_OK, cropIntent);
                        goBack();
                    } else {
                        showToastMsg(R.string.common_hint_unkonwn_error);
                    }
                }));
                // Returns here because the screen closes from the async callback, and only on
                // success.
                return;
            default:
                return;
        }
        // Reached by cancel and delete, which close right after setting their result.
        goBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending image loads so their callbacks do not run after destruction.
        disposables.clear();

    }
}
