/*
 * Offers a choice between picking a photo from the album and taking a new one with the camera. The
 * album choice launches a pick-media intent with request code 1. The camera choice first checks
 * the camera permission, requesting it with code 4 when needed. Once the permission is granted,
 * openCamera inserts an empty MediaStore image row and launches capture into that Uri with code 2.
 * captureUri is shared between openCamera and onActivityResult, and only OK results for codes 1 or
 * 2 dismiss the dialog.
 */
package com.xiaomi.wearable.common.widget.dialog

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.common.util.SessionManager
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.util.PermissionHelper
import com.xiaomi.wearable2.R

class PhotoDialog : BaseDialog() {

    /**
     * permission[0] is what the grant dialog names when the request is denied.
     */
    private val permission by lazy {
        arrayOf(Manifest.permission.CAMERA)
    }

    private val permissionUtil by lazy {
        PermissionHelper.getInstance()
    }

    /**
     * Stays null when the MediaStore insert returns null, and is replaced on each openCamera call.
     */
    private var captureUri: Uri? = null

    override fun getLayoutRes() = R.layout.layout_dialog_select

    override fun getBindViewListener(): OnBindViewListener {
        return ChoiceBinder()
    }

    /**
     * titleView is bound in ChoiceBinder but is left out here, so tapping it does nothing.
     */
    override fun getViewClick(): Set<Int> {
        return setOf(R.id.actionView, R.id.choiceView1, R.id.choiceView2)
    }

    override fun getOnClickListener(): OnViewClickListener {
        return object : OnViewClickListener {
            override fun onViewClick(viewHolder: DialogViewHelper, view: View, dialog: BaseDialog) {
                when (view.id) {
                    R.id.choiceView1 -> {
                        startActivityForResult(SessionManager.getInstance().createPickMediaIntent(), 1)
                    }
                    R.id.choiceView2 -> {
                        // With the permission already held, the camera opens at once; otherwise
                        // onRequestPermissionsResult opens it after the user answers.
                        if (permissionUtil.needsRequest(permission)) {
                            permissionUtil.requestPermissions(this@PhotoDialog, permission, 4)
                        } else {
                            openCamera()
                        }
                    }
                }
                // actionView just closes the dialog; the choices keep it attached until their results arrive.
                if (view.id == R.id.actionView) dialog.dismiss()
            }
        }
    }

    private fun openCamera() {
        val externalStorageState = Environment.getExternalStorageState()
        val context = WearableApplication.getInstance()
        // Mounted external storage selects the external image collection; any other state falls
        // back to the internal one.
        if (externalStorageState == Environment.MEDIA_MOUNTED) {
            captureUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } else {
            captureUri = context.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
        }
        // If the insert fails, no capture starts and the dialog stays open.
        if (captureUri != null) {
            val filePath = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            filePath.putExtra(MediaStore.EXTRA_OUTPUT, captureUri)
            // Lets the camera app write the captured image into the inserted row.
            filePath.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(filePath, 2)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A denial shows the grant dialog and leaves this dialog open.
        if (!PermissionHelper.getInstance().checkAllGranted(requestCode, grantResults)) {
            permissionUtil.showGrantDialog(activity, permission[0], null)
        } else {
            openCamera()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results keep the dialog open so the user can choose again.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> {
                LogUtils2.logInfo("PhotoDialog", "onActivityResult: gallery ${data?.data}")
                dismiss()
            }
            2 -> {
                LogUtils2.logInfo("PhotoDialog", "onActivityResult: capture $captureUri")
                dismiss()
            }
            4 -> {
                openCamera()
            }
        }
    }

    /**
     * choiceView1 is labelled album and choiceView2 camera, matching how the click handler routes
     * them.
     */
    class ChoiceBinder : OnBindViewListener {
        override fun onBindView(viewHolder: DialogViewHelper) {
            viewHolder.view.findViewById<TextView>(R.id.choiceView1).setText(R.string.common_album)
            viewHolder.view.findViewById<TextView>(R.id.choiceView2).setText(R.string.common_camera)
            viewHolder.view.findViewById<TextView>(R.id.titleView).setText(R.string.face_app_select)
        }
    }
}
