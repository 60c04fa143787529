/*
 * Adapter where each item is a month grid (WeekCalendarView) titled with the month name, built
 * from the caller's ascending list of month-start millis. Each bound grid reports its selection
 * back here. onWeekSelected stores it as selectedDate, rebinds all items so every grid shows it,
 * and forwards it to OnWeekSelectListener. scrollToDate finds a date's month by binary search and
 * scrolls near it.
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
import com.xiaomi.viewlib.calendar.view.WeekCalendarView;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.LinkedList;

import org.joda.time.LocalDate;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> implements WeekCalendarView.OnWeekCalendarItemSelectListener {
    Context context;
    /**
     * Shared with CalendarWeekFragment, which fills it after this adapter is created; it must stay
     * ascending for the search in scrollToDate.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    LocalDate selectedDate;
    private OnWeekSelectListener listener;
    LayoutInflater inflater;

    public WeekAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate defDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = defDate;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public void onBindViewHolder(@NonNull WeekViewHolder holder, int position) {
        holder.bind(dates.get(position));
        // Set on every bind because holders are recycled between positions; the listener is always
        // this adapter.
        holder.calendarView.setOnWeekCalendarItemSelectListener(this);
        if (this.selectedDate != null) {
            holder.calendarView.setSelectDate(this.selectedDate);
        }
    }

    public void setOnWeekSelectListener(OnWeekSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWeekSelected(LocalDate date) {
        // The date is stored and notifyDataSetChanged is called before forwarding, so every grid
        // is rebound with the new week.
        setSelectedDate(date);
        if (listener != null) {
            listener.onWeekSelected(date);
        }
    }

    /**
     * Rounds to the start of the month, to match the start-of-month millis held by the list from
     * CalendarWeekFragment.
     */
    public void scrollToDate(LocalDate date) {
        date = date.withDayOfMonth(1);
        long millis = PaceFormatter.dayStartMillis(date);
        int index = Collections.binarySearch(dates, millis);
        if (index < 0) {
            // A miss picks the entry just before the insertion point. With [Jan, Feb, Mar], a
            // value between Feb and Mar returns -3 and becomes 1, and a value before Jan becomes
            // 0.
            index = Math.max(0, -index - 2);
        }
        // scroll one item before the target when there is one
        if (index > 1) {
            // For today, the fragment's list has the month at index 499, so the list scrolls to
            // 498 and the target sits one item below.
            recyclerView.scrollToPosition(index - 1);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }


    public void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
        // Rebinds all items, since the old selection may be drawn in any visible grid.
        notifyDataSetChanged();
    }

    public void resetSelection(LocalDate date){
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    @NonNull
    @Override
    public WeekViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_calendar_week_item, viewGroup, false);
        return new WeekViewHolder(view);
    }

    public class WeekViewHolder extends RecyclerView.ViewHolder {
        TextView monthTitle;
        WeekCalendarView calendarView;


        public WeekViewHolder(View itemView) {
            super(itemView);
            monthTitle = itemView.findViewById(R.id.txt_month);
            calendarView = itemView.findViewById(R.id.monthCalendar);
        }

        /**
         * Each entry is the first day of a month in millis, used for both the grid and the title.
         */
        public void bind(long date) {
            // Divides by 1000 because this conversion takes seconds, while DayAdapter passes its
            // entries unchanged.
            LocalDate month = PaceFormatter.toLocalDateFromSeconds(date / 1000);
            calendarView.setLocalData(month);
            monthTitle.setText(PaceFormatter.formatMonthName(month));
        }

    }

    public interface OnWeekSelectListener {
        void onWeekSelected(LocalDate date);
    }

}
