/*
 * Hosts one of three calendar fragments, for days, weeks or months, in the container, chosen by
 * the title bar's tab. initContentView reads the starting tab and date from the launching intent,
 * shows the matching fragment and then wires up the tabs. switchFragment hides the current
 * fragment and then either shows a cached one found by tag or creates a new one, passing the
 * position and date as arguments. The fragments report selections back through the listener
 * methods, which only update the title bar, and Today is forwarded to whichever fragment is
 * current.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.base.ui.BaseFragmentActivity;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.StatusTableLayout;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

public class CalendarActivity extends BaseFragmentActivity implements CalendarBaseFragment.CalendarSelectListener,
        DataTitleBarView.TitleBarClickListener {

    @BindView(R.id.dataTitleBar)
    DataTitleBarView dataTitleBarView;
    @BindView(R.id.container)
    FrameLayout container;

    /**
     * Stays null until the first switchFragment call; onTodayClick calls it directly.
     */
    CalendarBaseFragment currentFragment;
    public int position;
    /**
     * Read from "data_extend_value"; the values 1, 2 or 3 hide the title bar's action view.
     */
    public int extendValue;
    public LocalDate selectedDate;

    private Unbinder unbinder;

    /**
     * Position 2 maps to the month fragment, 1 to the week fragment and anything else to the day
     * fragment. This mapping and getFragmentTag must agree with the tags used in setupTabs;
     * otherwise findFragmentByTag misses an earlier instance and a second one is added.
     */
    private Class getFragmentClass(int position) {
        if (position == 2) {
            return CalendarMonthFragment.class;
        } else if (position == 1) {
            return CalendarWeekFragment.class;
        } else {
            return CalendarDayFragment.class;
        }
    }

    private String getFragmentTag(int position) {
        if (position == 2) {
            return "CalendarMonthFragment";
        } else if (position == 1) {
            return "CalendarWeekFragment";
        } else {
            return "CalendarDayFragment";
        }
    }

    public void switchFragment(Class cls, String tag, int position) {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();

        // Fragments are cached by tag, so returning to a tab reuses the earlier instance instead
        // of creating a new one.
        CalendarBaseFragment calendarFragment = (CalendarBaseFragment) getSupportFragmentManager().findFragmentByTag(tag);

        // Arguments start from the intent extras. "position" and "calendar_date" are always
        // overwritten with the requested tab and the date that was read at start-up.
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();

        if (bundle == null) {
            bundle = new Bundle();
        }

        if (currentFragment != null) {
            fTransaction.hide(currentFragment);
        }
        bundle.putInt("position", position);
        bundle.putSerializable("calendar_date", selectedDate);

        if (calendarFragment == null) {
            // If creating the fragment fails, calendarFragment stays null and currentFragment becomes
            // null, which makes onTodayClick throw.
            try {
                calendarFragment = (CalendarBaseFragment) cls.newInstance();
                fTransaction.add(R.id.container, calendarFragment, tag);
                calendarFragment.setArguments(bundle);
                // Only newly created fragments get the listener here; a reused fragment keeps the
                // listener it was given when it was created.
                calendarFragment.setCalendarSelectListener(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            fTransaction.show(calendarFragment);
            calendarFragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but the change may then be lost on restore.
        fTransaction.commitAllowingStateLoss();
        currentFragment = calendarFragment;

    }


    @Override
    public void onMonthSelected(LocalDate monthDate) {
        dataTitleBarView.updateTitle(monthDate, 2);
    }

    @Override
    public void onWeekSelected(LocalDate weekDate) {
        // Week titles are anchored on Monday, so any date in a week is shown as that week's
        // Monday.
        LocalDate localDate = PaceFormatter.firstDayOfWeekMonday(weekDate);
        dataTitleBarView.updateTitle(localDate, 1);
    }

    @Override
    public void onDaySelected(LocalDate dayDate) {
        dataTitleBarView.updateTitle(dayDate, 0);
    }

    @Override
    public void onBackClick() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * The title bar's calendar icon does nothing on this screen.
     */
    @Override
    public void onCalendarClick() {

    }

    @Override
    protected void initContentView(View root) {
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                position = extras.getInt("position");
                selectedDate = (LocalDate) extras.getSerializable("local_date");
            } else {
                position = 0;
            }
            // With no extras, extendValue is 0 and the action view stays visible.
            extendValue = extras != null ? extras.getInt("data_extend_value") : 0;
            if (extendValue == 1 || extendValue == 2 || extendValue == 3) {
                dataTitleBarView.actionView.setVisibility(View.GONE);
            }

            // This only runs when an intent is present. The tab listener is installed afterwards
            // by setupTabs, so setting the current tab here does not reach that listener.
            switchFragment(getFragmentClass(position), getFragmentTag(position), position);
            dataTitleBarView.tabLayout.setCurrentTab(position);
        }
        setupTabs();
    }

    @Override
    public void onTodayClick() {
        // Delegates to the current fragment; the day fragment responds by opening today's date.
        currentFragment.showToday();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is created in initContentView.
        unbinder.unbind();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int setContentViewId() {
        return R.layout.fragment_calendar_base;
    }

    protected void setupTabs() {
        dataTitleBarView.tabLayout.setOnTabSelectListener(new StatusTableLayout.TabSelectListener() {
            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                // Positions outside 0 to 2 are ignored.
                switch (position) {
                    case 0:
                        switchFragment(CalendarDayFragment.class,
                                "CalendarDayFragment",
                                0);
                        break;
                    case 1:
                        switchFragment(CalendarWeekFragment.class,
                                "CalendarWeekFragment",
                                1);
                        break;
                    case 2:
                        switchFragment(CalendarMonthFragment.class,
                                "CalendarMonthFragment",
                                2);
                        break;
                }

            }
        });
        dataTitleBarView.setOnTitleBarClickListener(this);
    }
}
