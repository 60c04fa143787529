/*
 * Shows one manual record opened from the list page, with a distribution chart, and lets the user
 * delete it. loadArguments reads the record and sport type and derives selectedDate from the
 * record time before the base class sets up its child RecordItemFragment, whose arguments come
 * from buildArguments. Deleting asks for confirmation and sends a delete request keyed by the
 * record's time. When that succeeds and the page is still attached, it returns to
 * DataManualFragment with the same range settings.
 */
package com.xiaomi.wearable.data.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.viewlib.banner.OnClickListener;
import com.xiaomi.wearable.common.widget.dialog.MLAlertDialog;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;
import com.xiaomi.wearable.data.sportbasic.BasicSportFragment;
import com.xiaomi.wearable.data.sportmodel.sport.hrzone.HrZoneHelper;
import com.xiaomi.wearable.data.util.ListEdgeMarker;
import com.xiaomi.wearable.data.view.DataDistributeView2;
import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import app.fitness.daily.cache.MutableEntry;
import app.fitness.data.FitnessDataRepository;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class RecordFragment extends BasicSportFragment<BaseSportChartFragment> {
    @BindView(R.id.dataTitleBar)
    DataTitleBarView dataTitleBarView;
    @BindView(com.hm.opuslib.R.id.scrollView)
    NestedScrollView scrollView;
    private final String TAG = "RecordFragment";
    /**
     * Record being shown; its recordTime supplies the date and is also the key used for deletion.
     */
    private DataManualModel manualRecord;
    private String dataTypeKey;
    private MLAlertDialog confirmDialog;
    private DataTitleSimpleView summaryView;
    private DataDistributeView2 distributeView;
    private TextView deleteButton;
    private TextView descView;

    @Override
    protected void updateChart(MutableEntry entity, LocalDate date, int firstVisibleDay) {
    }

    @Override
    protected void initView(View rootView) {
        // Arguments are loaded before the base initView, so sportType and selectedDate are already
        // set when it runs.
        loadArguments();
        super.initView(rootView);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // The record layout is inflated without a parent and then added to the bound scroll view,
        // so its views are looked up on contentView.
        View contentView = inflater.inflate(R.layout.fragment_rate_record, null, false);
        scrollView.addView(contentView);
        summaryView = contentView.findViewById(R.id.dataSimpleTitleView);
        distributeView = contentView.findViewById(R.id.distributeView);
        deleteButton = contentView.findViewById(R.id.action_delete_record);
        descView = contentView.findViewById(R.id.txt_desc);

        LinearLayout.LayoutParams distributeViewParams = (LinearLayout.LayoutParams) distributeView.getLayoutParams();
        List data;
        // Heart rate gets its own icon, a visible description, the heart rate zone list and a 65
        // dp bottom margin; every other sport uses the pressure list, a 25 dp margin and no
        // description.
        if (sportType == SportTypeUtils.TYPE_HEART_RATE) {
            summaryView.setIconAndTitle(R.drawable.rate_distribute, getString(R.string.data_rate_sport));
            descView.setVisibility(View.VISIBLE);
            data = HrZoneHelper.getRunRateDistributeList(mActivity);
            distributeViewParams.setMargins(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(25.0F),
                    DensityUtils.dp2px(20.0F), DensityUtils.dp2px(65.0F));
        } else {
            summaryView.setIconAndTitle(R.drawable.press_distribute, getString(R.string.press_distribute));
            descView.setVisibility(View.GONE);
            data = HrZoneHelper.getPressureDistributeList(mActivity);
            distributeViewParams.setMargins(DensityUtils.dp2px(20.0F), DensityUtils.dp2px(25.0F),
                    DensityUtils.dp2px(20.0F), DensityUtils.dp2px(25.0F));
        }
        ListEdgeMarker.markFirstAndLastPositive(data);
        distributeView.setModelList(data);

        // The page shows a single record, so the tabs, the calendar and the title bar clicks are
        // all turned off.
        dataTitleBarView.tabContainer.setVisibility(View.GONE);
        dataTitleBarView.calendarView.setVisibility(View.GONE);
        dataTitleBarView.setAllClickEnable(false);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onViewClick(View view) {
                // The dialog is built on the first click and then reused. Its negative button,
                // labelled with common_ok, starts the delete, while the positive one, labelled
                // with common_cancel, has no listener.
                if(confirmDialog == null) {
                    String confirmMsg = String.format(getString(R.string.data_record_delete_confirm),
                            SportTypeUtils.getLocalizedTypeName(sportType));
                    confirmDialog = new MLAlertDialog.Builder(mActivity)
                            .setHint("").setTitle3(confirmMsg)
                            .setNegativeButton(R.string.common_ok,
                                    (dialog, which) -> {
                                       deleteRecord(manualRecord.recordTime);
                                    })
                            .setPositiveButton(R.string.common_cancel, null)
                            .create();
                }
                confirmDialog.show();
            }
        });
    }

    private void deleteRecord(long time) {
        long timeZoneOffset = FitnessFileUtils.getTimeZoneOffset(System.currentTimeMillis());
        long offsetSecond = TimeUnit.MILLISECONDS.toSeconds(timeZoneOffset);
        // The data key is derived from sportType again at delete time; together with the once tag
        // and the record time, it identifies the entry to remove.
        dataTypeKey = SportTypeUtils.getManualDataKeyValue(sportType);
        FitnessDataModel.DelFitnessDataParam param =
                new FitnessDataModel.DelFitnessDataParam.Builder()
                        .tag("once")
                        .did(deviceId)
                        .zoneOffsetInSecond((int) offsetSecond)
                        .addDataToDel(dataTypeKey, time)
                        .build();
        FitnessDataRepository.getInstance().deleteFitnessData(param).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean t) {
                FitnessLogger.logInfo(TAG, "delManualHrRecord = " + t);
                // A null or false result counts as a failure, just like an error.
                if (!Boolean.TRUE.equals(t)) {
                    ToastUtil.showShortSafe(R.string.data_record_delete_fail);
                    return;
                }
                ToastUtil.showShortSafe(R.string.data_record_delete_success);
                // After a successful delete the page returns to the list. On failure it stays here
                // and shows a toast. The request is not cancelled when the user leaves, so the
                // delete still completes; only the return needs the page.
                if (isAdded()) {
                    returnToDataManual();
                }
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logInfo(TAG, "delManualHrRecord = ");
                ToastUtil.showShortSafe(R.string.data_record_delete_fail);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void returnToDataManual() {
        // The bundle uses the keys that DataManualFragment.readArguments reads; without the
        // calendar flag, that method takes local_date, so the list reopens on selectedDate and
        // tabPosition.
        Bundle bundle = new Bundle();
        bundle.putInt("sport_type", sportType);
        bundle.putString("did", deviceId);
        bundle.putSerializable("local_date", selectedDate);
        bundle.putInt("position", tabPosition);
        bundle.putInt("data_extend_value", dataExtendValue);
        // With CLEAR_TOP and SINGLE_TOP, Android brings back an existing instance of the target
        // activity and delivers the intent to it, instead of stacking a new one.
        gotoPageFinish(DataManualFragment.class, bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected Bundle buildArguments(BaseSportChartFragment fragment) {
        // The child fragment gets selectedDate both directly and in its bundle, along with the
        // record itself and need_request set to false.
        LocalDate requestDate = selectedDate;
        if (fragment != null) {
            fragment.selectedDate = requestDate;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("local_date", requestDate);
        bundle.putString("did", deviceId);
        bundle.putSerializable("manual_record_value", manualRecord);
        bundle.putBoolean("need_request", false);
        bundle.putInt("sport_type", sportType);
        // Building the arguments also refreshes the title bar for the same date.
        updateTitleBar(requestDate);
        return bundle;
    }

    @Override
    protected String getFragmentTag(int sportType) {
        return "RecordItemFragment";
    }

    @Override
    protected Class getFragmentClass(int sportType) {
        return RecordItemFragment.class;
    }

    @Override
    protected String formatTitleWithBrackets(String unit) {
        return unit;
    }

    @Override
    protected String getIntentFragmentName() {
        return RecordFragment.class.getName();
    }

    protected void loadArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            this.manualRecord = (DataManualModel) arguments.getSerializable("manual_record_value");
            // sport_type defaults to 4 here, while the list page uses 2; without a record,
            // selectedDate keeps whatever value the base class holds.
            this.sportType = arguments.getInt("sport_type", 4);
            if (manualRecord != null) {
                selectedDate = PaceFormatter.toLocalDateFromSeconds(manualRecord.recordTime);
            }
        }
    }
}
