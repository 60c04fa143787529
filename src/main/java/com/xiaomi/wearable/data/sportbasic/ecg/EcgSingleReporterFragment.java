/*
 * Shows one ECG measurement: a summary, five metric detail rows and the measurement time, all
 * taken from the fragment arguments. The raw sample series comes from the "ecg_record" argument.
 * When that argument is absent, the series is fetched from the fitness data store and decoded from
 * bytes in three-byte steps. The report button forwards the series and timestamp to
 * EcgReportPdfActivity, and the title image closes the screen.
 */
package com.xiaomi.wearable.data.sportbasic.ecg;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ByteUtils;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.sportbasic.ecg.view.EcgItemExplainView;
import com.xiaomi.wearable.data.sportbasic.ecg.view.EcgSummaryView;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;
import com.xiaomi.wearable2.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import app.fitness.data.FitnessDataRepository;

public class EcgSingleReporterFragment extends BaseFragment {
    private static final String TAG = "EcgSingleReporterFragment";
    @BindView(R.id.layout_ecg_result)
    View layoutEcgResult;
    @BindView(R.id.txt_desc)
    TextView titleDesc;
    @BindView(R.id.ecg_summary_view)
    EcgSummaryView ecgSummaryView;
    @BindView(R.id.layout_avg_heart_detail)
    EcgItemExplainView avgHeartDetailView;
    @BindView(R.id.layout_mental_stress_detail)
    EcgItemExplainView mentalStressDetailView;
    @BindView(R.id.layout_physical_fatigue_detail)
    EcgItemExplainView physicalFatigueDetailView;
    @BindView(R.id.layout_excitability_index_detail)
    EcgItemExplainView excitabilityIndexDetailView;
    @BindView(R.id.layout_hr_variability_detail)
    EcgItemExplainView hrVariabilityDetailView;

    /**
     * Kept from the "time_stamp" argument so OnClick can forward it to the PDF screen.
     */
    private long timeStamp;
    /**
     * Null until either the argument or processFdsData supplies it; OnClick ignores the report
     * button while it is null.
     */
    private ArrayList<Integer> realTimeValues;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ecg_single_reporter;
    }

    @Override
    protected boolean showTitleLine() {
        return false;
    }

    @Override
    protected void initView(View view) {
        bindReportData();
    }

    private void bindReportData() {
        final EcgSingleReporter ecgSingleReporter = (EcgSingleReporter) getArguments().getSerializable("ecg_report");
        // A missing report closes the screen before any view is filled or any data is fetched.
        if (ecgSingleReporter == null) {
            LogUtils2.logInfo(TAG, "init ecgSingleReporter=null");
            finish();
            return;
        }
        bindTimeStamp();
        ecgSummaryView.setContent(ecgSingleReporter);
        // Each detail view receives its own type code, 1 to 5, together with the matching metric
        // from the report.
        avgHeartDetailView.bind(1, ecgSingleReporter.avgHeart);
        mentalStressDetailView.bind(2, ecgSingleReporter.mentalStress);
        physicalFatigueDetailView.bind(3, ecgSingleReporter.physicalFatigue);
        excitabilityIndexDetailView.bind(4, ecgSingleReporter.excitabilityIndex);
        hrVariabilityDetailView.bind(5, ecgSingleReporter.heartRateVariability);

        realTimeValues = getArguments().getIntegerArrayList("ecg_record");
        // The data store is queried only when the caller did not pass the series directly.
        if (realTimeValues == null) {
            loadFdsData();
        }
    }

    private void bindTimeStamp() {
        timeStamp = getArguments().getLong("time_stamp", 0L);
        String ecgTitle = "";
        // A missing, zero or negative timestamp leaves the title description empty.
        if (timeStamp > 0L) {
            ecgTitle = PaceFormatter.formatTimestamp(timeStamp, "yyyy-MM-dd HH:mm");
        }
        titleDesc.setText(ecgTitle);
    }


    private void loadFdsData() {
        showLoading();
        String did = getArguments().getString("did");
        long timeStamp = getArguments().getLong("time_stamp");
        int timezone = getArguments().getInt("time_zone");
        FitnessDataRepository dataRepository = FitnessDataRepository.getInstance();
        // The subscription is not kept. onNext decodes the bytes and hides the loading indicator;
        // onError hides it and closes the screen.
        dataRepository.getStoreData(did, buildFdsRequest(timeStamp, timezone)).subscribe(new Observer<byte[]>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(byte[] bytes) {
                processFdsData(bytes);
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                FitnessLogger.logDebug(TAG, "getFDSStoreData", e);
                cancelLoading();
                finish();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private FdsQuery buildFdsRequest(long timestamp, int timezone) {
        FdsQuery.Builder builder = new FdsQuery.Builder();
        // The timestamp is narrowed to int by the cast; the other query fields are fixed
        // constants.
        builder.setTimeStamp((int) timestamp).setTimeZone(timezone).setDailyType(31).setSubType(0).setVersion(1);
        return builder.build();
    }

    private void processFdsData(byte[] data) {
        // The list is set to empty before any check, so after a null or short payload the report
        // button opens the PDF screen with an empty series, which then finishes at once.
        realTimeValues = new ArrayList<>();
        if (data == null || data.length < 3) {
            return;
        }

        final int length = data.length;
        // Samples start at offset 9 and take three bytes each, and the method returns as soon as a
        // whole triple no longer fits. With 15 bytes it reads at offsets 9 and 12, giving two
        // samples. With 14 bytes the triple at 12 does not fit, so only one sample is kept and the
        // method returns before logging.
        int i = 9; //valid value start index
        byte[] bytes = new byte[4];
        while (i < length) {
            if ((i + 2) >= length) {
                return;
            }

            //every 3bytes for a real-time value
            byte[] realTimeBytes = ByteUtils.subBytes(data, i, i + 1);
            // The top two buffer bytes are zeroed, and the two bytes taken at offset i fill the
            // lower two before conversion; the third byte of each triple is not read.
            bytes[0] = bytes[1] = 0;
            bytes[2] = realTimeBytes[0];
            bytes[3] = realTimeBytes[1];

            int realTime = ByteUtils.bytesToInt(bytes, false);
            i += 3;
            realTimeValues.add(realTime);
        }
        FitnessLogger.logVerbose(TAG, "processEcgFDSData realTimeValues size = " + realTimeValues.size());
    }

    @OnClick({R.id.img_title, R.id.btn_check_ecg_report_pdf})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_title:
                finish();
                break;
            case R.id.btn_check_ecg_report_pdf:
                // While the series is still loading, the tap is dropped rather than opening the
                // PDF screen without data.
                if (realTimeValues == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), EcgReportPdfActivity.class);
                intent.putIntegerArrayListExtra(EcgReportPdfActivity.REAL_TIME_VALUE_LIST_KEY, realTimeValues);
                intent.putExtra("time_stamp", timeStamp);
                startActivity(intent);
                break;
        }
    }
}
