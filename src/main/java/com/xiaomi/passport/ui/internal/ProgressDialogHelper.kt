/*
 * Shows a loading ProgressDialog and keeps the most recently shown one in a field so dismissDialog
 * can close it later.
 */
package com.xiaomi.passport.ui.internal

import android.app.ProgressDialog
import android.content.Context
import com.xiaomi.passport.common.R

class ProgressDialogHelper {
    private var dialog: ProgressDialog? = null

    private fun showDialog(context: Context, msg: CharSequence) {
        // Looks the style up by name at runtime; getIdentifier returns 0 when no such style
        // exists.
        val theme = context.resources.getIdentifier(
            "CustomProgressDialog",
            "style",
            context.packageName
        )
        dialog = ProgressDialog(context, theme)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setMessage(msg)
        dialog?.show()
    }

    /**
     * Does nothing when there is no dialog or it is no longer showing; the field is cleared only
     * after a real dismiss.
     */
    fun dismissDialog() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }

    fun showLoading(context: Context) {
        showDialog(context, context.getString(R.string.loading))
    }
}
