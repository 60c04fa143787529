/*
 * Shows a help screen for weather location with two buttons: one requests the coarse location
 * permission and the other opens the system location settings. refreshUI enables the permission
 * button with a go-open label while the permission still needs requesting. Once the permission is
 * granted, it disables the button and shows a has-open label. refreshUI runs when the listeners
 * are set, whenever the page becomes visible, and after a permission result that carries this
 * screen's request code.
 */
package com.xiaomi.wearable.mine.set

import android.Manifest
import android.view.View
import android.widget.TextView
import app.config.IdRes
import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment
import com.xiaomi.wearable.common.util.PermissionHelper
import com.xiaomi.wearable.common.util.RxClickHelper
import com.xiaomi.wearable.common.util.VendorSettingsUtils
import com.xiaomi.wearable2.R
import io.reactivex.functions.Consumer

class WeatherHelpFragment : BaseTitleBarFragment() {
    private fun refreshUI() {
        if (PermissionHelper.getInstance().needsRequest(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            requireView().findViewById<TextView>(IdRes.ViewIds.openLocationPermissionView).isEnabled = true
            requireView().findViewById<TextView>(IdRes.ViewIds.openLocationPermissionView).setText(R.string.common_go_open)
        } else {
            requireView().findViewById<TextView>(IdRes.ViewIds.openLocationPermissionView).isEnabled = false
            requireView().findViewById<TextView>(IdRes.ViewIds.openLocationPermissionView).setText(R.string.common_has_open)
        }
    }

    override fun initView(view: View?) {
        setTitle(R.string.common_view_help)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            // If the permission is now granted, the button is refreshed; otherwise the results are
            // passed on to PermissionHelper.
            if (!PermissionHelper.getInstance().needsRequest(arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                refreshUI()
            } else {
                PermissionHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, false)
            }
        }
    }

    override fun onVisible() {
        refreshUI()
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.fragment_weather_help
    }

    override fun setListener() {
        refreshUI()
        RxClickHelper.subscribeDebouncedClicks(requireView().findViewById<TextView>(IdRes.ViewIds.openLocationPermissionView), Consumer<Any> {
            PermissionHelper.getInstance().requestPermissions(this@WeatherHelpFragment, arrayOf<String>(Manifest.permission.ACCESS_COARSE_LOCATION), permissionRequestCode)
        })

        RxClickHelper.subscribeDebouncedClicks(requireView().findViewById<TextView>(IdRes.ViewIds.openLocationServiceView), Consumer<Any> {
            VendorSettingsUtils.openLocationSettings(mActivity)
        })
    }
    companion object{
        /**
         * This request code is sent with the permission request and matched in
         * onRequestPermissionsResult; results with any other code get no handling here beyond the
         * super call.
         */
        var permissionRequestCode = 10
    }
}
