/*
 * Draws the twelve months of one year as a three-row, four-column grid and lets the user tap one
 * month to select it. setDates builds the month items for the year of its first argument and
 * restores a selection, and it has to run before the first draw because onDraw reads the items.
 * Each draw rebuilds cellRects in the same index order as items, and the tap handler maps a
 * touched rectangle back to its item by that shared index. selectItem keeps a single checked item
 * through selectedItem, redraws the view and reports the month's date to the listener.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.wearable2.R;
import app.calendar.util.AttributeParser;
import app.calendar.util.CalendarStyle;
import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.PaceFormatter;
import lib.ui.calendar.core.model.MonthItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class MonthCalendarView extends View {

    /**
     * ROW_COUNT times COLUMN_COUNT must equal MONTH_COUNT, since onDraw reads items at index row *
     * COLUMN_COUNT + column for every cell.
     */
    public static final int ROW_COUNT = 3;
    public static final int COLUMN_COUNT = 4;
    public static final int MONTH_COUNT = 12;
    /**
     * Filled only in onDraw, so taps that arrive before the first draw find no rectangle and are
     * ignored.
     */
    protected List<Rect> cellRects;
    private int alpha = 255;

    private Paint textPaint;

    /**
     * 画圆形背景的画笔
     */
    private Paint circlePaint;

    private MonthItem selectedItem;

    private List<MonthItem> items;

    private OnDateSelectedListener listener;

    private CalendarStyle style;

    public MonthCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        style = AttributeParser.parseAttributes(context, attrs);
        textPaint = getPaint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        circlePaint = getPaint();
        cellRects = new ArrayList<>();
    }

    /**
     * onDown returns true so the detector keeps receiving the rest of the gesture and can report
     * onSingleTapUp.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The first rectangle that contains the point wins, and its index picks the matching
            // month item.
            for (int i = 0; i < cellRects.size(); i++) {
                if (cellRects.get(i).contains((int) e.getX(), (int) e.getY())) {
                    MonthItem item = items.get(i);
                    if (selectItem(item)) {
                        invalidate();
                    }
                    break;
                }
            }
            return true;
        }
    });

    /**
     * FontMetrics top is negative and bottom positive, so the baseline moves down from the centre
     * by half their sum; with top -40 and bottom 10 it lands 15 pixels below centerY, which
     * centres the glyph box vertically.
     */
    private int computeTextBaseline(Rect rect) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        return (int) (rect.centerY() - top / 2 - bottom / 2);
    }

    /***
     * 创建单元格矩形
     */
    private Rect createCellRect(int r, int c) {
        // Uses integer division. With width 400 and height 300, cell (1, 2) has x = 2 * 400 / 4 =
        // 200 and y = 100, giving the rectangle 200..300 by 100..200.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight() / ROW_COUNT;
        int x = c * width / COLUMN_COUNT;
        int y = r * height;
        return new Rect(x, y, x + width / COLUMN_COUNT, y + height);
    }

    private void drawCellCircle(Canvas canvas, Rect rectf, boolean isSelected) {
        // FILL_AND_STROKE widens the circle by half the stroke width beyond selectCircleRadius.
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(style.hollowCircleStroke);
        circlePaint.setColor(isSelected ? style.selectCircleColor : style.hollowCircleColor);
        circlePaint.setAlpha(alpha);

        canvas.drawCircle(rectf.centerX(), rectf.centerY(), style.selectCircleRadius, circlePaint);
    }

    /**
     * Returns true only when the selection changes. Disabled or already checked items return
     * false, so the caller skips the redraw and the listener is not called.
     */
    private boolean selectItem(MonthItem item) {
        if (item.disabled) {
            return false;
        }

        if (item.checked) {
            return false;
        }

        // The previous item is unchecked before the new one is checked, so this path leaves at
        // most one item checked.
        if (selectedItem != null) {
            selectedItem.checked = false;
        }

        item.checked = true;
        selectedItem = item;

        if (listener != null) {
            listener.onDateSelected(item.date);
        }

        return true;
    }

    private boolean isSameMonth(LocalDate date, MonthItem item) {
        if (item == null) {
            return false;
        }

        if (PaceFormatter.isSameMonthInYear(date, item.getDate())) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the existing list. Each month is found by shifting the given date by i - monthNow
     * months: if monthNow is 5, i = 1 gives month 1 and i = 12 gives month 12 of the same year,
     * with Joda clamping the day to the end of shorter months.
     */
    private List<MonthItem> buildItems(LocalDate date) {

        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        int currentMonth = LocalDate.now().getMonthOfYear();
        int monthNow = date.getMonthOfYear();

        for (int i = 1; i <= MONTH_COUNT; i++) {
            MonthItem item = new MonthItem();
            LocalDate d = date.plusMonths(i - monthNow);
            int m1 = d.getMonthOfYear();
            item.setDate(d);
            // The branches exclude each other, so a future month is never marked current. The
            // current flag needs both the current year and the current month.
            if (isFutureMonth(d)) {
                item.disabled = true;
            } else if (isCurrentYear(date) && m1 == currentMonth) {
                item.current = true;
            } else {
                item.current = false;
            }

            items.add(item);
        }

        return items;
    }

    /**
     * Every item before the match is unchecked, while items after it keep their checked state.
     * Returns null when no month matches.
     */
    private MonthItem findItem(LocalDate date) {
        for (int i = 0; i < items.size(); i++) {
            MonthItem item = items.get(i);

            if (isSameMonth(date, item)) {
                return item;
            }
            item.checked = false;
        }

        return null;
    }

    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * limitDate picks the year shown. The selection is kept only when selectedDate falls in that
     * same year, and it is marked through setSelected rather than selectItem, so the listener is
     * not notified.
     */
    public void setDates(LocalDate limitDate, LocalDate selectedDate) {
        items = buildItems(limitDate);

        if (limitDate.getYear() != selectedDate.getYear()) {
            this.selectedItem = null;
        } else {
            this.selectedItem = findItem(selectedDate);
            if (selectedItem != null) {
                selectedItem.setSelected(true);
            }
        }

        invalidate();
    }

    public boolean isCurrentYear(LocalDate date) {
        int currentYear = LocalDate.now().getYear();
        return date.getYear() == currentYear;
    }

    /**
     * Compares the year first and then the month against today, so the current month itself does
     * not count as future.
     */
    public boolean isFutureMonth(LocalDate date) {

        LocalDate now = LocalDate.now();
        int year1 = now.getYear();
        int month1 = now.getMonthOfYear();
        int month = date.getMonthOfYear();
        int year = date.getYear();

        if (year1 < year) {
            return true;
        }

        if (year < year1) {
            return false;
        }

        if (year == year1 && month > month1) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 每次绘制重新生成单元格区域，避免点击命中旧的区域
        cellRects.clear();

        for (int i = 0; i < ROW_COUNT; i++) {
            for (int j = 0; j < COLUMN_COUNT; j++) {
                Rect rect = createCellRect(i, j);
                cellRects.add(rect);
                int index = i * COLUMN_COUNT + j;

                MonthItem item = items.get(index);

                textPaint.setTextSize(style.monthTextSize);

                // Disabled takes priority over checked, and checked over current. A checked month
                // gets a filled circle in selectCircleColor and the current month a circle in
                // hollowCircleColor, both with white text.
                if (item.disabled) {
                    textPaint.setColor(ColorUtils.getColorOrDefault(getContext(), R.color.cpb_unclick_color));
                } else if (item.checked) {
                    textPaint.setColor(Color.WHITE);
                    drawCellCircle(canvas, rect, true);
                } else if (item.current && !item.checked) {
                    textPaint.setColor(Color.WHITE);
                    drawCellCircle(canvas, rect, false);
                } else {
                    textPaint.setColor(Color.BLACK);
                }

                // The text is drawn after the circle so it sits on top of it.
                canvas.drawText(PaceFormatter.formatMonthShort(item.date), rect.centerX(), computeTextBaseline(rect), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every touch is passed to the gesture detector, which drives selection through
        // onSingleTapUp.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The listener fires only from taps that pass through selectItem, never from setDates.
     */
    public void setOnYearCalendarItemClickListener(OnDateSelectedListener onDateSelectedListener) {
        this.listener = onDateSelectedListener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(LocalDate date);
    }
}
