/*
 * The constructor inflates layout_data_title_bar into the view itself and wires back, calendar and
 * today clicks to one TitleBarClickListener. The shown state is a date and a position, and every
 * setDate variant stores both and calls refresh. refresh derives the period's first and last day
 * with periodStart and periodEnd, then formats the title with DateUtils. It also hides the today
 * action when today falls inside that period. setTitle writes the title directly, and the next
 * refresh overwrites it.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

/**
 * Title bar of the data detail pages: back button, the shown date or period as title, a
 * calendar button, a "today" action while another period is shown, an optional icon and the
 * day/week/month tabs. Positions are 0 for day, 1 for week and 2 for month; weeks start on Monday.
 * Clicks go to the {@link TitleBarClickListener}.
 */
public class DataTitleBarView extends RelativeLayout {
    public ImageView backView;
    public TextView titleView;
    public TextView descView;
    public ImageView calendarView;
    public TextView actionView;
    public ImageView iconView;
    public View switchView;
    public View tabContainer;
    public View periodTabs;
    public StatusTableLayout tabLayout;
    public StatusTableLayout dataStatusTableLayout;

    private TitleBarClickListener listener;
    /**
     * Starts at today with position 0, so a refresh before any setDate shows today's day title.
     */
    private LocalDate date = LocalDate.now();
    private int position;

    public DataTitleBarView(Context context) {
        // The shorter constructors chain down to the three-argument one, so inflation and click
        // wiring happen exactly once whichever constructor is used.
        this(context, null);
    }

    public DataTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_data_title_bar, this, true);
        backView = findViewById(R.id.img_back_white);
        titleView = findViewById(R.id.txt_date_title);
        descView = findViewById(R.id.txt_date_desc);
        calendarView = findViewById(R.id.img_calendar);
        actionView = findViewById(R.id.txt_today);
        iconView = findViewById(R.id.img_title_icon);
        switchView = findViewById(R.id.img_arrow_drop_down);
        tabContainer = findViewById(R.id.st_container);
        // periodTabs and dataStatusTableLayout are second names for the same views as tabContainer
        // and tabLayout, so both names reach one object.
        periodTabs = tabContainer;
        tabLayout = findViewById(R.id.data_status_table);
        dataStatusTableLayout = tabLayout;
        backView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBackClick();
            }
        });
        // The title, the calendar icon and the drop-down arrow share this handler, so all three
        // raise onCalendarClick.
        View.OnClickListener calendarClick = v -> {
            if (listener != null) {
                listener.onCalendarClick();
            }
        };
        calendarView.setOnClickListener(calendarClick);
        titleView.setOnClickListener(calendarClick);
        switchView.setOnClickListener(calendarClick);
        actionView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTodayClick();
            }
        });
    }

    public void setOnTitleBarClickListener(TitleBarClickListener listener) {
        this.listener = listener;
    }

    public void setDate(LocalDate date, int position) {
        this.date = date;
        this.position = position;
        refresh();
    }

    public void bindDate(LocalDate date, int position) {
        // bindDate, updateTitle and updateDateTitle all do exactly what setDate does.
        setDate(date, position);
    }

    public void updateTitle(LocalDate date, int position) {
        setDate(date, position);
    }

    public void updateDateTitle(LocalDate date, int position) {
        setDate(date, position);
    }

    /**
     * Also selects the tab of the position.
     */
    public void setSelectedDate(LocalDate date, int position) {
        tabLayout.setCurrentTab(position);
        setDate(date, position);
    }

    /**
     * Replaces the date title; a later refresh or date change shows the date again.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDesc(String desc) {
        descView.setText(desc);
    }

    /**
     * A transparent bar lets the page behind it show through; otherwise it keeps its background.
     */
    public void setTransparent(boolean transparent) {
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void showDateSwitch(boolean show) {
        // GONE removes the arrow's space from the layout, not just its drawing.
        switchView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAllClickEnable(boolean enable) {
        // iconView and descView are not touched here.
        backView.setEnabled(enable);
        titleView.setEnabled(enable);
        calendarView.setEnabled(enable);
        switchView.setEnabled(enable);
        actionView.setEnabled(enable);
        tabLayout.setEnabled(enable);
    }

    /**
     * Shows the title for the current date and position again.
     */
    public void refresh() {
        LocalDate start = periodStart(date, position);
        LocalDate end = periodEnd(start, position);
        Context context = getContext();
        // toDate gives the start of that day in the default time zone.
        long startMillis = start.toDate().getTime();
        String title;
        if (position == 1) {
            // The end passed is midnight starting the day after Sunday. For example, start Mon 3
            // and end Sun 9 give the end millis of Mon 10 at 00:00.
            title = DateUtils.formatDateRange(context, startMillis, end.plusDays(1).toDate().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } else if (position == 2) {
            // FORMAT_NO_MONTH_DAY drops the day, so a month shows only month and year.
            title = DateUtils.formatDateTime(context, startMillis,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
        } else {
            // Any other position, including 0 or an unknown value, gets a single-day title with
            // the weekday.
            title = DateUtils.formatDateTime(context, startMillis,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
        }
        titleView.setText(title);
        LocalDate today = LocalDate.now();
        // Both ends count: for a month of Mar 1 to Mar 31, a today of Mar 31 is current and hides
        // the today action.
        boolean current = !today.isBefore(start) && !today.isAfter(end);
        actionView.setVisibility(current ? View.GONE : View.VISIBLE);
    }

    private static LocalDate periodStart(LocalDate date, int position) {
        if (position == 1) {
            // withDayOfWeek(1) moves back to Monday within the same ISO week; a Thursday the 6th
            // gives Monday the 3rd.
            return date.withDayOfWeek(1);
        } else if (position == 2) {
            return date.withDayOfMonth(1);
        }
        return date;
    }

    private static LocalDate periodEnd(LocalDate start, int position) {
        if (position == 1) {
            return start.plusDays(6);
        } else if (position == 2) {
            // Adding a month and taking off one day gives the last day whatever the month length;
            // Feb 1 in a leap year gives Feb 29.
            return start.plusMonths(1).minusDays(1);
        }
        return start;
    }

    public interface TitleBarClickListener {
        void onBackClick();

        void onCalendarClick();

        void onTodayClick();
    }
}
