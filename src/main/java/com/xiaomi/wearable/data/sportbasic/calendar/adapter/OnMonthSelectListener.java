/*
 * Single-method callback that receives the chosen Joda LocalDate together with a boolean flag.
 */
package com.xiaomi.wearable.data.sportbasic.calendar.adapter;

import org.joda.time.LocalDate;

/**
 * Told when a day is picked in the month calendar of the data header.
 */
public interface OnMonthSelectListener {

    void onDateSelected(LocalDate date, boolean fromCalendar);
}
