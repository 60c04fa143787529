/*
 * Adds single-day selection to the month grid: a tap stores the day in selectedDate and tells an
 * optional listener, and only that exact day is drawn as selected.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import org.joda.time.LocalDate;

/**
 * One month of the day picker: a tap on a day up to today selects that day.
 */
public class DayCalendarView extends MonthGridView {

    private OnDayCalendarItemSelectListener listener;

    public DayCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDayCalendarItemSelectListener(OnDayCalendarItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isSelected(LocalDate date) {
        // Compares dates only; a null selectedDate matches no day.
        return date.equals(selectedDate);
    }

    @Override
    protected void onDateTapped(LocalDate date) {
        // The date is stored before the listener runs, so the listener already sees it as
        // selected.
        setSelectDate(date);
        if (listener != null) {
            listener.onDaySelected(date);
        }
    }

    public interface OnDayCalendarItemSelectListener {
        void onDaySelected(LocalDate date);
    }
}
