/*
 * Draws a horizontal strip of rounded cells, one per day, each coloured by the level recorded for
 * that day under the current factor. setFactor picks between a compact style (mode 2, the default,
 * with a rounded background card) and a larger style (mode 1, with a date label under each cell),
 * and sets the sizes used later. setData then builds the day list, fixes the width and vertical
 * position, and triggers layout and redraw. onMeasure reports the computed size and onDraw paints
 * the list.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.xiaomi.common.util.DensityUtils
import com.xiaomi.common.util.PaceFormatter
import com.xiaomi.miot.core.api.model.CurseSymptomRes
import com.xiaomi.wearable.common.util.LogUtils2
import com.xiaomi.wearable.data.curse.data.CurseFactor
import com.xiaomi.wearable.data.curse.data.FactorLevel
import com.xiaomi.wearable.data.curse.data.getColor
import com.xiaomi.wearable.data.curse.data.getDayStart
import com.xiaomi.wearable.data.curse.data.levelFromIndex
import kotlin.math.max

private const val TAG = "RecordLevelView"

class RecordLevelView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {
    /**
     * Y of each cell's top edge, fixed in setData from the mode and the current viewHeight and
     * circleH.
     */
    private var top: Float = 0f
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val txtPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius: Float = DensityUtils.dp2px(12f).toFloat()
    private val rectF = RectF()
    private var startX: Float = 0.toFloat()
    private var circleW: Int = 0
    private var circleH: Int = 0
    private var circleRadius: Float = 0f
    private var circleSpace: Int = 0
    /**
     * Horizontal step from one cell's left edge to the next; it must be recomputed whenever
     * circleW or circleSpace change.
     */
    private var circleXSpace: Int = 0
    private var circleBottom: Float = 0f
    private var strokeWidth: Float = 0f
    private var halfStrokeWidth: Float = 0f
    /**
     * 2 is the compact style with background card; setFactor stores the caller's source here, and
     * only 1 enables date labels.
     */
    private var mode = 2
    private val textOffset: Int = DensityUtils.dp2px(15f)
    private var factor: CurseFactor = CurseFactor.Blood

    /**
     * One entry per shown day in date order; index i is drawn at startX + i * circleXSpace.
     */
    private val list = ArrayList<Item>()

    data class Item(val time: Long, val value: Int)

    init {
        startX = DensityUtils.dp2px(13.3f).toFloat()
        circleW = DensityUtils.dp2px(11f)
        circleH = DensityUtils.dp2px(13f)
        circleRadius = DensityUtils.dp2px(5.5f).toFloat()
        circleSpace = DensityUtils.dp2px(10f)
        circleXSpace = circleW + circleSpace
        circleBottom = circleH.toFloat()
        strokeWidth = DensityUtils.dp2px(2f).toFloat()
        halfStrokeWidth = strokeWidth / 2

        // Until setData runs, the width is levelTop, which setData also keeps as the lower bound.
        viewWidth = levelTop
        fillPaint.style = Paint.Style.FILL

        txtPaint.color = 0xFF7F7F7F.toInt()
        txtPaint.textSize = DensityUtils.dp2px(8f).toFloat()
        txtPaint.textAlign = Paint.Align.CENTER
    }


    /**
     * Chooses which symptom field feeds the level for the current factor; setFactor must run first
     * or Blood's field is used.
     */
    fun getValue(symptom: CurseSymptomRes.ResultBean.Symptom): Int = when (factor) {
        CurseFactor.Blood -> symptom.pain
        CurseFactor.Hurt -> symptom.hp
        CurseFactor.Motion -> symptom.mood
    }

    /**
     * Call after setFactor, because top is derived from viewHeight and circleH, which setFactor
     * sets; in mode 2 the cells are centred vertically.
     */
    fun setData(startMills: Long, inDays: Int, data: List<CurseSymptomRes.ResultBean.Symptom>, id: String?) {
        LogUtils2.logInfo(TAG, "setData: inDays = $inDays")
        top = if (mode == 2) {
            (viewHeight - circleH) / 2f
        } else {
            0f
        }
        circleBottom = top + circleH
        list.clear()
        val dayStart = startMills.getDayStart()
        val today = System.currentTimeMillis().getDayStart()
        // Day i is dayStart plus i whole days; the loop may end before inDays items, e.g. a start
        // three days ago with inDays 7 yields 4 items, through today.
        while (list.size < inDays) {
            val now = dayStart + list.size * 24 * 3600_000L
            // days after today are not shown
            if (now > today) {
                break
            }
            // Only the first symptom whose day start matches is examined, so if it carries a
            // different id the day counts as empty even if another record for that day matches.
            val value = data.find {
                now == it.menstruationTime.getDayStart()
            }
            LogUtils2.logInfo(TAG, "setData: i = ${list.size}; l = $now; find = $value")
            // 255 marks a day without a matching record
            list.add(Item(now, if (value == null || value.menstruationManagementId != id) 255 else getValue(value)))
        }
        // With px values 13.3, 11 and 10 and 7 days the content is 13.3 + 7 * 21 = 160.3,
        // truncated to 160, so the width is 159 unless levelTop is larger.
        viewWidth = max(levelTop, (startX + list.size * (circleW + circleSpace)).toInt()) - 1
        invalidate()
        // Both are needed: the width changed, so the parent must remeasure, and the cells changed,
        // so they must be repainted.
        requestLayout()
    }

    /**
     * Sets the factor and the style but not the data, so setData must be called afterwards to
     * apply the new sizes to top, the list and the width.
     */
    fun setFactor(factor: CurseFactor, source: Int) {
        this.factor = factor
        this.mode = source
        if (source == 1) {
            startX = 0f
            circleW = DensityUtils.dp2px(23.3f)
            circleH = DensityUtils.dp2px(30f)
            circleRadius = DensityUtils.dp2px(11.67f).toFloat()
            circleSpace = DensityUtils.dp2px(13.3f)
            strokeWidth = DensityUtils.dp2px(3.3f).toFloat()
            viewHeight = DensityUtils.dp2px(60f)
        } else {
            startX = DensityUtils.dp2px(13.3f).toFloat()
            circleW = DensityUtils.dp2px(11f)
            circleH = DensityUtils.dp2px(13f)
            circleRadius = DensityUtils.dp2px(5.5f).toFloat()
            circleSpace = DensityUtils.dp2px(10f)
            strokeWidth = DensityUtils.dp2px(2f).toFloat()
            viewHeight = DensityUtils.dp2px(35f)
        }
        fillPaint.strokeWidth = strokeWidth
        halfStrokeWidth = strokeWidth / 2
        circleXSpace = circleW + circleSpace
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        fillPaint.style = Paint.Style.FILL
        fillPaint.color = factorCode(factor)
        rectF.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // The rounded background card uses the factor's colour and is drawn only in the compact
        // style.
        if (mode == 2) {
            canvas.drawRoundRect(rectF, radius, radius, fillPaint)
        }
        for (i in list.indices) {
            val value = list[i]
            val level = levelFromIndex(value.value)
            LogUtils2.logInfo(TAG, "onDraw: id = $i; level = $level")
            val color = getColor(level, factor)
            fillPaint.color = color

            val left = startX + circleXSpace * i
            rectF.set(left, top, left + circleW, circleBottom)
            val isNone = level == FactorLevel.None
            // Empty-level cells are drawn as outlines; insetting by half the stroke keeps the
            // outline inside the cell bounds instead of half outside.
            fillPaint.style = if (isNone) {
                rectF.inset(halfStrokeWidth, halfStrokeWidth)
                Paint.Style.STROKE
            } else {
                Paint.Style.FILL
            }
            canvas.drawRoundRect(rectF, circleRadius, circleRadius, fillPaint)
            if (isNone) {
                // Undoes the inset so the label below is placed from the full cell bottom.
                rectF.inset(-halfStrokeWidth, -halfStrokeWidth)
            }
            if (mode == 1) {
                txtPaint.ascent()
                txtPaint.descent()
                // The label is centred under the cell, textOffset below its bottom edge.
                canvas.drawText(PaceFormatter.formatMonthDay(value.time), rectF.centerX(), rectF.bottom + textOffset, txtPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        LogUtils2.logInfo(TAG, "onMeasure: $viewWidth  $viewHeight")
        // Ignores the parent's constraints and always reports the size computed in setFactor and
        // setData.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        rectF[0f, 0f, w.toFloat()] = h.toFloat()
        LogUtils2.logInfo(TAG, "onSizeChanged: w = $w; h = $h")
    }
}
