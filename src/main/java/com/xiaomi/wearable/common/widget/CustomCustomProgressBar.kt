/*
 * Draws a horizontal bar with rounded ends. The full pill shape is drawn in the normal color, then
 * drawn again in the reach color, clipped to a width proportional to the progress. onSizeChanged
 * turns the view size into the pixels-per-unit rate that onDraw uses. Each setter stores its value
 * and calls invalidate, so the next draw uses it.
 */
package com.xiaomi.wearable.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.xiaomi.wearable2.R

class CustomCustomProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var mWidth = 0f
    private var mHeight = 0f
    private var mRadius = 0f
    /**最大进度*/
    private val mMaxProgress: Int
    /**当前进度*/
    private var mProgress: Int
    /**宽度比例*/
    private var mWidthRate = 1.0f
    /**正常颜色*/
    private var mNormalColor: Int
    /**达到颜色*/
    private var mReachColor: Int
    private val mRect = RectF()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private fun drawRect(canvas: Canvas) {
        // A square of side mHeight at the left edge bounds the left cap, and a 180-degree sweep
        // from 90 degrees fills its left half. The right cap mirrors this from -90 degrees, and
        // the rectangle spans between the two cap centers.
        mRect.set(0f, 0f, mHeight, mHeight)
        canvas.drawArc(mRect, 90f, 180f, false, mPaint)
        mRect.set(mRadius, 0f, mWidth - mRadius, mHeight)
        canvas.drawRect(mRect, mPaint)
        mRect.set(mWidth - mHeight, 0f, mWidth, mHeight)
        canvas.drawArc(mRect, -90f, 180f, false, mPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // For example, a 200px wide view with max 100 has a rate of 2, so progress 30 clips the
        // reach layer to 60px.
        val width = mWidthRate * mProgress
        mPaint.color = mNormalColor
        drawRect(canvas)
        mPaint.color = mReachColor
        canvas.save()
        canvas.clipRect(0f, 0f, width, mHeight)
        drawRect(canvas)
        canvas.restore()
    }

    fun setProgress(progress: Int) {
        mProgress = progress
        invalidate()
    }

    /**
     * Resolves the color resource id and stores it as a color int for drawing.
     */
    fun setReachColor(@ColorRes color: Int) {
        mReachColor = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setNormalColor(@ColorRes color: Int) {
        mNormalColor = ContextCompat.getColor(context, color)
        invalidate()
    }

    /**
     * Unlike setReachColor, reachColor is used here as a color int as it is, not resolved from a
     * resource id.
     */
    fun setValue(progress: Int, reachColor: Int) {
        mProgress = progress
        mReachColor = reachColor
        invalidate()
    }
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar)
        // indices into the CustomProgressBar styleable
        mMaxProgress = array.getInt(0, 100)
        mProgress = array.getInt(2, 50)
        // Both colors fall back to this same resource color when their attributes are absent.
        val color = ContextCompat.getColor(context, R.color.progress_normal_bg_color)
        mNormalColor = array.getColor(1, color)
        mReachColor = array.getColor(3, color)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        mRadius = mHeight / 2
        mWidthRate = mWidth / mMaxProgress
    }
}
