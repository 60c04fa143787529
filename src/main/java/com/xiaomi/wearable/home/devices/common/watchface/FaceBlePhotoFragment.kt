/*
 * Lets the user crop a picked photo for a watch face, optionally pick a background style, and
 * hands the saved file back to the calling activity. initView checks the arguments and builds the
 * photo id from the device id and face id. It then loads the image off the main thread and fills
 * the style list. The confirm button stays disabled until the image is shown. onClick saves the
 * crop on the IO dispatcher and sets an OK result carrying the path, the chosen style and the md5.
 * All coroutines run in the fragment's MainScope, which onDestroy cancels.
 */
package com.xiaomi.wearable.home.devices.common.watchface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.squareup.picasso.Picasso
import com.xiaomi.common.util.FileUtils
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.db.table.FaceBlePhoto as FaceRecord
import com.xiaomi.wearable.common.util.BitmapUtil
import com.xiaomi.wearable.common.util.FileUtil
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.widget.SpaceItemDecoration

import com.xiaomi.wearable.home.devices.common.watchface.adapter.FaceStyleAdapter
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceRecordStore
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceIcon
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceRoundTransformation
import com.xiaomi.wearable.http.resp.face.FaceData
import com.xiaomi.wearable2.R
import app.bluetooth.connect.DeviceManager
import kotlinx.android.synthetic.main.fragment_face_ble_photo.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Acts as its own coroutine scope on the main dispatcher, so launch blocks resume on the UI thread
 * and can touch views directly.
 */
class FaceBlePhotoFragment : BaseTitleBarFragment(), CoroutineScope by MainScope(), View.OnClickListener {

    /**
     * Set in initView to the device id followed by the face id; it is also the file name under the
     * watch face directory and the key of the stored record.
     */
    private var mPhotoId: String? = null
    /**
     * Stays null until the adapter reports a pick, and onClick passes it back as is, so a result
     * may carry no style.
     */
    private var mSelectedStyle: FaceData.BgStyle? = null
    /**
     * When true, the PNG copy rather than the raw-bytes file is the one recorded, hashed and
     * returned.
     */
    private var retPngPath = false

    private fun loadStyleImg(url: String?, imgView: FaceIcon) {
        // A null or empty url is skipped, leaving the icon's current image in place.
        if (url.isNullOrEmpty()) {
            return
        }
        // Scales to the icon's own size and rounds it with the shared FaceIcon radius and shape.
        Picasso.get().load(url)
            .resize(imgView.w, imgView.h)
            .transform(
                FaceRoundTransformation(
                    FaceIcon.radius,
                    FaceIcon.isSquare()
                )
            ).into(imgView)
    }

    /**
     * Path lookup and decoding both run on IO; a null result here becomes an error toast in
     * initView.
     */
    private suspend fun getFitBitmap(uri: Uri): Bitmap? = withContext(Dispatchers.IO) {
        val path = FileUtil.getPathFromUri(uri)
        mImageView.loadBitmap(path)
    }

    // Writes the edited image both as PNG and as raw bytes, stores a record and returns the md5 of the chosen file, or null on failure
    private suspend fun saveFile(path: String, retPngPath: Boolean): String? = withContext(Dispatchers.IO) {
        val bitmap = mImageView.getCroppedBitmap(false)
        val png = FacePathUtil.toPngPath(path)
        val savePng = BitmapUtil.saveBitmap(bitmap, png)
        val saveBytes = BitmapUtil.saveBytes(bitmap, path)
        val success = savePng and saveBytes
        val savedPath = if (retPngPath) png else path
        val md5 = FileUtils.md5OfFile(File(savedPath))
        val record = FaceRecord(mPhotoId, savedPath, md5)
        // Kotlin's infix and evaluates both sides, so saveBlePhoto runs whatever the write results
        // are; a value is returned only when both writes and the store succeed.
        if (success and FaceRecordStore.saveBlePhoto(record)) FileUtils.md5OfPath(savedPath) else null
    }

    override fun initView(view: View?) {
        setTitle(R.string.common_img_edit)
        val uri: Uri? = arguments?.getParcelable("img_uri")
        val did: String? = DeviceManager.getInstance().currentDevice?.did
        val faceId: String? = arguments?.getString("face_id")
        retPngPath = arguments?.getBoolean("extra_png") ?: false
        LogUtils2.logInfo("FaceBleEd", "initView: $retPngPath")

        // Without a face id, an image uri and a connected device id there is nothing to name or
        // save, so the screen closes at once.
        if (TextUtils.isEmpty(faceId) || uri == null || did.isNullOrEmpty()) {
            goBack()
            return
        }
        // Plain concatenation with no separator: did "A1" and faceId "7" give "A17".
        mPhotoId = did + faceId
        LogUtils2.logInfo("FaceBlePhotoFragment", "initView: did = $did; faceId = $faceId")
        mConfirmView.setOnClickListener(this)

        showLoading(false)
        // Kept disabled until the bitmap is set, so confirm cannot crop an empty view.
        mConfirmView.isEnabled = false

        launch {
            val bitmap = getFitBitmap(uri)
            cancelLoading()
            if (bitmap == null) {
                ToastUtil.showToast(R.string.common_hint_unkonwn_error)
            } else {
                mImageView.setImage(bitmap)
                mConfirmView.isEnabled = true
            }
        }

        val suggestStyleList = arguments?.getParcelableArray("extra_styles")
        // The style picker and its label appear only when styles were passed in.
        if (!suggestStyleList.isNullOrEmpty()) {
            mStyleView.visibility = View.VISIBLE
            mStyleLabel.visibility = View.VISIBLE
            mStyleView.addItemDecoration(SpaceItemDecoration(FaceIcon.iconSpacing, true))

            val curStyle = arguments?.getString("extra_cur_style")
            val adapter = FaceStyleAdapter(context!!, suggestStyleList, curStyle, arguments?.getString("extra_bg"))
            mStyleView.adapter = adapter
            // Each pick updates both the preview and the style returned on confirm.
            adapter.liveData.observe(this, Observer {
                mSelectedStyle = it
                loadStyleImg(it.style, styleImg)
            })
            LogUtils2.logInfo("FaceBlePhoto", "initView: curStyle = $curStyle")
            // The preview starts from the current style before any pick is made.
            loadStyleImg(curStyle, styleImg)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mConfirmView -> {
                launch {
                    showLoading()
                    // One photo id always maps to this same base path, and saveFile derives the
                    // PNG name from it.
                    val path = FileUtil.getWatchFaceDir() + File.separator + mPhotoId
                    val md5 = saveFile(path, retPngPath)
                    cancelLoading()
                    if (md5.isNullOrEmpty()) {
                        showToastMsg(R.string.common_hint_unkonwn_error)
                    } else {
                        val data = Intent()
                        // Chooses the same file that saveFile recorded and hashed, using the same
                        // flag.
                        data.putExtra("extra_path", if (retPngPath) FacePathUtil.toPngPath(path) else path)
                        data.putExtra("extra_cur_style", mSelectedStyle)
                        data.putExtra("extra_md5", md5)
                        activity?.setResult(Activity.RESULT_OK, data)
                        goBack()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops pending load or save coroutines from resuming against a
        // destroyed view.
        cancel()
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_face_ble_photo
    }

    override fun showTitleLine() = false

}
