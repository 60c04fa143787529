/*
 * Draws one night's sleep as stage bars in a SleepChartRecyclerView, or an empty view when there
 * is nothing to draw. initView takes the chart config from the recycler and reads the night record
 * from the arguments. It builds the bar entries with SleepDataUtil.buildSleepItems, sets up the
 * adapter, layout manager and bar decoration that share that config, and shows the entries. It
 * loads no data of its own: reloadData and onFitnessDataLoaded do nothing, and message events only
 * swap the empty text using BaseSleepFragment.hasDayRecord.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.view.SleepChartRecyclerView;
import com.xiaomi.wearable.common.event.EventSubscriber;
import com.xiaomi.wearable.common.event.MessageEvent;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.chartformat.SleepDurationFormatter;
import com.xiaomi.wearable.data.util.SleepDataUtil;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.calendar.config.SleepChartConfig;
import sleep.chart.bar.SleepBarAdapter;
import sleep.chart.bar.SleepBarDecoration;
import modules.common.chart.core.touch.ChartListenerCallback;
import platform.lib.ui.chart.loader.DataLoader;

import org.joda.time.LocalDate;

@EventSubscriber
public class SleepDayItemFragment extends BaseSportChartFragment<SleepItemEntry> {

    @BindView(R.id.recycler)
    SleepChartRecyclerView mRecyclerView;
    @BindView(R.id.sleep_empty)
    DataEmptyView emptyView;

    /**
     * Set by loadArguments; a bundle without a night record leaves this list as it was.
     */
    private List<SleepItemEntry> entries;
    private Context context;

    private SleepChartConfig ratioConfig;
    private SleepBarAdapter adapter;
    private SpeedRatioLayoutManager layoutManager;
    private SleepBarDecoration itemDecoration;

    public LocalDate date;
    private DailyNightSleepRecord nightRecord;

    private void drawChart() {
        this.showEntries(date, entries);
    }

    @Override
    protected void onChartDataChanged() {
    }

    @Override
    public void onFitnessDataLoaded(Map data) {
    }

    public List<SleepItemEntry> getEntries() {
        return this.entries;
    }

    /**
     * Without arguments the entries become an empty list, and with arguments but no record only
     * the date is reset to today. Otherwise the date comes from the record's time in seconds.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.nightRecord =
                    (DailyNightSleepRecord) bundle.getSerializable("night_sleep_record");
            if (nightRecord == null) {
                date = LocalDate.now();
                return;
            }
            date = PaceFormatter.toLocalDateFromSeconds(nightRecord.time);
            entries = SleepDataUtil.buildSleepItems(nightRecord);
        } else {
            date = LocalDate.now();
            entries = new ArrayList<>();
        }
    }

    /**
     * The layout manager and the decoration are built from the same ratioConfig the recycler
     * holds, so initView must read it before this runs. The decoration's highlight uses a
     * SleepDurationFormatter.
     */
    private void setupRecycler() {
        adapter = new SleepBarAdapter(context, entries, mRecyclerView);
        layoutManager = new SpeedRatioLayoutManager(context, ratioConfig);
        itemDecoration = new SleepBarDecoration(ratioConfig);
        itemDecoration.setHighlight(new SleepDurationFormatter(0));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * A null or empty list shows the empty view with the generic text and hides the chart.
     */
    private void showEntries(LocalDate localDate, List<SleepItemEntry> list) {
        date = localDate;
        if (list == null || list.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMessage(getString(R.string.sleep_empty_txt));
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            setChartData(new ChartData<>(100.0F, entries));
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // ratioConfig is taken first because setupRecycler needs it, and loadArguments must fill
        // the entries before the adapter is made.
        ratioConfig = mRecyclerView.chartConfig;
        context = mActivity;
        date = LocalDate.now();
        loadArguments();
        setupRecycler();
        drawChart();
    }

    @Override
    public void onDestroyView() {
        // Clears the scroll listener, drops the loader and empties the entries before the base
        // class tears the view down.
        mRecyclerView.setOnScrollListener((RecyclerView.OnScrollListener) null);
        dataLoader = null;
        if (entries != null) {
            entries.clear();
        }
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_sleep_item_day;
    }

    @Override
    public void reloadData() {
    }

    @Override
    protected void setListener() {
        // The loader receives the recycler's scroll events by being added as a scroll listener.
        dataLoader = new DataLoader<>(mActivity, mRecyclerView, new ChartListenerCallback());
        mRecyclerView.addOnScrollListener(dataLoader);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the arguments are read again and the adapter is
        // refreshed.
        if (!hidden) {
            FitnessLogger.logVerbose("SleepDayItemFragment", "onHiddenChanged invoke, show!");
            loadArguments();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            FitnessLogger.logVerbose("SleepDayItemFragment", "onHiddenChanged invoke, hidden!");
        }
    }

    @Override
    protected void onMessageEvent(MessageEvent event) {
        // Any message event refreshes the empty text. The night-specific text is used when the day
        // page has a day record, a flag SleepDayFragment sets before it posts SleepDayItemEvent.
        super.onMessageEvent(event);
        emptyView.setMessage(
                getString(BaseSleepFragment.hasDayRecord ? R.string.sleep_empty_night_txt : R.string.sleep_empty_txt));
    }
}
