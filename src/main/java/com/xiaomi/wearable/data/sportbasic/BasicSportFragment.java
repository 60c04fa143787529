/*
 * Hosts one chart child fragment per tab (day, week, month) for a sport type and device, and keeps
 * the collapsing title bar in step with it. readArguments reads the launch bundle or a new intent,
 * then calls showChildFragment to show or create the child for the current tab. buildArguments
 * passes the date, device and sport type on to that child and rewrites the title. Chart selections
 * come back through onChartDataSelected and tab changes through the tab listener, while the
 * calendar button launches CalendarActivity with the same keys readArguments reads. The toolbar
 * fades in as the app bar collapses.
 */
package com.xiaomi.wearable.data.sportbasic;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportbasic.calendar.CalendarActivity;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.StatusTableLayout;
import com.xiaomi.wearable.data.view.TitleBarAlphaView;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

import app.fitness.daily.cache.MutableEntry;

public abstract class BasicSportFragment<T extends BaseSportChartFragment> extends BaseFragment
        implements DataTitleBarView.TitleBarClickListener, BaseSportChartFragment.OnChartSelectListener {
    public static final int TAB_DAY = 0;
    public static final int TAB_WEEK = 1;
    public static final int TAB_MONTH = 2;

    @BindView(R.id.toolbar_layout)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.dataTitleBar)
    protected DataTitleBarView dataTitleBarView;
    @BindView(R.id.titleAlpha)
    protected TitleBarAlphaView titleBarAlphaView;
    @BindView(R.id.app_bar)
    protected AppBarLayout mAppBarLayout;
    @BindView(R.id.step_toolbar)
    protected Toolbar mToolBar;
    @BindView(R.id.bgView)
    protected View bgView;

    protected int tabPosition;
    protected String deviceId;
    protected int sportType;
    protected LocalDate selectedDate;
    protected T currentFragment;
    protected LocalDate calendarDate;
    /**
     * Set when the incoming bundle carries a calendar choice; buildArguments consumes it once, so
     * later tab switches use selectedDate again.
     */
    protected boolean calendarPending;
    protected int dataExtendValue;

    protected Bundle buildArguments(T fragment) {
        LocalDate date = selectedDate;
        // The calendar date replaces selectedDate as well, so it stays in force after this one
        // use.
        if (calendarPending) {
            calendarPending = false;
            date = calendarDate;
            selectedDate = calendarDate;
        }
        // An existing child gets the date directly as well as through the bundle; a new child,
        // null here, only receives the bundle.
        if (fragment != null) {
            fragment.selectedDate = date;
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("local_date", date);
        arguments.putString("did", deviceId);
        arguments.putInt("sport_type", sportType);
        updateTitleBar(date);
        return arguments;
    }

    @Override
    public void onChartDataSelected(ChartData chartData, MutableEntry item, int position) {
        // The resolved date drives the tab bar highlight, the title, the child's stored selection
        // and then the subclass's updateChart, in that order.
        LocalDate localDate = resolveDate(chartData, item, position);
        dataTitleBarView.setSelectedDate(localDate, position);
        updateTitleBar(localDate);
        currentFragment.selectedDate = localDate;
        updateChart(item, localDate, position);
    }

    public void showChildFragment(Class htmlFragmentClz, String tag) {
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // Looking up by tag reuses a child already added for this tab instead of creating a second
        // one.
        T fragment = (T) getChildFragmentManager().findFragmentByTag(tag);
        // Built before the old child is hidden, because it may consume a pending calendar date and
        // rewrite the title.
        Bundle args = buildArguments(fragment);
        // The outgoing child loses its selection and has its loader cancelled, so it neither keeps
        // a stale date nor goes on loading while hidden.
        if (currentFragment != null && currentFragment != fragment) {
            currentFragment.selectedDate = null;
            currentFragment.cancelLoader();
            t.hide(currentFragment);
        }
        if (fragment == null) {
            try {
                // Reflection needs a public no-argument constructor; if creation fails the error
                // is only printed, fragment stays null, and currentFragment becomes null after the
                // commit.
                fragment = (T) htmlFragmentClz.newInstance();
                t.add(R.id.container, fragment, tag);
                fragment.setArguments(args);
                registerListener(fragment);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        } else {
            fragment.setArguments(args);
            t.show(fragment);
        }
        // Allowing state loss lets the switch run even after the activity state has been saved, at
        // the cost of the transaction being lost if that state is restored.
        t.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    protected abstract void updateChart(MutableEntry item, LocalDate localDate, int position);

    protected LocalDate resolveDate(ChartData chartData, MutableEntry item, int position) {
        // Takes the middle entry: with 7 entries it reads index 3, and with 4 entries index 2.
        if (chartData != null && chartData.entries != null && chartData.entries.size() > 0) {
            int size = chartData.entries.size();
            RecyclerBarEntry entry = (RecyclerBarEntry) chartData.entries.get(size / 2);
            LocalDate localDate = entry.localDate;
            // When position equals TAB_WEEK (1), the date is moved back to the Monday of that
            // week.
            if (position == TAB_WEEK) {
                return PaceFormatter.firstDayOfWeekMonday(localDate);
            }
            return localDate;
        }
        // Without chart entries the selected item's time, in seconds, gives the date, and with
        // neither the date is today.
        if (item != null) {
            return PaceFormatter.toLocalDateFromSeconds(item.getTime());
        }
        return LocalDate.now();
    }

    protected void readArguments(Bundle arguments) {
        // With a null bundle nothing is read and no child is shown.
        if (arguments != null) {
            calendarPending = arguments.getBoolean("calendar", false);
            // The calendar keys are removed from the bundle so re-reading the same arguments does
            // not apply that date again.
            if (calendarPending) {
                calendarDate = (LocalDate) arguments.getSerializable("calendar_date");
                arguments.remove("calendar");
                arguments.remove("calendar_date");
            }
            // Defaults are the day tab, sport type 2 and today's date when the bundle lacks them.
            tabPosition = arguments.getInt("position", TAB_DAY);
            selectedDate = (LocalDate) arguments.getSerializable("local_date");
            deviceId = arguments.getString("did");
            dataExtendValue = arguments.getInt("data_extend_value");
            sportType = arguments.getInt("sport_type", 2);
            if (selectedDate == null) {
                selectedDate = LocalDate.now();
            }
            showChildFragment(getFragmentClass(tabPosition), getFragmentTag(tabPosition));
        }
    }

    protected void registerListener(T fragment) {
        fragment.setDataListener(this);
    }

    protected abstract String getFragmentTag(int position);

    protected abstract Class getFragmentClass(int position);

    protected abstract String getIntentFragmentName();

    protected void updateTitleBar(LocalDate selectedDate) {
        String type = SportTypeUtils.getTypeName(mActivity, sportType);
        String titleText = formatTitleWithBrackets(type);
        String dateText = formatDateTitle(selectedDate);
        titleBarAlphaView.setTitle(titleText, dateText);
    }

    protected String formatDateTitle(LocalDate selectedDate) {
        // Any position other than TAB_DAY and TAB_WEEK falls through to the month format;
        // formatTitleWithBrackets follows the same rule.
        if (tabPosition == TAB_DAY) {
            return PaceFormatter.formatMonthDayShort(selectedDate);
        } else if (tabPosition == TAB_WEEK) {
            return FitnessUtils.formatWeekTitle(selectedDate);
        } else {
            return PaceFormatter.formatMonthName(selectedDate);
        }
    }

    protected String formatTitleWithBrackets(String prefix) {
        if (tabPosition == TAB_DAY) {
            return String.format(getString(R.string.common_date_day_brackets), prefix);
        } else if (tabPosition == TAB_WEEK) {
            return String.format(getString(R.string.common_date_week_brackets), prefix);
        } else {
            return String.format(getString(R.string.common_date_month_brackets), prefix);
        }
    }

    @Override
    public void onBackClick() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onTodayClick() {
        if (currentFragment != null) {
            currentFragment.reloadData();
        }
    }

    @Override
    public void onCalendarClick() {
        Bundle args = new Bundle();
        args.putString("intentFragment", getIntentFragmentName());
        args.putInt("sport_type", sportType);
        args.putString("did", deviceId);
        args.putInt("position", tabPosition);
        // currentFragment is dereferenced without a check, so a child must have been shown first;
        // these keys match the ones readArguments reads.
        args.putSerializable("local_date", currentFragment.getCurrentDate());
        args.putInt("data_extend_value", dataExtendValue);
        SessionManager.getInstance().launchActivity(mActivity, CalendarActivity.class, args);
    }

    @Override
    protected void initView(View contentView) {
        // Arguments come first because the theme color depends on sportType and the tab bar on
        // tabPosition.
        readArguments(getArguments());
        applyThemeColor();
        refreshTabs();
    }

    @Override
    public void onNewIntent(Bundle arguments) {
        super.onNewIntent(arguments);
        setStatusBarFontBlack(false);
        // A new intent reruns readArguments, so a calendar choice or a different tab can replace
        // the current child.
        readArguments(arguments);
        refreshTabs();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the visible child's loader; the child also cancels its own in its onStop.
        if (currentFragment != null) {
            currentFragment.cancelLoader();
        }
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sport_basic;
    }

    @Override
    protected void setListener() {

        dataTitleBarView.tabLayout.setOnTabSelectListener(new StatusTableLayout.TabSelectListener() {
            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                // showChildFragment reads tabPosition through updateTitleBar, so it is set first
                // and the title is formatted for the new tab.
                tabPosition = position;
                showChildFragment(getFragmentClass(position), getFragmentTag(position));
            }
        });
        dataTitleBarView.setOnTitleBarClickListener(this);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //1.5 控制变色效果消失的快慢。
                float alpha = Math.abs(verticalOffset * 1.5f) / appBarLayout.getTotalScrollRange();
                // With a scroll range of 300, an offset of -100 gives 0.5, and -250 gives 1.25,
                // which is clamped to 1; under 0.1 the toolbar is removed from layout.
                if (alpha > 1.0f) {
                    alpha = 1.0f;
                    mToolBar.setVisibility(View.VISIBLE);
                } else if (alpha < 0.1f) {
                    mToolBar.setVisibility(View.GONE);
                } else {
                    mToolBar.setVisibility(View.VISIBLE);
                }

                mToolBar.setAlpha(alpha);
                // The background fades out as the toolbar fades in, so their alphas always sum to
                // 1.
                bgView.setAlpha(1.0f - alpha);
            }
        });
    }

    protected void refreshTabs() {
        dataTitleBarView.refresh();
        dataTitleBarView.tabLayout.setCurrentTab(tabPosition);
    }

    protected void applyThemeColor() {
        // One color resource tints the status bar, the collapsing scrim and every header
        // background for this sport type.
        int resId = SportTypeUtils.getSelectedTitleColorRes(sportType);
        setStatusBarColor(resId);
        collapsingToolbarLayout.setContentScrimResource(resId);
        collapsingToolbarLayout.setBackgroundResource(resId);
        titleBarAlphaView.setBackgroundResource(resId);
        bgView.setBackgroundResource(resId);
        dataTitleBarView.setBackgroundResource(resId);
        dataTitleBarView.refresh();
    }
}
