/*
 * Adapter where each item is a year grid (MonthCalendarView) titled with the year, built from the
 * caller's ascending list of start-of-day millis for the first day of each year. Each bound grid
 * reports a chosen date back here. onDateSelected keeps it as selectedDate, rebinds all items, and
 * forwards it to OnMonthSelectListener. Each bind passes the grid the first day of the selected
 * month, and scrollToDate moves the list to a date's year.
 */
package com.xiaomi.wearable.data.sportbasic.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.calendar.view.MonthCalendarView;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.LinkedList;

import org.joda.time.LocalDate;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> implements MonthCalendarView.OnDateSelectedListener {
    Context context;
    /**
     * Shared with CalendarMonthFragment, which fills it after construction; binary search needs it
     * kept ascending.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    LocalDate selectedDate;
    private OnMonthSelectListener listener;
    LayoutInflater inflater;

    public MonthAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView,
                        LocalDate selectedDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = selectedDate;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        // The selected date is reduced to the start of its month before the grid gets it, so any
        // day in a month marks the same month.
        holder.bind(dates.get(position), PaceFormatter.firstDayOfMonth(this.selectedDate));
        // Set on every bind because holders are recycled across positions; the listener is always
        // this adapter.
        holder.calendarView.setOnYearCalendarItemClickListener(this);
    }

    public void setOnMonthSelectListener(OnMonthSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateSelected(LocalDate date) {
        // The date is stored and all items are rebound before the outer listener runs, so every
        // year grid reflects the new month.
        setSelectedDate(date);
        if (listener != null) {
            listener.onMonthSelected(date);
        }
    }

    public void scrollToDate(LocalDate date) {
        // Rounding to the first day of the year matches the entries CalendarMonthFragment stores.
        // For example, a date in the current year finds index 49 and scrolls to 48.
        date = PaceFormatter.firstDayOfYear(date);
        long millis = PaceFormatter.dayStartMillis(date);
        int index = Collections.binarySearch(dates, millis);
        // scroll one item before the target when there is one
        if (index > 1) {
            recyclerView.scrollToPosition(index - 1);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    public void setSelectedDate(LocalDate date) {
        // Rebinds all items, since the previously selected month may sit in any visible year.
        this.selectedDate = date;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_calendar_month_item, viewGroup, false);
        return new MonthViewHolder(view);
    }

    public class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView yearText;
        MonthCalendarView calendarView;

        public MonthViewHolder(View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.txt_year);
            calendarView = itemView.findViewById(R.id.monthCalendar);
        }

        public void bind(long millis, LocalDate selectedDate) {
            // Entries are millis and are divided by 1000 because this conversion takes seconds.
            // The title is the year number as text.
            LocalDate date = PaceFormatter.toLocalDateFromSeconds(millis / 1000);
            calendarView.setDates(date, selectedDate);
            yearText.setText(date.getYear() + "");

        }
    }

    public interface OnMonthSelectListener {
        void onMonthSelected(LocalDate date);
    }

}
