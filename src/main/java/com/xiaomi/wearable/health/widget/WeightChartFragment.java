/*
 * Shows a user's weight history as a scrollable line chart, with a summary of the selected weight
 * and two comparison rows. Records arrive one page at a time from UserWeightGetter: loadRecords
 * subscribes, handleWeightRecords appends the page to rateEntries, the list the chart adapter was
 * built with, and lastMinTime keeps the cursor for the next page. Index 0 holds the entry that is
 * selected by default and shown first: new records are inserted there, and older pages are
 * appended at the end when a leftward drag stops at the edge. Selecting an entry goes through
 * showEntryAt and showCompare, which compare it with the entry after it and with the initial
 * weight record. initChart must run before any page arrives, because it creates rateEntries, the
 * axes and the adapter.
 */
package com.xiaomi.wearable.health.widget;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.barchart.RateAdapter;
import com.xiaomi.viewlib.chart.barchart.SpeedRatioLayoutManager;
import com.xiaomi.viewlib.chart.barchart.decoration.LineChartDecoration;
import com.xiaomi.viewlib.chart.component.XAxis;
import com.xiaomi.viewlib.chart.component.YAxis;
import com.xiaomi.viewlib.chart.entrys.VisibleEntries;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.util.ChartUtils;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.common.db.table.WeightRecord;
import com.xiaomi.wearable.common.util.SpanUtils;
import com.xiaomi.wearable.common.widget.WeightItemView;
import com.xiaomi.wearable.data.bean.NamedFloatValue;
import com.xiaomi.wearable.data.sportbasic.chartformat.DateLabelFormatter;
import com.xiaomi.wearable.data.sportbasic.chartformat.WeightFormatter;
import com.xiaomi.wearable.data.util.RateChartEntries;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.calendar.config.ChartStyle;
import support.library.chart.value.formatter.ChartDataProvider;
import modules.lib.chart.core.listener.ChartItemCallback;
import modules.lib.chart.core.listener.ChartItemListener;
import app.weight.getter.UserWeightGetter;
import app.weight.getter.model.WeightRecordResult;

public class WeightChartFragment extends BaseWeightChartFragment {
    public static final String TAG = "WeightChartFragment";
    @BindView(R.id.recycler)
    LineChartRecyclerView recyclerView;
    @BindView(R.id.dataTitleView)
    DataTitleView dataTitleView;
    @BindView(R.id.txt_data)
    TextView txtData;
    @BindView(R.id.weight_item_view)
    WeightItemView weightItemView;
    @BindView(R.id.weight_item_view1)
    WeightItemView weightItemView1;

    ChartDataProvider valueFormatter;
    XAxis xAxis;
    YAxis yAxis;
    RateAdapter chartAdapter;
    LineChartDecoration lineDecoration;

    /**
     * Shared with chartAdapter through its constructor, so the adapter must be notified after
     * every change to this list.
     */
    List<RateEntry> rateEntries;
    private ChartStyle dataSet;
    /**
     * Paging cursor taken from the last result's lastTime and passed to loadRecords as the next
     * endTs; once it is 0, loadRecords refuses to fetch again.
     */
    private long lastMinTime;
    /**
     * True from onActivityCreated until the first page with data has been handled; while it is
     * true, a page replaces the entries and selects index 0.
     */
    private boolean loadingFirst;
    private int displayCount;
    /**
     * Holds the result's initialWeight, not the newest record; updateCompareItem compares the
     * selected entry against it.
     */
    private WeightRecord latestRecord;
    private Disposable recordsDisposable;
    /**
     * Keeps the request in flight alone, so repeated scroll-idle events cannot start overlapping
     * requests.
     */
    private boolean loadingRecords;

    /**
     * weight is formatted once, and that same text is used to pick the plural form, fill the
     * description and mark the part that SpanUtils.highlight emphasises.
     */
    private void showSummary(float weight, long timeMillis) {
        String weightText = DecimalFormatUtils.formatDecimal(weight);
        int kgPluralId = DecimalFormatUtils.getPluralCount(weight);
        String desc = getResources().getQuantityString(R.plurals.common_unit_kg_desc, kgPluralId, weightText);
        SpannableStringBuilder builder = SpanUtils.highlight(getContext(), 50, desc, new String[]{weightText});
        txtData.setText(builder);

        dataTitleView.setIconTitleDesc(R.drawable.weight, getString(R.string.common_weight),
                PaceFormatter.formatDateTimeLong(timeMillis));
    }


    /**
     * An endTs of 0 means the previous page reported no earlier time, so nothing is fetched. The
     * first call uses -1, which passes this check.
     */
    private void loadRecords(final long endTs) {
        if (endTs == 0 || loadingRecords) {
            return;
        }
        loadingRecords = true;
        UserWeightGetter.getInstance().getWeightRecords(endTs).subscribe(new Observer<WeightRecordResult>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                recordsDisposable = disposable;
            }

            @Override
            public void onNext(WeightRecordResult weightRecordPagedRecords) {
                // The flag is cleared before the null check, so a null result still allows the
                // next load.
                loadingRecords = false;
                if (weightRecordPagedRecords == null) {
                    FitnessLogger.logWarn(TAG, "getUserWeightRecord return null");
                    return;
                }

                handleWeightRecords(weightRecordPagedRecords);
                lastMinTime = weightRecordPagedRecords.lastTime;
                // refreshChart runs only for the first page, scrolling to the head and sizing the
                // Y axis. Later pages just extend the list, and the axis is resized when scrolling
                // stops.
                if (loadingFirst) {
                    refreshChart();
                    loadingFirst = false;
                }
                FitnessLogger.logInfo(TAG, "weight size: " + weightRecordPagedRecords.records.size() +
                        " lastMinTime: " + weightRecordPagedRecords.lastTime);
            }

            @Override
            public void onError(Throwable e) {
                loadingRecords = false;
                FitnessLogger.logDebug(TAG, "getUserWeightRecord", e);
                // On failure, the host is told the chart is empty, even when earlier pages are
                // already on screen.
                notifyLoading(true);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Runs when scrolling stops. It takes the entries now on screen, sets the style's maximum to
     * their rounded-up peak, reports the range, and gives the decoration a new Y axis sized to
     * that peak.
     */
    private void updateChartFromView(RecyclerView recyclerView) {
        VisibleEntries data = ChartUtils.getVisibleEntries(recyclerView, displayCount);
        dataSet.yAxisMaximum = ChartUtils.roundUpMax(data.maxValue);
        onRangeChanged(data);

        yAxis = YAxis.create(dataSet, data.maxValue);
        yAxis.setValueFormatter(new WeightFormatter(mActivity));
        lineDecoration.setYAxis(yAxis);
    }

    private void handleWeightRecords(WeightRecordResult weightRecordPagedRecords) {
        // This list is changed in place: it may receive the initial record and is then sorted.
        List records = weightRecordPagedRecords.records;
        latestRecord = weightRecordPagedRecords.initialWeight;

        // When the first page is empty but an initial weight exists, that single record is
        // charted, so the first screen is not blank.
        if (loadingFirst && latestRecord != null && records.size() == 0) {
            records.add(latestRecord);
        }
        // The order comes from the record type's own comparison; because index 0 is selected on
        // first load, that order determines which record is shown first.
        Collections.sort(records);
        if (loadingFirst) {
            // Clearing only on the first load keeps a repeated first page from being added twice;
            // later pages are appended after the existing entries.
            rateEntries.clear();
        }
        List<RateEntry> entries = RateChartEntries.rateEntries(records);
        rateEntries.addAll(entries);
        // A new X axis is created for every page and given to the adapter.
        setupChartData(displayCount);
        if (loadingFirst) {
            if (entries.size() <= 0) {
                notifyLoading(true);
            } else {
                RecyclerBarEntry entry = entries.get(0);
                chartItemListener.selectEntry(entry);
                showEntryAt(0);
                notifyLoading(false);
            }
        } else {
            notifyLoading(false);
        }
        chartAdapter.notifyDataSetChanged();
    }

    /**
     * Describes how the weight moved from fromArg to compareToArg. Record times are in seconds and
     * are turned into milliseconds or local dates before formatting. The day count is both the
     * plural quantity and the number in the text. The value is compareToArg minus fromArg: an
     * initial 70.0 kg and a selected 68.5 kg give -1.5.
     */
    private NamedFloatValue buildCompareEntry(WeightRecord fromArg, WeightRecord compareToArg) {
        String fromStr = PaceFormatter.formatMonthDay(TimeUnit.SECONDS.toMillis(fromArg.getTime()));
        int lastDistance = PaceFormatter.daysBetween(PaceFormatter.toLocalDateFromSeconds(fromArg.getTime()),
                PaceFormatter.toLocalDateFromSeconds(compareToArg.getTime()));
        String fromDesc = getResources().getQuantityString(R.plurals.common_unit_day_desc, lastDistance, lastDistance);
        String compareDesc = String.format(getString(R.string.weight_compare_with_init), fromDesc);
        float compareValue = compareToArg.getWeight() - fromArg.getWeight();

        return new NamedFloatValue(compareDesc, fromStr, compareValue);
    }

    /**
     * Hidden when the result had no initial weight; otherwise it compares the selected record with
     * that initial record.
     */
    private void updateCompareItem(WeightRecord base) {
        if (latestRecord != null) {
            weightItemView1.setVisibility(View.VISIBLE);
            NamedFloatValue compareToBase = buildCompareEntry(latestRecord, base);
            weightItemView1.setData(compareToBase);
        } else {
            weightItemView1.setVisibility(View.GONE);
        }
    }

    /**
     * The value is from minus compareTo: a selected 68.5 kg with 69.0 kg in the next entry gives
     * -0.5. The row is hidden when no next entry exists.
     */
    private void updateLastItem(WeightRecord from, WeightRecord compareTo) {
        if (compareTo == null) {
            weightItemView.setVisibility(View.GONE);
        } else {
            weightItemView.setVisibility(View.VISIBLE);
            String fromDesc = PaceFormatter.formatMonthDay(TimeUnit.SECONDS.toMillis(compareTo.getTime()));
            String compareDesc = getString(R.string.weight_compare_with_last);
            NamedFloatValue namedValue = new NamedFloatValue(compareDesc, fromDesc, from.getWeight() - compareTo.getWeight());
            weightItemView.setData(namedValue);
        }
    }

    /**
     * Rebuilds plain records from the chart entries at pos and pos + 1. A pos outside the list is
     * ignored, and the last entry is shown with no previous record to compare against.
     */
    private void showEntryAt(int pos) {
        if (rateEntries != null && rateEntries.size() > pos) {
            RecyclerBarEntry current = rateEntries.get(pos);
            WeightRecord firstRecord = new WeightRecord(current.timestamp, current.getY());
            WeightRecord secondRecord = null;
            if (rateEntries.size() > pos + 1) {
                RecyclerBarEntry record = rateEntries.get(pos + 1);
                secondRecord = new WeightRecord(record.timestamp, record.getY());
            }
            showCompare(firstRecord, secondRecord);
        }
    }

    private void notifyLoading(boolean empty) {
        if (callback != null) {
            callback.onEmptyStateChanged(empty);
        }
    }


    /**
     * The displayCount parameter hides the field of the same name; both hold the same value at the
     * only call site.
     */
    private void setupChartData(int displayCount) {
        xAxis = new XAxis(dataSet, displayCount);
        chartAdapter.setAxis(xAxis);
    }

    /**
     * The adapter, decoration and axes are created from the RecyclerView's chart style, which
     * initView must have read into dataSet first.
     */
    private void initChart() {
        displayCount = dataSet.displayNumbers;
        valueFormatter = new DateLabelFormatter();
        rateEntries = new ArrayList<>();

        SpeedRatioLayoutManager layoutManager = new SpeedRatioLayoutManager(getActivity(), dataSet);
        yAxis = new YAxis(dataSet);
        yAxis.setValueFormatter(new WeightFormatter(mActivity));

        xAxis = new XAxis(dataSet, displayCount);
        xAxis.setValueFormatter(valueFormatter);
        lineDecoration = new LineChartDecoration(yAxis, xAxis, dataSet);
        recyclerView.addItemDecoration(lineDecoration);

        chartAdapter = new RateAdapter(getActivity(), rateEntries, recyclerView, xAxis, dataSet);
        recyclerView.setAdapter(chartAdapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Scrolls to the head and sizes the Y axis for the first screenful. With displayCount 7 and 3
     * entries, the sublist covers indexes 0 to 2. A non-null result from updateMaximum replaces
     * the axis in the decoration and the adapter.
     */
    private void refreshChart() {
        if (rateEntries.size() == 0) {
            return;
        }
        recyclerView.scrollToPosition(0);
        // subList is a view backed by rateEntries and is used only inside this call.
        List<RateEntry> sublist = rateEntries.subList(0, Math.min(displayCount, rateEntries.size()));
        float range = ChartUtils.getMaxValue(sublist);
        YAxis newAxis = yAxis.updateMaximum(yAxis, range);
        chartAdapter.notifyDataSetChanged();
        if (newAxis != null) {
            yAxis = newAxis;
            lineDecoration.setYAxis(yAxis);
            chartAdapter.setChart(yAxis);
        }

        VisibleEntries<RateEntry> data = new VisibleEntries<>(range, sublist);
        dataSet.yAxisMaximum = ChartUtils.roundUpMax(data.maxValue);
        onRangeChanged(data);
    }

    @Override
    public void addWeightRecord(WeightRecord entry) {
        // The new record goes to index 0, where it is selected and shown at once.
        rateEntries.add(0, RateChartEntries.rateEntry(entry, 0));
        RecyclerBarEntry rateEntry = rateEntries.get(0);
        // The new record is inserted at the head, so the selection moves back to it
        if (chartItemListener.getSelection() != null) {
            chartItemListener.getSelection().index = 0;
        }
        chartItemListener.selectEntry(rateEntry);
        showEntryAt(0);
        refreshChart();
        chartAdapter.notifyDataSetChanged();
    }

    /**
     * Updates the summary, tells the host the selected weight, and refreshes both comparison rows.
     * Times are in seconds and are converted for display.
     */
    public void showCompare(WeightRecord first, WeightRecord second) {
        float weight = first.getWeight();
        showSummary(weight, TimeUnit.SECONDS.toMillis(first.getTime()));
        if (callback != null) {
            callback.onValueChanged(weight);
        }
        updateLastItem(first, second);
        updateCompareItem(first);
    }

    @Override
    protected void initView(View view) {
        dataSet = recyclerView.chartStyle;
        initChart();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_weight_chart;
    }

    @Override
    protected void setListener() {
        chartItemListener = new ChartItemListener<>(getActivity(), recyclerView, new ChartItemCallback() {
            // Set on every scroll step; true when the last horizontal movement had dx < 0.
            boolean scrollingUp;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so this work runs once each time a
                // scroll stops.
                if (newState == 0) {
                    // Reached the oldest loaded entry: load earlier records
                    if (!recyclerView.canScrollHorizontally(-1) && scrollingUp) {
                        loadRecords(lastMinTime);
                    }
                    updateChartFromView(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollingUp = dx < 0;
            }

            @Override
            public void onItemSelected(RecyclerBarEntry entry, int index) {
                super.onItemSelected(entry, index);
                // The index is the position in rateEntries, so the summary follows the tapped
                // entry.
                showEntryAt(index);
            }
        });

        recyclerView.addOnScrollListener(chartItemListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each new activity restarts paging from the first page.
        lastMinTime = -1;
        loadingFirst = true;
        loadRecords(-1);
    }

    @Override
    public void onRefresh() {
        refreshChart();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the callbacks from touching views that no longer exist. The flag is
        // cleared because onNext and onError, which would clear it, can no longer run.
        if (recordsDisposable != null) {
            recordsDisposable.dispose();
            recordsDisposable = null;
        }
        loadingRecords = false;
        super.onDestroyView();
    }
}
