/*
 * Sizes a FaceIcon from RectView.viewWidth and viewHeight, truncated to whole pixels. Measuring
 * keeps the parent's modes but replaces their sizes before super runs.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class FaceStyleView : FaceIcon {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    /**
     * toInt() truncates, so a viewWidth of 120.7 gives 120.
     */
    override fun getW(): Int = RectView.viewWidth.toInt()

    override fun getH(): Int = RectView.viewHeight.toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // the specs are handed to super as width, then height
        val wm = View.MeasureSpec.makeMeasureSpec(getW(), View.MeasureSpec.getMode(widthMeasureSpec))
        val hm = View.MeasureSpec.makeMeasureSpec(getH(), View.MeasureSpec.getMode(heightMeasureSpec))
        super.onMeasure(wm, hm)
    }
}
