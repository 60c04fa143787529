/*
 * Hosts the heart-rate screen and picks the day, week or month chart fragment for the current tab,
 * or the record fragment when dataExtendValue is 1. Below the chart it fills four lists inflated
 * into scrollView. When updateChart receives the selected entry, the detail list is built at once,
 * while exception rows are computed on an IO thread and posted back to the main thread. The zone
 * distribution comes from the entry's zone durations, and manual records get a click listener that
 * opens the manual data page. Each adapter keeps the ArrayList it was built with, so updates clear
 * and refill that same list, and pending exception loads are held in disposables until onDestroy.
 */
package com.xiaomi.wearable.data.sportbasic.rate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hm.opuslib.R;
import com.xiaomi.wearable.data.manual.DataManualFragment;
import com.xiaomi.wearable.data.manual.DataManualModel;
import com.xiaomi.wearable.data.manual.RecordItemFragment;
import com.xiaomi.wearable.data.recycler.layoutmanager.FullyLinearLayoutManager;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.util.ManualDataUtils;
import com.xiaomi.wearable.data.util.RateDataUtil;
import com.xiaomi.wearable.fitness.getter.daily.data.HeartRateZoneDuration;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.data.adapter.SummaryListAdapter;
import app.data.adapter.ManualRecordAdapter;
import app.data.adapter.DistributeAdapter;
import app.ui.decoration.DividerDecoration;
import app.ui.touch.RecyclerItemTouchListener;
import app.ui.model.TimeFormatter;
import app.ui.model.DistributionEntry;
import lib.wear.app.fitness.bean.config.ManualRecordConfig;
import app.fitness.daily.cache.MutableEntry;
import lib.wear.app.fitness.bean.rate.data.RateCombinedData;
import lib.wear.app.fitness.bean.rate.data.RateData;

import org.joda.time.LocalDate;

/**
 * 心率
 *
 */
public class RateFragment extends BasicSportFragment<BaseRateFragment> {
    /**
     * Backing lists handed to the adapters when they are built; they are assigned only in the init
     * methods and are otherwise cleared and refilled in place, so each adapter always sees the
     * current rows.
     */
    private List<TimeFormatter> detailList;
    private List<TimeFormatter> exceptionList;
    private List<DistributionEntry> distributeList;
    private List<DataManualModel> manualList;
    private SummaryListAdapter detailAdapter;
    private SummaryListAdapter exceptionAdapter;
    private DistributeAdapter distributeAdapter;
    private ManualRecordAdapter manualAdapter;

    private RecyclerView detailRecycler;
    private RecyclerView exceptionRecycler;
    private RecyclerView distributeRecycler;
    private RecyclerView manualRecycler;
    /**
     * Kept so the next manual update can remove the previous listener before adding a new one.
     */
    private RecyclerView.OnItemTouchListener manualTouchListener;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Holds subscriptions of exception loads; onDestroy disposes it and sets it to null, which is
     * why onSubscribe checks for null.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private void bindViews(View view) {
        detailRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_rate_detail);
        exceptionRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_rate_exception_record);
        distributeRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_rate_distribute);
        manualRecycler = view.findViewById(com.xiaomi.wearable2.R.id.recycler_rate_manual);
        // Each init method uses the view found just above it, so the lookups must come first; the
        // ids are searched in the inflated content view, not the fragment root.
        initDetailRecycler();
        initExceptionRecycler();
        initDistributeRecycler();
        initManualRecycler();
    }

    private void initDetailRecycler() {
        detailList = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        detailRecycler.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration();
        detailRecycler.addItemDecoration(decoration);
        // The adapter holds detailList itself, so updateDetail refills this same list rather than
        // replacing it.
        detailAdapter = new SummaryListAdapter(mActivity, detailList, com.xiaomi.wearable2.R.string.data_detail_day,
                com.xiaomi.wearable2.R.drawable.rate_detail);
        detailRecycler.setAdapter(detailAdapter);
        detailRecycler.setHasFixedSize(true);
    }

    private void initExceptionRecycler() {
        exceptionList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        exceptionRecycler.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration();
        exceptionRecycler.addItemDecoration(decoration);
        // The adapter holds exceptionList itself, which updateException later refills.
        exceptionAdapter = new SummaryListAdapter(mActivity, exceptionList, com.xiaomi.wearable2.R.string.rate_except_record,
                com.xiaomi.wearable2.R.drawable.rate_except);
        exceptionRecycler.setAdapter(exceptionAdapter);
        exceptionRecycler.setHasFixedSize(true);
    }

    /**
     * The last constructor argument and the hidden header are passed straight to
     * DistributeAdapter; the zone rows carry their own labels.
     */
    private void initDistributeRecycler() {
        distributeList = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        distributeRecycler.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration();
        distributeRecycler.addItemDecoration(decoration);
        distributeAdapter = new DistributeAdapter(mActivity, distributeList, 3);
        distributeRecycler.setAdapter(distributeAdapter);
        distributeAdapter.setShowHeader(false);
        distributeRecycler.setHasFixedSize(true);
    }

    private void initManualRecycler() {
        manualList = new ArrayList<>();
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
        manualRecycler.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration();
        manualRecycler.addItemDecoration(itemDecoration);
        // The header title is passed as a resolved string, while the summary adapters take
        // resource ids.
        manualAdapter = new ManualRecordAdapter(mActivity, manualList,
                getString(com.xiaomi.wearable2.R.string.data_detail_day),
                com.xiaomi.wearable2.R.drawable.rate_manual_record);
        // 8 is the value of View.GONE, so the header arrow is hidden.
        manualAdapter.setHeaderArrowVisibility(8);
        manualRecycler.setAdapter(manualAdapter);
        manualRecycler.setHasFixedSize(true);
    }

    /**
     * dataExtendValue == 1 takes precedence over position, so a record view always maps to
     * RecordItemFragment. Otherwise 2 is month, 1 is week and any other value is day.
     */
    @Override
    protected String getFragmentTag(int position) {
        if (dataExtendValue == 1) {
            return "RecordItemFragment";
        } else if (position == TAB_MONTH) {
            return "RateMonthFragment";
        } else if (position == TAB_WEEK) {
            return "RateWeekFragment";
        } else {
            return "RateDayFragment";
        }
    }

    @Override
    protected Class getFragmentClass(int position) {
        // Must stay in step with getFragmentTag, so that a tag always names the class created for
        // the same position.
        if (dataExtendValue == 1) {
            return RecordItemFragment.class;
        } else if (position == TAB_MONTH) {
            return RateMonthFragment.class;
        } else if (position == TAB_WEEK) {
            return RateWeekFragment.class;
        } else {
            return RateDayFragment.class;
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // In record mode, the view switch is hidden and the title bar is set to selectedDate.
        if (dataExtendValue == 1) {
            dataTitleBarView.switchView.setVisibility(View.GONE);
            dataTitleBarView.setDate(selectedDate, 0);
        }
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // here; it is then added to scrollView, and bindViews searches this content view.
        View contentView = LayoutInflater.from(mActivity).inflate(com.xiaomi.wearable2.R.layout.fragment_rate_content,
                null, false);
        scrollView.addView(contentView);
        bindViews(contentView);
    }

    /**
     * Anything that is not a RateCombinedData clears the detail and exception lists. The
     * distribute list is hidden in that case, and the manual list is rebuilt from null.
     */
    @Override
    protected void updateChart(MutableEntry fitnessData, LocalDate date, int sportType) {
        List<ManualRecordSet> manualData;
        // Example: a RateCombinedData with rateData set and zoneDuration null shows detail and
        // manual rows but hides the distribution, because updateDistribute hides on null.
        if (fitnessData != null && fitnessData instanceof RateCombinedData) {
            RateCombinedData data = (RateCombinedData) fitnessData;
            buildArguments(data.rateData);
            updateDistribute(data.zoneDuration);
            manualData = data.manualRecords;
        } else {
            manualData = null;
            distributeRecycler.setVisibility(View.GONE);
            buildArguments((MutableEntry) null);
        }
        // Runs on both branches, so the manual list is refreshed even when no entry is selected.
        updateManual(manualData);
    }

    // Shows the detail list and, when heart rate items exist, loads the exception records
    private <T extends MutableEntry> void buildArguments(T data) {
        // A null or non-RateData argument hides both the detail and exception lists, which also
        // covers a RateCombinedData whose rateData is null.
        if (data == null || !(data instanceof RateData)) {
            detailRecycler.setVisibility(View.GONE);
            exceptionRecycler.setVisibility(View.GONE);
            return;
        }
        RateData d = ((RateData) data);
        if (d == null) {
            return;
        }
        updateDetail(d);
        // Exception rows are computed only when the data has heart-rate items; otherwise the list
        // is hidden at once and no background work starts.
        if (d.hrmItems != null && d.hrmItems.size() > 0) {
            loadExceptionRecords(d);
        } else {
            exceptionRecycler.setVisibility(View.GONE);
        }
    }

    private void loadExceptionRecords(final RateData data) {
        // buildExceptionItems runs on the IO scheduler, and the result is delivered on the main
        // thread, where updateException changes views.
        Observable.create(new ObservableOnSubscribe<List<TimeFormatter>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TimeFormatter>> emitter) throws Exception {
                List<TimeFormatter> mExceptionList = RateDataUtil.buildExceptionItems(mActivity, data);
                emitter.onNext(mExceptionList);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<TimeFormatter>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // disposables is null after onDestroy, so a subscription made then is not
                        // tracked.
                        if (disposables != null) {
                            disposables.add(disposable);
                        }
                    }

                    @Override
                    public void onNext(List<TimeFormatter> records) {
                        // Each emission replaces the whole exception list.
                        updateException(records);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateDetail(RateData data) {
        // Rows come from RateDataUtil; a null or empty result hides the list and leaves its
        // previous rows untouched.
        List<TimeFormatter> resultList = RateDataUtil.buildDetailItems(mActivity, data);
        if (resultList != null && resultList.size() > 0) {
            detailRecycler.setVisibility(View.VISIBLE);
            detailList.clear();
            detailList.addAll(resultList);
            // The summary is set before refresh, so the summary and the rows are redrawn together.
            detailAdapter.setSummary(TimeFormatter.ofSummary(data.summaryValue));
            detailAdapter.refresh();
        } else {
            detailRecycler.setVisibility(View.GONE);
        }
    }

    private void updateException(List<TimeFormatter> records) {
        // A null or empty result hides the list without clearing its old rows.
        if (records != null && records.size() > 0) {
            exceptionRecycler.setVisibility(View.VISIBLE);
            exceptionList.clear();
            exceptionList.addAll(records);
            exceptionAdapter.refresh();
        } else {
            exceptionRecycler.setVisibility(View.GONE);
        }
    }

    private void updateDistribute(HeartRateZoneDuration hrmReport) {
        // Without zone durations, the distribution list is hidden.
        if (hrmReport == null) {
            distributeRecycler.setVisibility(View.GONE);
        } else {
            List<DistributionEntry> data = RateDataUtil.buildDistributeItems(mActivity, hrmReport);
            if (data != null && data.size() > 0) {
                // Entries are marked on the new list before it is copied into distributeList, so
                // the adapter sees the marks after refresh.
                ListEdgeMarker.markFirstAndLastPositive(data);
                distributeRecycler.setVisibility(View.VISIBLE);
                distributeList.clear();
                distributeList.addAll(data);
                distributeAdapter.refresh();
            } else {
                distributeRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void updateManual(List<ManualRecordSet> recordSets) {
        // Visibility depends only on ManualRecordConfig.isSupported(), not on whether any records
        // exist.
        manualRecycler.setVisibility(ManualRecordConfig.isSupported() ? View.VISIBLE : View.GONE);
        // recordSets may be null here; a null result leaves the previous rows and click listener
        // unchanged.
        List<DataManualModel> resultList = ManualDataUtils.buildManualModels(recordSets,
                tabPosition, 4);
        if (resultList != null) {
            manualList.clear();
            manualList.addAll(resultList);
            manualAdapter.setHeaderTitle(com.xiaomi.wearable2.R.string.data_manual_record2);
            // 0 is the value of View.VISIBLE.
            manualAdapter.setTitleVisibility(0);
            manualAdapter.notifyDataSetChanged();
            // The click listener from the previous update is replaced, so only one is registered.
            if (manualTouchListener != null) {
                manualRecycler.removeOnItemTouchListener(manualTouchListener);
            }
            manualTouchListener = new RecyclerItemTouchListener(new RecyclerItemTouchListener.EmptyItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    super.onItemClick(v, position);
                    // The bundle carries this host's class name, sport type, device id, tab
                    // position, the shown date and dataExtendValue to DataManualFragment.
                    Bundle bundle = new Bundle();
                    bundle.putString("intentFragment", getIntentFragmentName());
                    bundle.putInt("sport_type", sportType);
                    bundle.putString("did", deviceId);
                    bundle.putInt("position", tabPosition);
                    LocalDate localDate;
                    // The date comes from the child chart fragment when it is a BaseRateFragment;
                    // any other child, or none, falls back to selectedDate.
                    if (currentFragment instanceof BaseRateFragment) {
                        localDate = ((BaseRateFragment) currentFragment).getCurrentDate();
                    } else {
                        localDate = selectedDate;
                    }
                    bundle.putSerializable("local_date", localDate);
                    bundle.putInt("data_extend_value", dataExtendValue);
                    gotoPage(DataManualFragment.class, bundle);
                }
            });
            manualRecycler.addOnItemTouchListener(manualTouchListener);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing before super stops pending exception loads from delivering rows, and setting
        // the field to null makes later onSubscribe calls skip tracking.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getIntentFragmentName() {
        // Sent as intentFragment when a manual record is clicked.
        return RateFragment.class.getName();
    }
}
