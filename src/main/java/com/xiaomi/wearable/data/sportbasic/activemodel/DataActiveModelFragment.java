/*
 * Shows active-stage records for a day, week or month in a list, or an empty view when there are
 * none. Launch arguments, or a later bundle from onNewIntent, set the date, the period tab and the
 * device id. Each time the fragment becomes visible, or a tab or Today is chosen, requestData asks
 * FitnessDataRepository for that period and routes the result to showActiveData or showEmpty.
 * Records become ActiveModelItem rows, sorted latest first and marked at day edges, in a list
 * shared with ActiveModelAdapter. Pending subscriptions are collected in one CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.xiaomi.wearable.data.sportbasic.activemodel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.RequestTimeModel;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.data.sportbasic.calendar.CalendarActivity;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.StatusTableLayout;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.daily.data.DailyActiveData;
import com.xiaomi.wearable.fitness.getter.daily.record.SleepStageRecord;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.data.adapter.ActiveModelAdapter;
import app.fitness.data.FitnessDataRepository;
import app.fitness.daily.cache.ActiveStageSummary;

import org.joda.time.LocalDate;

public class DataActiveModelFragment extends BaseFragment implements DataTitleBarView.TitleBarClickListener {
    public static final String TAG = "DataActiveModelFragment";
    @BindView(R.id.dataTitleBar)
    DataTitleBarView dataTitleBarView;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    DataEmptyView emptyView;

    private String did;
    /**
     * This is the same list object that is handed to the adapter. It is refilled in place and then
     * notifyDataSetChanged is called.
     */
    private List<ActiveModelItem> items;
    private ActiveModelAdapter adapter;
    public LocalDate selectedDate;
    /**
     * Period tab: 0 is day, 1 is week and 2 is month.
     */
    public int selectedPosition;
    private String fitnessKey;
    private int sportType;
    private boolean fromCalendar;
    private final CompositeDisposable requestDisposables = new CompositeDisposable();


    /**
     * Called from initView and onNewIntent. When "calendar" is true the date comes from
     * "calendar_date", otherwise from "local_date"; the sport type defaults to 2. With a null
     * bundle only the position is reset to 0 and the other fields keep their values. This method
     * also recreates the item list and adapter, so existing rows disappear until the next
     * response.
     */
    private void loadArguments(Bundle bundle) {
        if (bundle != null) {
            fromCalendar = bundle.getBoolean("calendar", false);
            selectedDate = (LocalDate) bundle.getSerializable(fromCalendar ? "calendar_date" : "local_date");
            selectedPosition = bundle.getInt("position");
            sportType = bundle.getInt("sport_type", 2);
            did = bundle.getString("did");
            fitnessKey = FitnessDataKey.NormezoActiveStageRecord.value;
        } else {
            selectedPosition = 0;
        }
        dataTitleBarView.tabLayout.setCurrentTab(selectedPosition);
        initRecycler();
        setPosition(selectedPosition);
    }

    /**
     * Both the tag and the time range come from selectedPosition; any value other than 1 or 2 gets
     * the "days" tag.
     */
    private void requestData() {
        RequestTimeModel requestTime = getRequestTime(selectedDate, selectedPosition);
        String tag = selectedPosition == 1 ? "weeks" : selectedPosition == 2 ? "months" : "days";
        // The offset is treated as milliseconds and sent in seconds; for example, 28,800,000 ms
        // becomes 28,800.
        long sec = TimeUnit.MILLISECONDS.toSeconds(FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis()));
        FitnessDataModel.GetFitnessDataParam getDailyDataParam = new FitnessDataModel.GetFitnessDataParam.Builder()
                .did(did)
                .tag(tag)
                .key(fitnessKey)
                .timeZoneOffsetInSecond((int) sec)
                .timeIntervalInSeconds(requestTime.startTimeCursor, requestTime.endTimeCursor)
                .build();

        // onSubscribe adds the subscription to requestDisposables so that onDestroyView can
        // dispose of it.
        FitnessDataRepository.getInstance().getFitnessData(getDailyDataParam)
                .subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requestDisposables.add(d);
                    }

                    @Override
                    public void onNext(Map<FitnessDataKey, List<Object>> map) {

                        FitnessLogger.logInfo(TAG, "NormezoActiveModeRecord onNext");
                        // Only the NormezoActiveStageSummary entry of the result map is read. Each
                        // ActiveStageSummary is flattened through its records into their stages.
                        List<Object> stageSummaryList = map.get(FitnessDataKey.NormezoActiveStageSummary);
                        if (stageSummaryList != null) {
                            FitnessLogger.logInfo(TAG, "NormezoActiveModeRecord size = " + stageSummaryList.size());
                            List<DailyActiveData> cache = new ArrayList<>();
                            for (Object o : stageSummaryList) {
                                if (o instanceof ActiveStageSummary) {
                                    List<SleepStageRecord> sleepStageRecords = ((ActiveStageSummary) o).records;
                                    for (int i = 0; i < sleepStageRecords.size(); i++) {
                                        List<DailyActiveData> records = sleepStageRecords.get(i).stages;
                                        cache.addAll(records);
                                    }
                                }
                            }
                            // A missing entry, a list with no summaries, or summaries with no
                            // stages all end in showEmpty.
                            if (cache.size() > 0) {
                                showActiveData(cache);
                                return;
                            }
                        }
                        showEmpty();

                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logError(TAG, "getManualRecord", e);

                        // A failed request shows the same empty view as a period with no data.
                        showEmpty();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initRecycler() {
        items = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ActiveModelAdapter(mActivity, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

    }

    /**
     * Any position other than 0 or 1 gets the month range.
     */
    public RequestTimeModel getRequestTime(LocalDate localDate, int position) {
        if (position == 0) {
            return RequestTimeModel.getDayRequestTime(localDate);
        }
        if (position == 1) {
            return RequestTimeModel.getWeekRequestTime(localDate);
        }
        return RequestTimeModel.getMonthRequestTime(localDate);
    }

    @Override
    public void onBackClick() {
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    @Override
    public void onCalendarClick() {
        // Opens CalendarActivity with an anchor date for the current period: the selected day, the
        // Monday of its week, or the first day of its month. The "intentFragment" value comes from
        // getIntentFragment, which subclasses can override.
        Bundle bundle = new Bundle();
        bundle.putInt("sport_type", sportType);
        bundle.putString("did", did);
        bundle.putSerializable("local_date", selectedPosition == 0 ? selectedDate :
                selectedPosition == 1 ? PaceFormatter.firstDayOfWeekMonday(selectedDate) : PaceFormatter.firstDayOfMonth(selectedDate)
        );
        bundle.putInt("position", selectedPosition);
        bundle.putString("intentFragment", getIntentFragment());
        SessionManager.getInstance().launchActivity(mActivity, CalendarActivity.class, bundle);
    }

    @Override
    protected void initView(View root) {
        // This runs before loadArguments, which needs the bound title bar.
        DateUtils2.setStatusBarDarkMode(mActivity, true);
        dataTitleBarView.iconView.setVisibility(View.VISIBLE);
        loadArguments(getArguments());
        setListener();
    }

    @Override
    public void onTodayClick() {
        // Today always switches back to the day period before the request is sent.
        selectedPosition = 0;
        selectedDate = LocalDate.now();
        requestData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        requestData();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_data_active_model;
    }

    @Override
    protected void setListener() {
        dataTitleBarView.tabLayout.setOnTabSelectListener(new StatusTableLayout.TabSelectListener() {
            @Override
            public void onTabReselected(int position) {

            }

            @Override
            public void onTabSelected(int position) {
                // A tab change only changes the period; the selected date stays the same and is
                // reused for the new range.
                setPosition(position);
                requestData();
            }

        });

        dataTitleBarView.setOnTitleBarClickListener(this);
    }

    public void setPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only records whose isValid returns true become rows. If none are valid, the list and adapter
     * keep their earlier rows, although the recycler is still made visible and the title is still
     * updated.
     */
    public void showActiveData(List<DailyActiveData> list) {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dataTitleBarView.updateTitle(selectedDate, selectedPosition);
        List<ActiveModelItem> temp = new LinkedList<>();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            DailyActiveData record = list.get(i);
            if (record.isValid()) {
                ActiveModelItem item = new ActiveModelItem(record, sportType);
                temp.add(item);
            }
        }
        // The sort must happen before markGroupEdges, which only compares neighbouring items.
        Collections.sort(temp);
        ActiveModelItem.markGroupEdges(temp);

        if (temp.size() > 0) {
            items.clear();
            items.addAll(temp);
            adapter.notifyDataSetChanged();
        }
    }

    public void showEmpty() {
        dataTitleBarView.updateTitle(selectedDate, selectedPosition);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setMessage(getString(R.string.data_active_model_empty));
    }

    @Override
    public void onNewIntent(Bundle bundle) {
        super.onNewIntent(bundle);
        // The new bundle is parsed like the launch arguments, which also rebuilds the list. The
        // next requestData then uses the new date and period.
        loadArguments(bundle);

    }


    protected String getIntentFragment() {
        return DataActiveModelFragment.class.getName();
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes of any pending request, so no old response reaches showActiveData or
        // showEmpty after the view is gone.
        requestDisposables.clear();
        super.onDestroyView();
    }

}
