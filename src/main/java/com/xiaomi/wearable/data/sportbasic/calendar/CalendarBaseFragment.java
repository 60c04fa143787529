/*
 * Base class for the calendar picker fragments. When attached, it reads the starting date and the
 * class name of the screen to return to from the arguments. It also holds a listener that
 * subclasses notify with the date they show, and subclasses must implement showToday.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.wearable.common.base.ui.BaseFragment;

import org.joda.time.LocalDate;

public abstract class CalendarBaseFragment extends BaseFragment {
    public LocalDate date;
    public String intentFragment;

    protected String fragmentName;
    public CalendarSelectListener listener;

    public abstract void showToday();

    public void setCalendarSelectListener(CalendarSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int setLayoutResourceId() {
        // Returns no layout, so each subclass overrides this with its own layout.
        return 0;
    }

    public interface CalendarSelectListener {
        void onMonthSelected(LocalDate date);
        void onWeekSelected(LocalDate date);
        void onDaySelected(LocalDate date);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // date and intentFragment stay null when there are no arguments or a key is absent. The
        // month and week fragments then scroll to today instead.
        Bundle bundle = getArguments();
        if (bundle != null) {
            date = (LocalDate) bundle.getSerializable(CalendarConstants.KEY_CALENDAR_DATE);
            intentFragment = bundle.getString(CalendarConstants.KEY_INTENT_FRAGMENT);
        }
    }

    @Override
    protected void initView(View v) {

    }

    public void setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
    }

}
