/*
 * Shows a square color palette bitmap with a ring indicator that the user drags, and reports the
 * palette color under the finger. Each accepted touch passes through constrain twice. The first
 * pass, against the palette radius, gives the point to sample. The second, against a smaller
 * radius, keeps the drawn indicator inside the bitmap. The color getter then reads the bitmap at
 * the sampled point, the listener from setOnColorChange receives that color, and the view redraws.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable2.R
import kotlin.math.sqrt

class PaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private var colorChangeBlock: ((Int) -> Unit)? = null
    private val paletteBit = BitmapFactory.decodeResource(context.resources, R.drawable.icon_palette)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The bitmap width sets both sides of the view, the center and the outer radius, so the bitmap
     * is taken to be square.
     */
    private val size = paletteBit.width
    private val centerX = size / 2f
    private val centerY = centerX
    private val radius = centerY

    private val colorPoint = PointF(centerX, centerY)
    private val northPoint = PointF(centerX, 0f)
    private val southPoint = PointF(centerX, size.toFloat())

    private val circleRadius: Float = DensityUtils.dpToPx(12.5f).toFloat()
    private val ringStroke = DensityUtils.dpToPx(2f).toFloat()
    private val ringStrokeHalf = ringStroke / 2
    /**
     * This is the track radius for the indicator's center, so the circle and half its stroke stay
     * inside the bitmap. For example, a 200px bitmap with a 25px circle and a 4px stroke gives 100
     * - 25 - 2 = 73.
     */
    private val ringRadius = radius - circleRadius - ringStrokeHalf

    private val circlePoint = PointF(centerX, centerY)
    private val ringNorthP = PointF(centerX, circleRadius + ringStrokeHalf)
    private val ringSouthP = PointF(centerX, size - circleRadius - ringStrokeHalf)

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = ringStroke
        paint.color = Color.BLACK
    }

    /**
     * Returns the Euclidean distance, truncated to whole pixels.
     */
    private fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Int {
        val dx = x1 - x2
        val dy = y1 - y2
        val pow = (dx * dx + dy * dy).toDouble()
        return sqrt(pow).toFloat().toInt()
    }

    /**
     * constrain reuses this one result object and overwrites it on every call, so callers copy it
     * with set() before calling again.
     */
    private val retPointF = PointF(centerX, centerY)

    // Keeps (x, y) inside the palette circle or the indicator ring circle; points outside are moved onto its edge
    private fun constrain(x: Float, y: Float, indicator: Boolean): PointF {
        val r = if (indicator) ringRadius else radius
        val sPoint = if (indicator) ringSouthP else southPoint
        val nPoint = if (indicator) ringNorthP else northPoint
        val a = distance(centerX, centerY, x, y)
        if (a < r) {
            retPointF.x = x
            retPointF.y = y
        } else {
            var north: Int
            val cos: Float
            // A point outside the circle moves to the edge at the same angle. The law of cosines
            // on center, point and the south end (right half) or the north end (left half) gives
            // the angle from that end. It is subtracted from 90° or 270° because screen y grows
            // downward. With center (100,100), r 100 and a touch at (300,100): a = 200, b = 223,
            // cos ≈ 0.007, so degree ≈ 0.4° and the point lands near (200, 100.7).
            if (x > centerX) {
                north = 90
                val b = distance(sPoint.x, sPoint.y, x, y)
                cos = (a * a + r * r - b * b) / (2f * a * r)
            } else {
                north = 270
                val b = distance(nPoint.x, nPoint.y, x, y)
                cos = (a * a + r * r - b * b) / (2f * a * r)
            }
            val degree = north - Math.acos(cos.toDouble()) * (180 / Math.PI)
            val rad = degree * (Math.PI / 180)
            retPointF.x = (centerX + r * Math.cos(rad)).toFloat()
            retPointF.y = (centerY + r * Math.sin(rad)).toFloat()
        }
        return retPointF
    }

    // Palette pixel under the picked point; black at the palette edge
    val color: Int
        get() {
            val x = colorPoint.x
            val y = colorPoint.y
            val a = distance(x, y, centerX, centerY)
            LogUtils2.logDebug("ColorPickerView", "getRGB: x = $x; y = $y; size = $size")
            // The black band is one pixel wide (distance at least size/2 - 1). Inside it, the
            // pixel is read at the truncated coordinates.
            return if (a >= size / 2f - 1) Color.BLACK else paletteBit.getPixel(x.toInt(), y.toInt())
        }

    override fun onDraw(canvas: Canvas) {
        // The indicator is a black stroked circle of circleRadius drawn at circlePoint, using the
        // same paint as the bitmap.
        canvas.drawBitmap(paletteBit, 0f, 0f, paint)
        canvas.drawCircle(circlePoint.x, circlePoint.y, circleRadius, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(size, size)
    }

    private fun onColorChange() {
        colorChangeBlock?.invoke(color)
    }

    private val touchSlop = DensityUtils.dpToPx(3f)
    /**
     * These hold the last accepted touch position. They start at MIN_VALUE, so a first MOVE or UP
     * always passes the slop check.
     */
    private var lastX = Int.MIN_VALUE
    private var lastY = Int.MIN_VALUE
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> {
                // MOVE and UP update only after the finger moves more than touchSlop on either
                // axis since the last accepted position, which limits callbacks and redraws.
                if (Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
                    // 点
                    colorPoint.set(constrain(x, y, false))
                    // 环
                    circlePoint.set(constrain(x, y, true))

                    onColorChange()
                    invalidate()
                    lastX = x.toInt()
                    lastY = y.toInt()
                }
            }
            MotionEvent.ACTION_DOWN -> {
                // DOWN always updates, so a tap alone selects a color.
                lastX = x.toInt()
                lastY = y.toInt()
                colorPoint.set(constrain(x, y, false))
                circlePoint.set(constrain(x, y, true))
                onColorChange()
                invalidate()
            }
        }
        // Returning true consumes the gesture, so the later MOVE and UP events reach this view.
        return true
    }

    /**
     * This replaces any earlier listener, which is not called until the next touch.
     */
    fun setOnColorChange(action: (Int) -> Unit) {
        colorChangeBlock = action
    }
}
