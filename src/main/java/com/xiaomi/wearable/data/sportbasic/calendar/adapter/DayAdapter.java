/*
 * RecyclerView adapter where each item is a month grid (DayCalendarView) titled with its month
 * name, built from a caller-owned list of month starts. Every bound grid reports day taps back to
 * this adapter. The adapter stores the date as selectedDate, rebinds all items so each grid shows
 * it, and forwards it to OnDaySelectListener. scrollToDate moves the list to the month containing
 * a date.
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
import com.xiaomi.viewlib.calendar.view.DayCalendarView;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.LinkedList;

import org.joda.time.LocalDate;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> implements DayCalendarView.OnDayCalendarItemSelectListener {
    Context context;
    /**
     * Owned by the caller and read in place. It must stay ascending for the binary search in
     * scrollToDate, and changes reach the screen only after a notify such as the one in
     * setSelectedDate.
     */
    LinkedList<Long> dates;
    RecyclerView recyclerView;
    LocalDate selectedDate;
    private OnDaySelectListener listener;
    LayoutInflater inflater;

    public DayAdapter(Context context, LinkedList<Long> dates, RecyclerView recyclerView, LocalDate defDate) {
        this.context = context;
        this.dates = dates;
        this.recyclerView = recyclerView;
        this.selectedDate = defDate;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bind(dates.get(position));
        // Set on every bind, because a recycled holder may come from another position; the
        // listener is always this adapter.
        holder.calendarView.setOnDayCalendarItemSelectListener(this);
        if (this.selectedDate != null) {
            holder.calendarView.setSelectDate(this.selectedDate);
        }
    }

    public void setOnDaySelectListener(OnDaySelectListener listener) {
        this.listener = listener;
    }


    @Override
    public void onDaySelected(LocalDate date) {
        // The date is stored and notifyDataSetChanged is called before forwarding, so every grid
        // is rebound with the new day, not only the tapped one.
        setSelectedDate(date);
        if (listener != null) {
            listener.onDaySelected(date);
        }
    }

    /**
     * Rounds to the start of the month, to match the start-of-month values (in seconds) held by
     * the list from CalendarDayFragment. binarySearch returns -(insertion point) - 1 when the value
     * is missing, and that is turned into the index of the item that contains the date.
     */
    public void scrollToDate(LocalDate date) {
        date = PaceFormatter.firstDayOfMonth(date);
        long seconds = PaceFormatter.dayStartSeconds(date);
        int index = Collections.binarySearch(dates, seconds);
        if (index < 0) {
            // Example with entries [Jan, Feb, Mar] and a value between Feb and Mar: binarySearch
            // returns -(2)-1 = -3, and -(-3)-2 = 1 gives Feb. A value before Jan returns -1, and
            // -(-1)-2 = -1 is clamped to 0.
            index = Math.max(-index - 2, 0);
        }
        // scroll one item before the target when there is one
        if (index > 1) {
            recyclerView.scrollToPosition(index - 1);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }


    public void setSelectedDate(LocalDate date) {
        this.selectedDate = date;
        // Rebinds every item, since any visible grid may still show the previous selection.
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
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_calendar_day_item, viewGroup, false);
        return new DayViewHolder(view);
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        TextView monthTitle;
        DayCalendarView calendarView;


        public DayViewHolder(View itemView) {
            super(itemView);
            monthTitle = itemView.findViewById(R.id.txt_month);
            calendarView = itemView.findViewById(R.id.monthCalendar);
        }

        public void bind(long date) {
            // Entries are passed straight in as seconds, whereas WeekAdapter and MonthAdapter
            // first divide their millis by 1000.
            LocalDate month = PaceFormatter.toLocalDateFromSeconds(date);
            calendarView.setLocalData(month);
            monthTitle.setText(PaceFormatter.formatMonthName(month));
        }

    }

    public interface OnDaySelectListener {
        void onDaySelected(LocalDate date);
    }

}
