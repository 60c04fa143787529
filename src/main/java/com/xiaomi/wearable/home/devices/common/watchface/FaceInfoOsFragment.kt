/*
 * Shows one Wear OS watch face's details and drives its install, update and apply actions.
 * initView observes the view model's detail state and requests the detail by the face id. A
 * successful result stores the FaceData, subscribes to the shared FaceWearOsState updates and
 * fills in the button, the size/author line and the description. Clicks either apply the face or
 * start an install through the presenter. Status codes then arrive through the monitor's live data
 * or through onFaceChanged, and each is mapped to button text, enablement and toasts.
 */
package com.xiaomi.wearable.home.devices.common.watchface

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import butterknife.OnClick
import com.xiaomi.common.util.ToastUtil
import com.xiaomi.wearable.app.main.MainActivity
import com.xiaomi.wearable.common.device.bean.WatchFace
import com.xiaomi.wearable.common.event.EventSubscriber
import com.xiaomi.wearable.common.event.MessageEvent
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceReSycEvent
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil
import com.xiaomi.wearable.home.devices.common.watchface.data.WearOsFaceState as FaceWearOsState
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData
import com.xiaomi.wearable.home.devices.common.watchface.presenter.FaceInfoOsViewModel
import com.xiaomi.wearable.http.resp.face.FaceData
import com.xiaomi.wearable.http.resp.face.FaceDetailResp
import com.xiaomi.wearable2.R
import app.stat.AnalyticsEvent
import app.stat.AnalyticsTracker

/**
 * FaceReSycEvent messages reach onMessageEvent, which re-checks whether the face is installed and
 * redraws the main button.
 */
@EventSubscriber
class FaceInfoOsFragment : FaceInfoBase() {
    /**
     * Assigned in initView before the detail request is made. setButton1 and showFaceDetail
     * dereference it with !!, so they need that order.
     */
    private var mWearOsMonitor: FaceWearOsState? = null
    /**
     * Server detail for the face, null until the first successful response. Until then pkg falls
     * back to watchFace.packageName and the download button stays disabled.
     */
    private var mRequestData: FaceData? = null

    // 255 means no install status is known for the package
    private var mWearOsProgress = 255

    // Opened from the market list: FaceAdapter passes 22 (FROM_DEFAULT) there and 11 elsewhere.
    private val mFromMore: Boolean
        get() = !fromPhoto

    /**
     * Scoped to this fragment and created on first use in initView.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(FaceInfoOsViewModel::class.java)
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_face_info
    }

    /**
     * Only a failure changes the UI: it re-enables the update link that onClick disabled and shows
     * a toast, firmware-unsupported for code 1 and install-failed otherwise. On success only the
     * loading view is closed, and the button follows the status observer.
     */
    override fun onFaceChanged(progressValid: Boolean, code: Int) {
        LogUtils2.logInfo("FaceWearOsState", "onWearOSInstallRet: progressValid = $progressValid; code = $code")
        cancelLoading()
        if (!progressValid) {
            view?.findViewById<TextView>(R.id.update_tv)?.isEnabled = true
            ToastUtil.showToast(
                if (code == 1) R.string.firmware_not_support
                else R.string.common_install_fail
            )
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Maps each state emission to loading, error or success handling.
        viewModel.stateLiveData.observe(viewLifecycleOwner, Observer<StateData<FaceDetailResp>> {
            if (it.isLoading()) {
                showLoading()
            } else if (it.isError()) {
                cancelLoading()
                // Error code 22223 shows the network-unavailable hint; every other code shows the
                // generic error.
                ToastUtil.showToast(
                    if (it.errorCode == 22223)
                        R.string.common_hint_network_unavailable
                    else
                        R.string.common_hint_unkonwn_error
                )
                // Even without detail data the button is redrawn, so an uninstalled face gets a
                // disabled download button because mRequestData is still null.
                setButton1()
            } else {
                cancelLoading()
                // A response with null inner data ends loading and leaves the views untouched.
                it.data?.data?.let {
                    showFaceDetail(it)
                }
            }
        })
        mWearOsMonitor = FaceWearOsState.getInstance()
        // The monitor is assigned first, so the callbacks this request triggers find it non-null.
        viewModel.requestFaceDetail(watchFace.id)
    }

    /**
     * Prefers the package name from the server detail and falls back to the local WatchFace.
     */
    private val pkg: String
        get() = if (mRequestData != null) mRequestData!!.package_name else watchFace.packageName

    @OnClick(R.id.mButton1, R.id.update_tv, R.id.mButton2)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mButton1 -> {
                LogUtils2.logDebug(TAG, "onClick: fromMore = $mFromMore; isWear = ${device.isWearOs()}; installed = $isFaceSet")
                // A face that is not installed and was not opened from a photo goes to install;
                // every other case applies the face.
                if (mFromMore && !isFaceSet) {
                    installOrUpdate()
                    return
                }
                applyFace()
            }
            R.id.update_tv -> {
                // Disabled to block repeat taps. It is re-enabled on a disconnected device, on a
                // failed install callback and on status codes 2, 5, 8 and 9.
                requireView().findViewById<TextView>(R.id.update_tv).isEnabled = false
                installOrUpdate()
            }
        }
    }

    private fun installOrUpdate() {
        val deviceModel = device
        LogUtils2.logDebug(TAG, "installOrUpdate: connected = " + deviceModel.isConnected())
        // When disconnected, the dialog's negative button (labelled confirm) opens MainActivity,
        // and the positive one (labelled cancel) only dismisses.
        if (!deviceModel.isConnected()) {
            view?.findViewById<TextView>(R.id.update_tv)?.isEnabled = true
            MLAlertDialog.Builder(mActivity)
                .setHint(R.string.common_hint_device_connect_failed)
                .setTitle2(R.string.common_hint_device_connect_check)
                .setNegativeButton(R.string.common_confirm) { dialog, _ ->
                    dialog.dismiss()
                    MainActivity.start(null, null)
                }.setPositiveButton(R.string.common_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create().show()
        } else {
            // Loading stays visible until onFaceChanged calls cancelLoading.
            showLoading(false, R.string.common_is_setting)
            AnalyticsTracker.trackEventWithParams(
                AnalyticsEvent.FACE_DOWNLOAD_CLICK,
                "device",
                deviceModel.getModel()
            )
            presenter.installWearOsFace(mRequestData)
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent is FaceReSycEvent) {
            LogUtils2.logDebug(TAG, "onMessageEvent: FaceReSycEvent")
            // The installed flag is refreshed only on Wear OS devices.
            if (device.isWearOs()) {
                isFaceSet = FaceUtil.isInstalled(watchFace.id)
                setButton1()
            }
        }
    }

    /**
     * Current face: disabled and labelled use. Not installed and not from a photo: a known status
     * (not 255) is handed to opWearOsInstallCode, and 255 shows download/install, enabled only
     * when config_file is non-empty. Any other case: enabled and labelled use.
     */
    private fun setButton1() {
        if (FaceUtil.isCurrentFace(watchFace)) {
            mButton1.isEnabled = false
        } else {
            if (!isFaceSet && mFromMore) {
                val status = mWearOsMonitor!!.getPacketStatus(pkg)
                LogUtils2.logDebug(TAG, "setButton1: code = $status")
                if (status != 255) {
                    opWearOsInstallCode(status)
                    return
                }
                mButton1.setText(R.string.common_download_install)
                mButton1.isEnabled = mRequestData != null && !TextUtils.isEmpty(mRequestData!!.config_file)
                return
            }
            mButton1.isEnabled = true
        }
        mButton1.setText(R.string.common_use)
    }

    private fun setUpdateView() {
        val updateTv = requireView().findViewById<TextView>(R.id.update_tv)
        // The update link shows only when the detail has a config file and FaceUtil reports the
        // face as hidden.
        updateTv.visibility = if (mRequestData != null
            && !TextUtils.isEmpty(mRequestData!!.config_file)
            && FaceUtil.isFaceHidden(WatchFace.getBean(mRequestData))
        ) View.VISIBLE else View.GONE
    }

    private fun showFaceDetail(faceData: FaceData) {
        mRequestData = faceData
        // The fragment, not the view lifecycle, owns this observer. Status 255 and a repeat of the
        // last status are skipped, so the sequence 4, 4, 6 handles 4 and then 6 once each.
        mWearOsMonitor!!.updateLiveData.observe(this, Observer<Long> {
            val status = mWearOsMonitor!!.getPacketStatus(pkg)
            if (status == 255 || status == mWearOsProgress) {
                return@Observer
            }
            mWearOsProgress = status
            opWearOsInstallCode(status)
        })
        setButton1()
        setUpdateView()
        // Size is shown only above 10485 bytes. For display it is divided by 1048576, so 2097152
        // bytes becomes 2.0.
        val sizeBL = faceData.file_size > 10485
        val filterStr = getFilterStr(faceData.publish_name, watchFace.publish_name)
        val nameBl = !TextUtils.isEmpty(filterStr)
        // With a name only, the author is shown. With a size only, the size is shown. With
        // neither, the view is hidden. With both, the combined string is used.
        if (!sizeBL && nameBl) {
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).text = getString(R.string.face_author, filterStr)
        } else if (sizeBL && !nameBl) {
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).visibility = View.VISIBLE
            val size = faceData.file_size / (1024 * 1024f)
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).text = getString(R.string.face_size, size)
        } else if (!sizeBL) {
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).visibility = View.GONE
        } else {
            val size = faceData.file_size / (1024 * 1024f)
            requireView().findViewById<TextView>(R.id.mSizeAuthorView).text = getString(R.string.face_size_author, size, filterStr)
        }

        val introduction = faceData.introduction
        if (!TextUtils.isEmpty(introduction)) {
            requireView().findViewById<TextView>(R.id.mDescView).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.mDescView).text = introduction
        } else {
            requireView().findViewById<TextView>(R.id.mDescView).visibility = View.GONE
        }
    }

    /**
     * The server's publish name wins unless it is null or empty; then the local one is used.
     */
    private fun getFilterStr(detailPublishName: String?, facePublishName: String?): String? {
        return if (TextUtils.isEmpty(detailPublishName)) facePublishName else detailPublishName
    }

    // Updates the button for an install status code reported by FaceWearOsState
    private fun opWearOsInstallCode(code: Int) {
        LogUtils2.logInfo("FaceWearOsState", "opWearOsInstallCode: code = $code")
        // Codes 0 and 1 mark the face installed and show a latest-version toast. Codes 2, 8 and 9
        // re-enable both controls, with a canceled toast for 9 and install-failed otherwise. Codes
        // 3, 4 and 6 disable the button during wait, download and install. Code 5 re-enables both
        // controls after a failed download.
        when (code) {
            0, 1 -> {
                isFaceSet = true
                mButton1.setText(R.string.common_download_install)
                mButton1.isEnabled = true
                showToastMsg(R.string.common_latest_version)
            }
            2, 8, 9 -> {
                mButton1.isEnabled = true
                view?.findViewById<TextView>(R.id.update_tv)?.isEnabled = true
                mButton1.setText(R.string.common_download_install)
                ToastUtil.showToast(
                    if (code == 9)
                        R.string.common_canceled
                    else
                        R.string.common_install_fail
                )
            }
            3 -> {
                mButton1.setText(R.string.common_download_waiting)
                mButton1.isEnabled = false
            }
            4 -> {
                mButton1.setText(R.string.common_downloading)
                showToastMsg(R.string.face_wearos_install)
                mButton1.isEnabled = false
            }
            5 -> {
                view?.findViewById<TextView>(R.id.update_tv)?.isEnabled = true
                mButton1.setText(R.string.common_download_install)
                mButton1.isEnabled = true
                showToastMsg(R.string.common_download_fail)
            }
            6 -> {
                mButton1.setText(R.string.common_installing)
                mButton1.isEnabled = false
                LogUtils2.logDebug(TAG, "onWearOsRet: other code")
            }
            // Code 7 leaves the button unchanged.
            7 -> {
            }
            else -> LogUtils2.logDebug(TAG, "onWearOsRet: other code")
        }
    }

    companion object {
        private const val TAG = "FaceCommon"
    }
}
