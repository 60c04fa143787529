/*
 * Turns taps on the days of a month grid into week selections. onDateTapped moves the tapped day
 * back to its Monday, passes that Monday to setSelectDate and reports it to the listener.
 * isSelected then highlights every day whose Monday equals the Monday of selectedDate.
 */
package com.xiaomi.viewlib.calendar.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

/**
 * One month of the week picker: a tap on a day up to today selects its week (Monday to Sunday),
 * reported by its Monday.
 */
public class WeekCalendarView extends MonthGridView {

    private OnWeekCalendarItemSelectListener listener;

    public WeekCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnWeekCalendarItemSelectListener(OnWeekCalendarItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected boolean isSelected(LocalDate date) {
        // Comparing Mondays rather than dates marks all seven days of the chosen week. Joda-Time
        // keeps the same Monday-to-Sunday week, so a Sunday maps back to the Monday six days
        // before it.
        return selectedDate != null
                && date.withDayOfWeek(DateTimeConstants.MONDAY).equals(selectedDate.withDayOfWeek(DateTimeConstants.MONDAY));
    }

    @Override
    protected void onDateTapped(LocalDate date) {
        LocalDate monday = date.withDayOfWeek(DateTimeConstants.MONDAY);
        setSelectDate(monday);
        // The listener is optional; without one the selection is still made.
        if (listener != null) {
            listener.onWeekSelected(monday);
        }
    }

    public interface OnWeekCalendarItemSelectListener {
        void onWeekSelected(LocalDate date);
    }
}
