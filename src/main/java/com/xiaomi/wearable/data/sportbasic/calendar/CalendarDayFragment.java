/*
 * Day calendar page showing a vertical list of month entries that reaches 499 months before and
 * after the current month, scrolled to the argument date. Picking a day, or pressing Today, writes
 * that date into the arguments and opens the page named by fragmentName with clear-top and
 * single-top flags. Each time the page becomes visible it reports its date to the listener, which
 * updates the host's title.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.DayAdapter;
import com.xiaomi.wearable.data.sportbasic.calendar.adapter.SpacingItemDecoration;
import com.xiaomi.wearable2.R;

import java.util.LinkedList;

import org.joda.time.LocalDate;

public class CalendarDayFragment extends CalendarBaseFragment
        implements DayAdapter.OnDaySelectListener {
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private DayAdapter pagerAdapter;
    private LinkedList<Long> dates;

    /**
     * Builds 999 entries in ascending order: the first day of the current month, preceded by the
     * 499 earlier month starts and followed by the 499 later ones. Each entry is converted with
     * dayStartSeconds.
     */
    private void fillDates() {
        LocalDate today = PaceFormatter.firstDayOfMonth(LocalDate.now());
        dates.add(PaceFormatter.dayStartSeconds(today));
        for (int i = 1; i < 500; i++) {
            LocalDate localDate = today.minusMonths(i);
            dates.addFirst(PaceFormatter.dayStartSeconds(localDate));
        }
        for (int i = 1; i < 500; i++) {
            LocalDate localDate = today.plusMonths(i);
            dates.addLast(PaceFormatter.dayStartSeconds(localDate));
        }
    }

    private void initRecycler() {
        dates = new LinkedList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        SpacingItemDecoration decoration = new SpacingItemDecoration();
        recyclerView.addItemDecoration(decoration);

        // The adapter receives the list while it is still empty; fillDates fills it before the
        // scroll.
        pagerAdapter = new DayAdapter(mActivity, dates, recyclerView, date);
        recyclerView.setAdapter(pagerAdapter);
        pagerAdapter.setOnDaySelectListener(this);

        fillDates();
        // With no date argument the list scrolls to the current date, and setSelectedDate is still
        // given the null date.
        pagerAdapter.scrollToDate(date == null ? LocalDate.now() : date);
        pagerAdapter.setSelectedDate(date);
    }

    @Override
    public void onDaySelected(LocalDate localDate) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Setting "calendar" to true makes the receiving page read "calendar_date"; position 0
        // picks its day tab.
        bundle.putSerializable("calendar_date", localDate);
        bundle.putInt("position", 0);
        bundle.putBoolean("calendar", true);
        try {
            // If fragmentName names no class, the stack trace is printed and the page stays open.
            gotoPageFinish(Class.forName(fragmentName), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View root) {
        initRecycler();

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_calendar_day;
    }

    @Override
    public void showToday() {
        onDaySelected(LocalDate.now());
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (listener != null) {
            listener.onDaySelected(date);
        }
    }
}
