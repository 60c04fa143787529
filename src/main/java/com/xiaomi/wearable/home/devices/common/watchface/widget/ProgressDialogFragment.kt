/*
 * Shows a non-cancelable dialog with a progress bar and a message formatted with the current
 * percentage. Callers set maxProgress, then pass raw values to setProgress. Each value becomes a
 * 0–100 percentage for both the bar and the text.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.xiaomi.wearable.common.widget.dialog.BaseDialog
import com.xiaomi.wearable2.R
import kotlinx.android.synthetic.main.layout_dialog_progress.*

class ProgressDialogFragment : BaseDialog() {
    override fun getLayoutRes(): Int {
        return R.layout.layout_dialog_progress
    }

    private var progress = 0
    private var maxProgress = 100
    private var messageRes = R.string.common_progress

    @StringRes
    fun getMessageRes(): Int {
        return messageRes
    }

    fun setMessageRes(@StringRes messageRes: Int) {
        this.messageRes = messageRes
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelable(false)
        progressBar.max = 100
        progressInfo.text = getString(messageRes, 0)
    }

    fun setMaxProgress(max: Int) {
        progressBar?.max = 100
        maxProgress = max
    }

    fun setProgress(progress: Int) {
        // Does nothing unless the fragment is attached, because the synthetic view references need
        // the view.
        if (!isAdded) return
        // Converts the raw value to a percentage: max 250 and progress 100 give 40. The result is
        // capped at maxProgress.
        val p = kotlin.math.min(maxProgress, (progress * 100f / maxProgress).toInt())
        progressInfo.text = getString(messageRes, p)
        progressBar.progress = p
        this.progress = progress
    }
}
