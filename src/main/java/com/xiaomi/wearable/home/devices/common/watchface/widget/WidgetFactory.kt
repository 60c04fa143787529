/*
 * Builds label and divider views with LinearLayout parameters, inset horizontally by one margin
 * that is read once from application resources.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.app.WearableApplication
import com.xiaomi.wearable.common.widget.DividerView
import com.xiaomi.wearable2.R

/**
 * This is read when this file's top-level code first runs, so the application instance must
 * already exist.
 */
private val margin =
    WearableApplication.getInstance().resources.getDimensionPixelOffset(R.dimen.common_btn_margin)

fun getMargin(): Int {
    return margin
}

fun createLabel(context: Context, @StringRes resId: Int): TextView {
    return TextView(context).apply {
        setTextColor(ContextCompat.getColor(context, R.color.face_info_label))
        textSize = 12f
        this.setText(resId)
        // A fixed 33dp height with vertical centering keeps label rows uniform, while the width
        // wraps the text.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            DensityUtils.dpToPx(33f)).apply {
            leftMargin = margin
        }
        gravity = Gravity.CENTER_VERTICAL
    }
}

fun createDivider(context: Context): View {
    return DividerView(context).apply {
        // The divider spans the full width, with a 20dp gap above and the shared margin on both
        // sides.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = DensityUtils.dpToPx(20f)
            leftMargin = margin
            rightMargin = margin
        }
    }
}

const val VALUE_ONE = 1
/**
 * 1 shifted left once gives 2, so the two values occupy separate bits.
 */
const val VALUE_TWO = VALUE_ONE shl 1
