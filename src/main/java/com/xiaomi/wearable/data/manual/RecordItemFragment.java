/*
 * Shows one day's manual heart-rate or stress reading for the date, sport type, device id and
 * optional record held in the fragment's arguments. initView reads the arguments, sets the title
 * icon and an empty chart model, and draws. onVisible reads them again and, when need_request
 * allows, queries that day's data. onFitnessDataLoaded keeps the first sorted item of the first
 * ManualHrSummary as manualRecord and passes its first record set to the chart model.
 * onChartDataChanged then fills the text views and hands the model to the listener, with
 * manualRecord, recordModel, sportType and defaultDate shared by all of these steps.
 */
package com.xiaomi.wearable.data.manual;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.miot.core.api.model.RequestTimeModel;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.util.ManualDataUtils;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.getter.daily.record.ManualRecordSet;
import com.xiaomi.wearable.fitness.getter.data.FitnessDataKey;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.fitness.daily.cache.HeartRateRecordEntry;
import lib.wear.app.fitness.bean.rate.data.ManualHrSummary;
import app.fitness.daily.cache.MutableEntry;
import app.fitness.daily.cache.StressRecordEntry;
import com.xiaomi.wearable.data.util.StressChartEntries;

import org.joda.time.LocalDate;

public class RecordItemFragment extends BaseSportChartFragment<RateEntry> {

    /**
     * Tag passed to FitnessLogger when the loaded list size is logged.
     */
    private final String TAG = "RateRecordItemFragment";

    @BindView(R.id.titleView)
    DataTitleSimpleView viewTitleView;
    @BindView(R.id.txt_value)
    TextView valueView;
    @BindView(R.id.txt_unit)
    TextView unitTxt;
    @BindView(R.id.txt_time_desc)
    TextView timeText;
    @BindView(R.id.txt_record_desc)
    TextView recordText;

    /**
     * Reading shown in the value, time and description views; null makes onChartDataChanged show
     * the "--" placeholder.
     */
    private DataManualModel manualRecord;
    /**
     * Compared with TYPE_HEART_RATE to pick the icon and description, and used to choose the data
     * key, summary key and record model type; it is 4 when the argument is absent.
     */
    private int sportType;
    private String deviceId;

    // for chart
    private MutableEntry recordModel;
    /**
     * Comes from the need_request argument and defaults to true; when it is false, onVisible skips
     * the query and only the initView state is shown.
     */
    private boolean needRequest = true;

    @Override
    public void reloadData() {

    }

    /**
     * Builds the day window for defaultDate and asks for the sport's manual value key at "days"
     * granularity between the window's start and end cursors.
     */
    protected void requestRecordData() {
        RequestTimeModel requestTime = RequestTimeModel.getDayRequestTime(defaultDate);
        String valueKey = SportTypeUtils.getManualDataKeyValue(sportType);
        queryFitnessData(deviceId, valueKey, "days", requestTime.startTimeCursor, requestTime.endTimeCursor);
    }

    /**
     * A missing list clears the reading and leaves an empty chart model. A present list fills
     * manualRecord and the record list from the first ManualHrSummary. Both paths redraw the views
     * at the end.
     */
    @Override
    public void onFitnessDataLoaded(Map<FitnessDataKey, List<Object>> map) {
        List<Object> list = map.get(ManualDataUtils.manualSummaryKey(sportType));
        if (list != null) {
            FitnessLogger.logInfo(TAG, "NormezoManualHrRecord size = " + list.size());
            // Holds at most one record set, because only data.get(0) is added before the loop
            // breaks.
            List<ManualRecordSet> manualRecords = new ArrayList<>();
            // only the first record data entry is used
            for (Object item : list) {
                if (item instanceof ManualHrSummary) {
                    List<ManualRecordSet> data = ((ManualHrSummary) item).records;
                    if (data != null && data.size() > 0) {
                        ManualRecordSet recordSet = data.get(0);
                        List<DataManualModel> recordList = toManualModels(recordSet.manualItems);
                        // An empty manualItems list leaves no reading, so the views fall back to
                        // the placeholder.
                        this.manualRecord = recordList.size() > 0 ? recordList.get(0) : null;
                        manualRecords.add(recordSet);
                    }
                    // The loop stops at the first ManualHrSummary even when its records are null
                    // or empty, so later entries are never read.
                    break;
                }
            }
            // A new model anchored at the start of defaultDate in seconds replaces the old one.
            // Only heart-rate and stress models receive the records; any other model type stays
            // empty.
            this.recordModel = ManualDataUtils.createRecordModel(sportType, PaceFormatter.dayStartSeconds(defaultDate), deviceId);
            if (recordModel instanceof HeartRateRecordEntry) {
                ((HeartRateRecordEntry) recordModel).setRecords(manualRecords);
            } else if (recordModel instanceof StressRecordEntry) {
                ((StressRecordEntry) recordModel).setRecords(manualRecords);
            }
        } else {
            this.manualRecord = null;
            this.recordModel = ManualDataUtils.createRecordModel(sportType, PaceFormatter.dayStartSeconds(defaultDate), deviceId);
        }
        onChartDataChanged();
    }

    /**
     * Despite the parameter name, this reads the fragment's argument Bundle. A null bundle only
     * resets defaultDate to today and leaves sportType, deviceId, manualRecord and needRequest
     * unchanged.
     */
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            defaultDate = (LocalDate) savedInstanceState.getSerializable("local_date");
            sportType = savedInstanceState.getInt("sport_type", 4);
            deviceId = savedInstanceState.getString("did");
            manualRecord = (DataManualModel) savedInstanceState.getSerializable("manual_record_value");
            needRequest = savedInstanceState.getBoolean("need_request", true);
            // the record's date wins, then the passed date, then today
            if (manualRecord != null) {
                // recordTime is in seconds and is turned into its calendar day.
                defaultDate = PaceFormatter.toLocalDateFromSeconds(manualRecord.recordTime);
            } else {
                if (defaultDate != null) {
                    return;
                }
                defaultDate = LocalDate.now();
            }
        } else {
            defaultDate = LocalDate.now();
        }
    }

    @Override
    protected void initView(View savedInstanceState) {
        // Arguments are read before any view is set, so the icon, title and unit match the sport
        // type.
        readArguments(getArguments());
        setStatusBarFontBlack(false);
        // The stress icon is the default; only TYPE_HEART_RATE swaps it.
        int icon = R.drawable.sport_item_stress;
        if (sportType == SportTypeUtils.TYPE_HEART_RATE) {
            icon = R.drawable.sport_item_heart_rate;
        }

        viewTitleView.setIconAndTitle(icon, SportTypeUtils.getLocalizedTypeName(sportType));
        if (manualRecord != null) {
            unitTxt.setText(ManualDataUtils.unitLabel(manualRecord.recordValue, sportType));
        }
        // Gives the chart an empty day model before any data arrives.
        this.recordModel = ManualDataUtils.createRecordModel(sportType, PaceFormatter.dayStartSeconds(defaultDate), deviceId);
        onChartDataChanged();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_rate_record_item;
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Reads the arguments on every show, which resets defaultDate and manualRecord from the
        // bundle before the new request.
        readArguments(getArguments());
        if (needRequest) {
            requestRecordData();
        }
    }

    /**
     * Wraps each ManualItem with the current sportType and sorts by DataManualModel's natural
     * order. An empty input gives an empty list; a null input throws at items.size().
     */
    public List<DataManualModel> toManualModels(List<ManualItem> items) {
        List<DataManualModel> list = new LinkedList<>();
        for (int i = 0, size = items.size(); i < size; i++) {
            ManualItem item = items.get(i);
            list.add(new DataManualModel(item, sportType));
        }

        Collections.sort(list);

        return list;
    }

    /**
     * Heart rate gets a fixed description, and other types get stressLabel of the value. INVISIBLE
     * hides the description but keeps its layout space. The unit text is left as it was when there
     * is no reading.
     */
    @Override
    protected void onChartDataChanged() {
        if (this.manualRecord != null) {
            valueView.setText(String.valueOf(manualRecord.recordValue));
            timeText.setText(getString(R.string.data_rate_record_time_desc, PaceFormatter.formatTimeOfDay(manualRecord.recordTime)));
            String description = null;
            if (sportType == SportTypeUtils.TYPE_HEART_RATE) {
                description = getString(R.string.data_rate_usual_desc);
            } else {
                description = StressChartEntries.stressLabel(manualRecord.recordValue);
            }
            recordText.setText(description);
            recordText.setVisibility(View.VISIBLE);
            unitTxt.setText(ManualDataUtils.unitLabel(manualRecord.recordValue, sportType));
        } else {
            valueView.setText("--");
            timeText.setText(getString(R.string.data_rate_no_manual_data));
            recordText.setVisibility(View.INVISIBLE);
        }

        // Runs on both branches with a null entry, the current model and index 0; listener is used
        // without a null check, so it has to be set before initView runs.
        listener.onChartDataSelected(null, this.recordModel, 0);
    }


}
