/*
 * Year picker screen: a vertical list where each item is one year, stored as the start-of-day
 * millis of its first day and drawn by MonthAdapter. setupRecyclerView hands the list to the
 * adapter, fills it, then scrolls to and marks the starting date. A month tapped in any item comes
 * back through onMonthSelected, which writes the date into the arguments and opens the class named
 * by intentFragment. onVisible reports the argument date to the outer listener.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.MonthAdapter;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.SpacingItemDecoration;
import com.xiaomi.wearable2.R;

import java.util.LinkedList;

import org.joda.time.LocalDate;

public class CalendarMonthFragment extends CalendarBaseFragment implements MonthAdapter.OnMonthSelectListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private LinkedList<Long> dates;
    private MonthAdapter adapter;

    /**
     * Builds 99 ascending entries: 49 years back, the current year at index 49, and 49 years
     * ahead. MonthAdapter.scrollToDate runs a binary search, which depends on this ascending
     * order.
     */
    private void loadDates() {
        LocalDate startDate = PaceFormatter.firstDayOfYear(LocalDate.now());

        dates.add(PaceFormatter.dayStartMillis(startDate));

        for (int index = 1 ; index <= CalendarConstants.LOAD_COUNT_BACK; index++) {
            LocalDate newDate = startDate.minusYears(index);
            dates.addFirst(PaceFormatter.dayStartMillis(newDate));
        }
        for (int index = 1; index <= CalendarConstants.LOAD_COUNT_FORWARD; index++) {
            LocalDate newDate = startDate.plusYears(index);
            dates.addLast(PaceFormatter.dayStartMillis(newDate));
        }
    }

    private void setupRecyclerView() {
        // The list must exist before the adapter is built, because the adapter keeps this same
        // reference and sees the entries loadDates adds afterwards.
        dates = new LinkedList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration();
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MonthAdapter(mActivity, dates, recyclerView, date);
        recyclerView.setAdapter(adapter);
        adapter.setOnMonthSelectListener(this);
        loadDates();
        // With no date argument this targets the current year at index 49, so the list scrolls to
        // index 48.
        adapter.scrollToDate(date == null ? LocalDate.now() : date);
        // setSelectedDate calls notifyDataSetChanged, which is also what makes the adapter show
        // the entries loaded above.
        adapter.setSelectedDate(date);
    }

    @Override
    public void onMonthSelected(LocalDate date) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putSerializable(CalendarConstants.KEY_CALENDAR_DATE, date);
        // The month picker writes 2 under this key where CalendarWeekFragment writes 1. The
        // existing arguments bundle is reused when there is one.
        bundle.putInt(CalendarConstants.KEY_POSITION, 2);
        bundle.putBoolean(CalendarConstants.KEY_CALENDAR, true);
        try {
            // FLAG_ACTIVITY_CLEAR_TOP together with FLAG_ACTIVITY_SINGLE_TOP is the standard
            // Android pair for returning to an existing activity instance. A
            // ClassNotFoundException is only printed, and no page is opened.
            gotoPageFinish(Class.forName(intentFragment), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calendar_month;
    }

    @Override
    protected void initView(View v) {
        setupRecyclerView();
    }

    @Override
    public void showToday() {
        // Goes through the same path as a tap, so the target screen receives today's date.
        onMonthSelected(LocalDate.now());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (listener != null) {
            // Reports the date from the arguments, which may be null, not a month tapped in this
            // list.
            listener.onMonthSelected(date);
        }
    }
}
