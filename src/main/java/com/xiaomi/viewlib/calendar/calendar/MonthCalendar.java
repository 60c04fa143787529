/*
 * Thin subclass of the day picker that jumps to a month and can optionally mark or tap a date
 * there; toToday selects today without telling the listener.
 */
package com.xiaomi.viewlib.calendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.xiaomi.viewlib.calendar.view.DayCalendarView;

import org.joda.time.LocalDate;

/**
 * Month calendar of the data home header: shows the month of the date it is set to.
 */
public class MonthCalendar extends DayCalendarView {

    public MonthCalendar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the month of date; with select the date is also marked as picked, with notify the
     * listener hears of it as if it had been tapped.
     */
    public void setDate(LocalDate date, boolean select, boolean notify) {
        // Any day of the month works, because the grid keeps only the month.
        setLocalData(date);
        if (notify) {
            // onDateTapped already selects the date, so when notify is set, select changes
            // nothing.
            onDateTapped(date);
        } else if (select) {
            setSelectDate(date);
        }
    }

    public void toToday() {
        setDate(LocalDate.now(), true, false);
    }
}
