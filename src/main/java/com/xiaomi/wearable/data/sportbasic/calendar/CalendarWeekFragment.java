/*
 * Week picker screen: a vertical list where each item is one month, stored as the start-of-day
 * millis of its first day and drawn by WeekAdapter. setupRecyclerView gives the list to the
 * adapter before filling it, then scrolls to and marks the starting date. A selection from any
 * item reaches onWeekSelected, which stores the date with position 1 and opens the class named by
 * intentFragment. onVisible reports the argument date to the outer listener.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.SpacingItemDecoration;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.WeekAdapter;
import com.xiaomi.wearable2.R;

import java.util.LinkedList;

import org.joda.time.LocalDate;

public class CalendarWeekFragment extends CalendarBaseFragment implements WeekAdapter.OnWeekSelectListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private LinkedList<Long> dates;
    private WeekAdapter adapter;

    /**
     * Builds 999 ascending entries: 499 months back, the current month at index 499, and 499
     * months ahead. Each loop stops at 499 because of the strict < 500.
     */
    private void loadDates() {
        LocalDate startDate = PaceFormatter.firstDayOfMonth(LocalDate.now());

        dates.add(PaceFormatter.dayStartMillis(startDate));

        for (int index = 1 ; index < 500; index++) {
            LocalDate newDate = startDate.minusMonths(index);
            dates.addFirst(PaceFormatter.dayStartMillis(newDate));
        }
        for (int index = 1; index < 500; index++) {
            LocalDate newDate = startDate.plusMonths(index);
            dates.addLast(PaceFormatter.dayStartMillis(newDate));
        }
    }

    private void setupRecyclerView() {
        // Created before the adapter because the adapter keeps this same list and reads the
        // entries loadDates adds later.
        dates = new LinkedList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new WeekAdapter(mActivity, dates, recyclerView, date);
        recyclerView.setAdapter(adapter);
        adapter.setOnWeekSelectListener(this);
        loadDates();
        // WeekAdapter.scrollToDate rounds the date to its month start to search this list.
        adapter.scrollToDate(date == null ? LocalDate.now() : date);
        // The notifyDataSetChanged inside setSelectedDate is what refreshes the adapter after
        // loadDates filled the list.
        adapter.setSelectedDate(date);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calendar_day;
    }

    @Override
    protected void initView(View v) {
        setupRecyclerView();
    }

    @Override
    public void onWeekSelected(LocalDate date) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(CalendarConstants.KEY_CALENDAR_DATE, date);
        // The week picker writes 1 here, and the month picker writes 2 under the same key.
        bundle.putInt(CalendarConstants.KEY_POSITION, 1);
        bundle.putBoolean(CalendarConstants.KEY_CALENDAR, true);
        try {
            // A ClassNotFoundException for intentFragment is only printed, and no page is opened.
            gotoPageFinish(Class.forName(intentFragment), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToday() {
        // Reuses the tap path, so the target screen receives today's date.
        onWeekSelected(LocalDate.now());

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (listener != null) {
            // Reports the argument date, which may be null, rather than a date picked in this
            // list.
            listener.onWeekSelected(date);
        }
    }
}
