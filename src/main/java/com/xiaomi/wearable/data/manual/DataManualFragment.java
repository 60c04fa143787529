/*
 * Shows the manually entered records for one sport type and device over a day, week or month, and
 * opens a detail page when a record is tapped. Arguments set the date, range tab, sport type and
 * device, and readArguments rebuilds the list adapter each time they arrive. Data is fetched when
 * the page becomes visible, when a tab is selected or when today is picked. A fetch builds a time
 * window from localDate and position and asks the fitness repository for the key derived from
 * sportType. It flattens every nested item and hands the result to showRecords, or shows the empty
 * view instead.
 */
package com.xiaomi.wearable.data.manual;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.RequestTimeModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.data.sportbasic.calendar.CalendarActivity;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.util.ManualDataUtils;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.StatusTableLayout;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import app.fitness.data.FitnessDataRepository;
import app.fitness.daily.cache.FinalRecordEntry;
import app.data.adapter.ManualRecordAdapter;
import app.ui.touch.RecyclerItemTouchListener;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

/**
 * Acts as its own title bar listener for back, calendar and today clicks.
 */
public class DataManualFragment extends BaseFragment implements DataTitleBarView.TitleBarClickListener {
    @BindView(R.id.dataTitleBar)
    DataTitleBarView dataTitleBarView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    DataEmptyView emptyView;
    public static final String TAG = "DataManualActivity";
    private String deviceId;
    /**
     * Anchor date of the shown range; getRequestTime and onCalendarClick combine it with position.
     */
    public LocalDate localDate;
    private boolean isCalendar;
    /**
     * Range tab: 0 is a day, 1 is a week, and any other value is a month.
     */
    public int position;
    private int sportType;
    /**
     * Read from data_extend_value; a value of 1 or 2 hides the range tabs, and the value is passed
     * on to the calendar.
     */
    private int extendValue;
    private String dataKey;
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter sees updates,
     * and item taps index into it.
     */
    private List<DataManualModel> records;
    private ManualRecordAdapter adapter;
    /**
     * Collects each fetch subscription so onDestroyView can cancel the ones still running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RecyclerItemTouchListener itemTouchListener;

    /**
     * Fetches records for the current localDate and position and routes the outcome to showRecords
     * or showEmptyState.
     */
    private void requestManualRecords() {
        RequestTimeModel requestTimeModel = getRequestTime(localDate, position);

        // The request takes the zone offset in whole seconds, so the millisecond offset is
        // converted and narrowed to int; for example, 28800000 ms becomes 28800.
        long timeZoneOffset = FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis());
        long offsetSecond = TimeUnit.MILLISECONDS.toSeconds(timeZoneOffset);

        FitnessDataModel.GetFitnessDataParam param =
                new FitnessDataModel.GetFitnessDataParam.Builder()
                        .did(deviceId)
                        .key(dataKey)
                        .timeZoneOffsetInSecond((int) offsetSecond)
                        .timeIntervalInSeconds(requestTimeModel.startTimeCursor, requestTimeModel.endTimeCursor)
                        .build();


        FitnessDataRepository.getInstance()
                .getFitnessData(param)
                .subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);

                    }

                    @Override
                    public void onNext(Map<FitnessDataKey, List<Object>> data) {
                        FitnessLogger.logInfo(TAG, "NormezoManualRecord onNext");
                        // Only the entry list under the summary key for sportType is read; other
                        // keys in the map are ignored.
                        List<Object> finalRecordEntries = data.get(ManualDataUtils.manualSummaryKey(sportType));
                        if (finalRecordEntries != null) {
                            FitnessLogger.logInfo(TAG, "NormezoManualRecord size = " + finalRecordEntries.size());
                            List<ManualItem> manualRecords = new ArrayList<>();
                            // Entries of other types are skipped, and the items of every record
                            // set are concatenated in stored order; two sets holding three and two
                            // items give five records.
                            for (Object mutableEntry : finalRecordEntries) {
                                if (mutableEntry instanceof FinalRecordEntry) {
                                    FinalRecordEntry finalRecordEntry = (FinalRecordEntry) mutableEntry;
                                    List<ManualRecordSet> manualRecordSets = finalRecordEntry.records;
                                    for (int j = 0; j < manualRecordSets.size(); j++) {
                                        ManualRecordSet manualRecordSet = manualRecordSets.get(j);
                                        List<ManualItem> manualRecordData = manualRecordSet.manualItems;
                                        manualRecords.addAll(manualRecordData);
                                    }
                                }
                            }
                            // A missing key and a key with no items both end in the empty state.
                            if (manualRecords.size() > 0) {
                                showRecords(manualRecords);
                                return;
                            }
                        }
                        showEmptyState();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is logged and then shown the same way as no data.
                        FitnessLogger.logError(TAG, "getManualRecord", e);
                        showEmptyState();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initRecycler() {
        // A new list and adapter are created on every call, so records from an earlier argument
        // set are dropped.
        records = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ManualRecordAdapter(mActivity, records);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The previous touch listener is removed first; otherwise each readArguments call would
        // add another listener, and a single tap would call gotoPage once per listener.
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemTouchListener(
                new RecyclerItemTouchListener.EmptyItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        super.onItemClick(view, position);
                        // The index from the RecyclerView matches records because the adapter was
                        // built on this same list.
                        DataManualModel record = records.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putInt("sport_type", sportType);
                        bundle.putString("did", deviceId);
                        // The detail page always opens on tab 0; the selected record travels with
                        // its own time.
                        bundle.putInt("position", 0);
                        bundle.putSerializable("manual_record_value", record);
                        bundle.putSerializable("local_date", localDate);
                        gotoPage(RecordFragment.class, bundle);
                    }
                }
        );
        recyclerView.addOnItemTouchListener(itemTouchListener);
    }

    @Override
    protected void initView(View root) {
        // readArguments uses the bound title bar views, so it runs here after binding; no fetch
        // starts until onVisible.
        DateUtils2.setStatusBarDarkMode(mActivity, true);
        dataTitleBarView.calendarView.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        readArguments(bundle);
        setListener();
    }

    @Override
    public void onNewIntent(Bundle b) {
        super.onNewIntent(b);
        // This method does not fetch by itself; requestManualRecords runs from onVisible, a tab
        // selection or onTodayClick.
        readArguments(b);
    }

    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            isCalendar = bundle.getBoolean("calendar", false);
            // A date picked in the calendar arrives under calendar_date with calendar set to true;
            // otherwise local_date is used.
            if (isCalendar) {
                localDate = (LocalDate) bundle.getSerializable("calendar_date");
            } else {
                localDate = (LocalDate) bundle.getSerializable("local_date");
            }
            position = bundle.getInt("position");
            // sport_type defaults to 2, and dataKey is derived from it right after, so the two
            // stay consistent.
            sportType = bundle.getInt("sport_type", 2);
            deviceId = bundle.getString("did");
            extendValue = bundle.getInt("data_extend_value");
            dataKey = SportTypeUtils.getManualDataKeyValue(sportType);
        } else {
            position = 0;
        }
        if (extendValue == 1 || extendValue == 2) {
            dataTitleBarView.tabContainer.setVisibility(View.GONE);
        }
        dataTitleBarView.dataStatusTableLayout.setCurrentTab(position);
        initRecycler();
        setPosition(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        requestManualRecords();
    }

    @Override
    public void onDestroyView() {
        // Cancels outstanding fetches before the views they would update are released.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_data_manual;
    }

    @Override
    protected void setListener() {
        dataTitleBarView.dataStatusTableLayout.setOnTabSelectListener(new StatusTableLayout.TabSelectListener() {
            @Override
            public void onTabSelected(int position) {
                // Only the range changes; localDate stays, so the new window is computed around
                // the same date.
                setPosition(position);
                requestManualRecords();
            }

            @Override
            public void onTabReselected(int position) {

            }
        });
        dataTitleBarView.setOnTitleBarClickListener(this);
    }

    public void showEmptyState() {
        // The title is refreshed here as well as in showRecords, so it matches the range even when
        // nothing is found.
        dataTitleBarView.updateDateTitle(localDate, position);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setMessage(getString(R.string.data_rate_manu_empty));
    }

    public void showRecords(List<ManualItem> manualRecords) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dataTitleBarView.updateDateTitle(localDate, position);
        List<ManualItem> myData = manualRecords;
        List<DataManualModel> models = new LinkedList<>();
        for (int i = 0, size = myData.size(); i < size; i++) {
            ManualItem manualRecordData = myData.get(i);
            DataManualModel dataManualModel = new DataManualModel(manualRecordData, sportType);
            models.add(dataManualModel);
        }
        // Sorting must come before setFirstDayFlag, which only compares neighbouring records.
        Collections.sort(models);
        DataManualModel.setFirstDayFlag(models);
        // An empty result would leave the old list untouched; the only caller passes a non-empty
        // list.
        if (models.size() > 0) {
            records.clear();
            records.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackClick() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onCalendarClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("sport_type", sportType);
        bundle.putString("did", deviceId);
        LocalDate localDateFirst = null;
        // The calendar receives the first day of the range: the date itself for tab 0,
        // PaceFormatter's week start for tab 1, and the month start otherwise.
        if (position == 0) {
            localDateFirst = localDate;
        } else if (position == 1) {
            localDateFirst = PaceFormatter.firstDayOfWeekMonday(localDate);
        } else {
            localDateFirst = PaceFormatter.firstDayOfMonth(localDate);
        }
        bundle.putSerializable("local_date", localDateFirst);
        bundle.putInt("position", position);
        // getIntentFromName is protected, so a subclass can report its own class name here.
        bundle.putString("intentFragment", getIntentFromName());
        bundle.putInt("data_extend_value", extendValue);
        SessionManager.getInstance().launchActivity(mActivity, CalendarActivity.class, bundle);
    }

    @Override
    public void onTodayClick() {
        // Resets to the day tab and today's date before fetching, so the request covers only
        // today.
        position = 0;
        dataTitleBarView.dataStatusTableLayout.setCurrentTab(position);
        localDate = LocalDate.now();
        requestManualRecords();
    }

    /**
     * Maps the tab to a day, week or month window around the given date; any position other than 0
     * or 1, including a negative one, falls into the month case.
     */
    public RequestTimeModel getRequestTime(LocalDate today, int position) {
        RequestTimeModel requestTimeModel = null;
        if (position == 0) {
            requestTimeModel = RequestTimeModel.getDayRequestTime(today);
        } else if (position == 1) {
            requestTimeModel = RequestTimeModel.getWeekRequestTime(today);
        } else {
            requestTimeModel = RequestTimeModel.getMonthRequestTime(today);
        }
        return requestTimeModel;
    }

    protected String getIntentFromName() {
        return DataManualFragment.class.getName();
    }
}
