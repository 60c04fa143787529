/*
 * Draws the weekday names in one row across the view, placing each label in a slot as wide as the
 * selection circle's diameter. The order depends on the firstDayOfWeek attribute: 301 starts from
 * the array's second entry, and any other value keeps the array order.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.wearable2.R;
import app.calendar.util.AttributeParser;
import app.calendar.util.CalendarStyle;
import com.xiaomi.common.util.PaintUtils;

/**
 * description：选择日期界面上方的的周几文字显示
 */
public class WeekBar extends AppCompatTextView {

    public String[] weekNames;
    private int firstDayOfWeek;
    private Paint textPaint;
    private CalendarStyle style;

    public WeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NCalendar);
        // Defaults to 300 when the attribute is absent; only 301 changes the drawing order.
        firstDayOfWeek = array.getInt(R.styleable.NCalendar_firstDayOfWeek, 300);
        style = AttributeParser.parseAttributes(context, attrs);
        array.recycle();
        weekNames = context.getResources().getStringArray(R.array.date_week_simple);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setTextSize(style.weekBarTextSize);
        textPaint.setColor(style.weekBarTextColor);

        // A custom font is applied only when calendarTxtFontRes is not -1.
        if (style.calendarTxtFontRes != -1) {
            PaintUtils.applyTextStyle(textPaint, style.calendarTxtFontRes);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The cast applies before doubling, so a fractional selectCircleRadius is truncated first.
        int cellPadding = (int) style.selectCircleRadius * 2;
        // The width is split into eight text-free gaps and seven slots, each one circle diameter
        // wide. With width 800 and radius 20, the slot width is 40 and cellWidth is (800 - 280) /
        // 8 = 65, so slot 0 spans 65..105.
        int cellWidth = (width - cellPadding * 7) / 8;

        for (int i = 0; i < weekNames.length; i++) {
            // The rectangle starts at paddingTop but runs for the full measured height, so its
            // vertical centre sits half the top padding lower.
            Rect rect = new Rect(cellWidth * (i + 1) + i * cellPadding, top, (i + 1) * cellWidth + (i + 1) * cellPadding, top + height);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontTop = fontMetrics.top;//基线到字体上边框的距离
            float fontBottom = fontMetrics.bottom;//基线到字体下边框的距离
            int textBaseLine = (int) (rect.centerY() - fontTop / 2 - fontBottom / 2);//基线中间点的y轴计算公式
            String day = null;
            // 为 301 时从数组的下一项开始显示
            if (firstDayOfWeek == 301) {
                // The name after index i is read, and the last slot wraps back to index 0; with
                // seven names, i = 6 shows entry 0.
                day = weekNames[i + 1 > weekNames.length - 1 ? 0 : i + 1];
            } else {
                day = weekNames[i];
            }
            canvas.drawText(day, rect.centerX(), textBaseLine, textPaint);
        }
    }
}
