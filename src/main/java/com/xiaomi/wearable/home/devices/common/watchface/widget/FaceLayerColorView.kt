/*
 * Draws one filled shape in a color parsed from a string. The paint starts transparent, so nothing
 * shows until setColor, which also makes the view visible and requests a redraw.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil

class FaceLayerColorView : FaceInfoView {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.TRANSPARENT
    }
    private val mRectF = RectF()

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null, 0)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // If FaceIcon.isSquare() holds, a circle of diameter getW() is drawn, centered at getW()/2
        // on both axes, so getH() is unused; otherwise a getW() by getH() rectangle with
        // FaceIcon.radius corners is drawn.
        if (FaceIcon.isSquare()) {
            canvas.drawCircle(getW() / 2F, getW() / 2F, getW() / 2F, mPaint)
        } else {
            mRectF.set(0f, 0f, getW().toFloat(), getH().toFloat())
            canvas.drawRoundRect(mRectF, FaceIcon.radius, FaceIcon.radius, mPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored.
        setMeasuredDimension(getW(), getH())
    }

    fun setColor(colorStr: String) {
        val color = FaceUtil.getValidColor(colorStr)
        mPaint.color = color
        visibility = VISIBLE
        invalidate()
    }

}
