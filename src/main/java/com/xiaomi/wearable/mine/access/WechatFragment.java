/*
 * Shows whether a third-party account is bound and, if it is not, turns the returned ticket into a
 * QR image that can be saved to storage. initView starts the status request. Its result either
 * shows the bound panel or renders the ticket as a 600 by 600 bitmap on a computation thread. The
 * save button checks storage permission, then writes the stored bitmap as a JPEG on an I/O thread
 * and asks the media scanner to index the file. Each step stores its subscription in the single
 * disposable field, which onDestroyView disposes.
 */
package com.xiaomi.wearable.mine.access;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.MiscModel;
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.PermissionHelper;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.bridge.MiioApiHelper;

public class WechatFragment extends BaseTitleBarFragment {

    @BindView(R.id.common_loading_dialog)
    View mLoadingView;
    @BindView(R.id.thirdparty_wechat_help)
    View mHelpView;
    @BindView(R.id.thirdparty_wechat_qr)
    ImageView mQRImageView;
    @BindView(R.id.thirdparty_wechat_save_qr)
    View mSaveButton;
    @BindView(R.id.thirdparty_wechat_bound)
    View mBoundView;

    /**
     * ticket is set when QR generation starts and qrBitmap when it finishes; saveQrImage does
     * nothing until both are set.
     */
    private Bitmap qrBitmap;
    private String ticket;
    /**
     * Holds only the most recent subscription; onDestroyView disposes whatever it holds at that
     * time.
     */
    private Disposable disposable;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_thirdparty_wechat;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(getString(R.string.thirdparty_sync_to, getString(R.string.thirdparty_wechat)));

        checkWechatBinding();
    }

    /**
     * Switches to the unbound layout: loader and bound panel hidden, help shown, then the QR is
     * generated for the ticket.
     */
    private void showQrCode(String ticket) {
        mLoadingView.setVisibility(View.GONE);
        mHelpView.setVisibility(View.VISIBLE);
        mBoundView.setVisibility(View.GONE);

        generateQrCode(ticket);
    }

    private void generateQrCode(String ticket) {
        this.ticket = ticket;
        // Encoding and pixel filling run on a computation thread, and the bitmap is delivered on
        // the main thread so the ImageView can be updated.
        disposable = Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 for the ticket text and error correction level H, the highest QR level.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);

            // The matrix is requested at 600 by 600, so each matrix cell maps to one bitmap pixel
            // below.
            BitMatrix bitMatrix = new com.google.zxing.qrcode.QRCodeWriter().encode(ticket,
                    BarcodeFormat.QR_CODE, 600, 600, hints);

            // One int per pixel: 600 rows times 600 columns is 360000, indexed as y * 600 + x, so
            // pixel x 10, y 2 sits at 1210.
            int[] pixels = new int[360000];
            for (int y = 0; y < 600; y++) {
                for (int x = 0; x < 600; x++) {
                    // Set cells become opaque black and unset cells opaque white, in ARGB.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * 600 + x] = 0xff000000;
                    } else {
                        pixels[y * 600 + x] = 0xffffffff;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
            // A stride of 600 matches the row width used when the pixels were filled.
            bitmap.setPixels(pixels, 0, 600, 0, 0, 600, 600);
            // Skips emitting when the subscriber has already disposed, for example after
            // onDestroyView.
            if (!emitter.isDisposed()) {
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    // Keeping the bitmap lets saveQrImage write the same image that is shown.
                    qrBitmap = bitmap;
                    mQRImageView.setImageBitmap(bitmap);
                }, throwable -> {});
    }

    /**
     * A successful result with a non-null body chooses between the QR and the bound panel through
     * isBound. An unsuccessful result, a null body or an error shows the load-failed toast and
     * leaves the page through goBack.
     */
    private void checkWechatBinding() {
        disposable = MiioApiHelper.getWechatBindStatus()
                .subscribe((Consumer<CommonResult<MiscModel.WechatBindResult>>) result -> {
                    if (result.isSuccess() && result.result != null) {
                        if (!result.result.isBound()) {
                            showQrCode(result.result.ticket);
                        } else {
                            showBoundState();
                        }
                    } else {
                        ToastUtil.showShortSafe(R.string.common_load_data_failed);
                        goBack();
                    }
                }, throwable -> {
                    ToastUtil.showShortSafe(R.string.common_load_data_failed);
                    goBack();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposes the subscription held at this moment so its callbacks no longer reach the
        // views; the null check covers a view destroyed before any request started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        // The save starts here only when permission is already held. Otherwise the request is
        // launched, and onRequestPermissionsResult starts the save once it is granted.
        RxClickHelper.subscribeDebouncedClicks(mSaveButton, o -> {
            // 存储权限
            if (checkStoragePermission()) {
                saveQrImage();
            }
        });
    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE needs no request; otherwise it launches the request
     * and returns false.
     */
    private boolean checkStoragePermission() {
        // 存储权限
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        if (PermissionHelper.getInstance().needsRequest(permissions)) {
            PermissionHelper.getInstance().requestPermissions(this, permissions);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // If every result is granted, the save starts; anything else is handed to PermissionHelper
        // with false as its last argument.
        if (PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            saveQrImage();
        } else {
            PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, false);
        }
    }

    private void saveQrImage() {
        // Nothing is saved before a QR bitmap exists, for example while the bound panel is shown
        // or generation is still running.
        if (ticket == null || qrBitmap == null) {
            return;
        }

        // Uses a fixed file name in the directory from FileUtil.getQrDir(true), so each save
        // overwrites the previous image.
        File file = new File(FileUtil.getQrDir(true), "wechat.jpg");
        disposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // try-with-resources closes the stream on both success and failure. compress's boolean
            // is passed on, so a false return shows the failure toast without an exception.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                boolean result = qrBitmap.compress(Bitmap.CompressFormat.JPEG, 60, outputStream);
                if (!emitter.isDisposed()) {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException becomes onError, which the subscriber turns into the save-failed
                // toast.
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            if (result) {
                                // The scan broadcast is sent only on success and while an activity
                                // is still attached; the toast shows in either case.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    Uri uri = Uri.fromFile(file);
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            }
                            ToastUtil.showShortSafe(result ? R.string.common_save_success : R.string.common_save_fail);
                        },
                        throwable -> ToastUtil.showShortSafe(R.string.common_save_fail));
    }

    /**
     * Only the bound panel stays visible, and no QR is generated on this path.
     */
    private void showBoundState() {
        mLoadingView.setVisibility(View.GONE);
        mHelpView.setVisibility(View.GONE);
        mBoundView.setVisibility(View.VISIBLE);
    }
}
