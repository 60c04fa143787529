/*
 * Draws one month and turns taps into dates. The grid always starts at the Monday on or before the
 * 1st, so cell (row, column) is that Monday plus row * 7 + column days. onDraw and onTouchEvent
 * both go through dateAt, so the cell that is drawn and the cell that is hit always agree. Nothing
 * is drawn or tappable until setLocalData sets a month.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * Days of one month in a grid of weeks (Monday first, six rows of seven); days after today cannot
 * be picked. Subclasses decide what a tap selects and which cells are drawn as selected.
 */
abstract class MonthGridView extends View {

    /**
     * Six weeks always cover a month, even a 31-day month that starts on a Sunday (6 + 31 = 37 of
     * 42 cells).
     */
    static final int ROW_COUNT = 6;
    static final int COLUMN_COUNT = 7;

    protected LocalDate month;
    protected LocalDate selectedDate;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    MonthGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        selectPaint.setColor(0xFF2D8CFF);
    }

    public void setLocalData(LocalDate month) {
        // Stored as the 1st of its month, which dateAt relies on.
        this.month = month.withDayOfMonth(1);
        requestLayout();
        invalidate();
    }

    public void setSelectDate(LocalDate date) {
        this.selectedDate = date;
        invalidate();
    }

    /** Date of the cell in the given row and column; cells outside the month give other months' days. */
    protected LocalDate dateAt(int row, int column) {
        // withDayOfWeek stays within the Monday-based week, so for a month that starts on a
        // Wednesday the first cell is the Monday two days earlier.
        LocalDate firstCell = month.withDayOfWeek(DateTimeConstants.MONDAY);
        return firstCell.plusDays(row * COLUMN_COUNT + column);
    }

    protected abstract boolean isSelected(LocalDate date);

    protected abstract void onDateTapped(LocalDate date);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Rows are 2.5 times the text size; with 42 px text a row is 105 px, and six rows are 630
        // px.
        int rowHeight = (int) (textPaint.getTextSize() * 2.5f);
        // resolveSize follows an exact or at-most height from the parent; the width always takes
        // the full offered size.
        setMeasuredDimension(width, resolveSize(rowHeight * ROW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (month == null) {
            return;
        }
        float cellWidth = getWidth() / (float) COLUMN_COUNT;
        float cellHeight = getHeight() / (float) ROW_COUNT;
        LocalDate today = LocalDate.now();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        for (int row = 0; row < ROW_COUNT; row++) {
            for (int column = 0; column < COLUMN_COUNT; column++) {
                LocalDate date = dateAt(row, column);
                // Leading and trailing cells from other months stay blank.
                if (date.getMonthOfYear() != month.getMonthOfYear()) {
                    continue;
                }
                float cx = column * cellWidth + cellWidth / 2;
                float cy = row * cellHeight + cellHeight / 2;
                if (isSelected(date)) {
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, selectPaint);
                    textPaint.setColor(Color.WHITE);
                } else {
                    // Days after today are drawn grey, matching the taps that onTouchEvent
                    // refuses.
                    textPaint.setColor(date.isAfter(today) ? Color.LTGRAY : Color.BLACK);
                }
                // Subtracting half of top plus bottom centres the glyphs vertically on cy instead
                // of using cy as the baseline.
                canvas.drawText(Integer.toString(date.getDayOfMonth()), cx, cy - (metrics.top + metrics.bottom) / 2, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (month == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Scales the touch point to a cell, and the min keeps a touch on the right or bottom
            // edge in the last cell. Example: x 300 on a 700 px view is column 3.
            int column = Math.min(COLUMN_COUNT - 1, (int) (event.getX() * COLUMN_COUNT / getWidth()));
            int row = Math.min(ROW_COUNT - 1, (int) (event.getY() * ROW_COUNT / getHeight()));
            LocalDate date = dateAt(row, column);
            // Taps on blank cells or on days after today are ignored, but the event is still
            // consumed.
            if (date.getMonthOfYear() == month.getMonthOfYear() && !date.isAfter(LocalDate.now())) {
                onDateTapped(date);
                performClick();
            }
        }
        // Returning true for every action keeps the ACTION_DOWN, which is what lets the ACTION_UP
        // arrive.
        return true;
    }

    @Override
    public boolean performClick() {
        // Only calls super; onTouchEvent calls it after a valid tap so click listeners hear the
        // tap.
        return super.performClick();
    }
}
