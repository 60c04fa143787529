/*
 * Draws one month as a grid of seven columns with as many rows as the month needs, and turns taps
 * into days. setDate picks the month and re-measures, setDay moves the ring, and setPeriod
 * supplies per-day records indexed by day of month. Each cell is drawn as the background from
 * CurseManager.getDayBg, then an optional ring, then the number. A tap on a valid day selects it
 * and publishes that day's record, or a fresh CurseRecord when none exists, to the LiveData given
 * through setOnDayClicked.
 */
package com.xiaomi.wearable.data.curse.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.xiaomi.wearable.common.util.getMills
import com.xiaomi.wearable.data.curse.data.CurseManager
import com.xiaomi.wearable.data.curse.data.CurseRecord
import org.joda.time.LocalDate

/**
 * 经期月历：一个月的日期按周排成行（周日在前），每天的经期、预测、排卵、易孕底图取自
 * CurseManager.getDayBg，选中的日期画圈；点中某天时把那天的记录交给 setOnDayClicked 的 LiveData
 */
class CurseCalendar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private var month = LocalDate.now().withDayOfMonth(1)
    private var day = 1
    private var records: List<CurseRecord> = emptyList()
    private var dayClicked: MutableLiveData<CurseRecord>? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = CurseCalendarDimens.getTextSize()
        textAlign = Paint.Align.CENTER
        strokeWidth = CurseCalendarDimens.getStrokeWidth().toFloat()
    }

    /**
     * Joda numbers Monday 1 to Sunday 7, so % 7 puts Sunday in column 0; a month starting on
     * Wednesday gets offset 3.
     */
    private val offset get() = month.dayOfWeek % 7
    private val days get() = month.dayOfMonth().maximumValue
    private val rowHeight get() = CurseCalendarDimens.getRowHeight()
    private val cellWidth get() = width / 7f

    fun setDate(date: LocalDate) {
        month = date.withDayOfMonth(1)
        requestLayout()
        invalidate()
    }

    fun setDay(day: Int) {
        this.day = day
        invalidate()
    }

    fun setPeriod(records: List<CurseRecord>) {
        this.records = records
        invalidate()
    }

    fun setOnDayClicked(liveData: MutableLiveData<CurseRecord>) {
        dayClicked = liveData
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Rows are rounded up: offset 3 and 31 days give (3 + 31 + 6) / 7 = 5 rows. The width is
        // taken as offered.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (offset + days + 6) / 7 * rowHeight)
    }

    override fun onDraw(canvas: Canvas) {
        val half = CurseCalendarDimens.getCellSize() / 2
        for (d in 1..days) {
            val index = offset + d - 1
            // Index 9 lands in column 2 of row 1, measured from cell centres.
            val cx = cellWidth * (index % 7 + 0.5f)
            val cy = rowHeight * (index / 7 + 0.5f)
            // Record d - 1 belongs to day d; a missing record passes false.
            CurseManager.getDayBg(month.withDayOfMonth(d), records.getOrNull(d - 1)?.hasIndex == true)?.apply {
                bounds = Rect((cx - half).toInt(), (cy - half).toInt(), (cx + half).toInt(), (cy + half).toInt())
                draw(canvas)
            }
            if (d == day) {
                paint.style = Paint.Style.STROKE
                canvas.drawCircle(cx, cy, half.toFloat(), paint)
                paint.style = Paint.Style.FILL
            }
            // Subtracting the mean of ascent and descent centres the glyphs vertically on cy.
            canvas.drawText(d.toString(), cx, cy - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Reverses the drawing layout: with offset 3, a tap in row 1, column 2 gives 7 + 2 - 3
            // + 1 = 7.
            val d = (event.y / rowHeight).toInt() * 7 + (event.x / cellWidth).toInt() - offset + 1
            // Taps in the leading blanks or after the last day fall outside 1..days and are
            // ignored.
            if (d in 1..days) {
                day = d
                invalidate()
                dayClicked?.value = records.getOrNull(d - 1) ?: CurseRecord(month.withDayOfMonth(d).getMills())
            }
        }
        // Every event is consumed so that the ACTION_UP of a gesture reaches this view.
        return true
    }
}
