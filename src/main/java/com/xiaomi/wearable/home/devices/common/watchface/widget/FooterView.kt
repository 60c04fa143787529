/*
 * Shows one line of status text, centered in the layout by a ConstraintSet built at init.
 * updateState(status) picks a default string for each Status and passes it to the two-argument
 * overload, which routes to a private setter. LOADING and FAIL show the textRes they are given,
 * while MORE and DONE show those setters' own default strings whatever textRes is passed.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable2.R

class FooterView : ConstraintLayout {

    companion object {
        private const val TAG = "FooterView"
    }

    private val mStateView: TextView

    /**
     * Inflation must come first so that findViewById and clone(this) see the child. The 0 passed
     * below is ConstraintSet.PARENT_ID, so mStateView is centered in this layout on both axes.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_footer, this, true)
        mStateView = findViewById(R.id.mStateView)
        val localSet = ConstraintSet()
        localSet.clone(this)
        localSet.centerHorizontally(R.id.mStateView, 0)
        localSet.centerVertically(R.id.mStateView, 0)
        localSet.applyTo(this)
    }

    constructor(context: Context?) : this(context, null, 0)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * context!! throws NullPointerException on a null context, even though the parameter type
     * allows null.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)


    private fun done(@StringRes text: Int = R.string.common_footer_more) {
        mStateView.setText(text)
    }

    private fun fail(@StringRes text: Int = R.string.common_load_fail) {
        mStateView.setText(text)
    }

    private fun loading(@StringRes text: Int = R.string.common_loading) {
        mStateView.setText(text)
    }

    private fun noMore(@StringRes text: Int = R.string.common_no_more) {
        mStateView.setText(text)
    }


    fun updateState(status: Status) {
        LogUtils2.logInfo(TAG, "updateState: $status")
        // Status values other than these four change nothing.
        when (status) {
            Status.LOADING -> {
                // Only LOADING gets this second log line.
                LogUtils2.logInfo(TAG, "STATE_LOADING: ")
                updateState(status, R.string.common_loading)
            }
            Status.FAIL -> updateState(status, R.string.common_load_fail)
            Status.MORE -> updateState(status, R.string.common_footer_more)
            Status.DONE -> updateState(status, R.string.common_no_more)
            else -> {
            }
        }
    }


    fun updateState(status: Status, @StringRes textRes: Int) {
        when (status) {
            Status.LOADING -> loading(textRes)
            Status.FAIL -> fail(textRes)
            Status.MORE -> done()
            Status.DONE -> noMore()
            else -> {
            }
        }
    }
}
