/*
 * Fills the step card with the step count, a progress view, a summary line and a bar chart of the
 * day's step record. The progress view is set to steps divided by the daily goal, and the summary
 * joins a step phrase, the formatted distance and the goal. bind picks colors and reads the
 * StepsReport, then hands the numbers to bindSteps for the text and progress, and finally builds
 * the chart entries. Unlike the other cards it has no date check, so every call rebinds.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.StepChartEntries;
import com.xiaomi.wearable.data.view.DataProgressView;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.StepsRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.StepsReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

public class StepViewHolder extends BaseViewHolder {
    /**
     * Fixed at 48 in the constructor and passed unchanged to stepBarEntries.
     */
    private int stepTarget;
    ImageView sportTypeImage;
    DataProgressView progressView;
    TextView stepCountText;
    TextView contentText;
    private CustomBarChart stepChart;
    private XAxisView xAxisView;

    public StepViewHolder(View itemView) {
        super(itemView);
        sportTypeImage = (ImageView) itemView.findViewById(R.id.img_sport_type);
        progressView = (DataProgressView) itemView.findViewById(R.id.dataProgressView);
        stepCountText = (TextView) itemView.findViewById(R.id.txt_data_step);
        contentText = (TextView) itemView.findViewById(R.id.txt_data_content_str);
        stepChart = (CustomBarChart) itemView.findViewById(R.id.step_chart);
        xAxisView = (XAxisView) itemView.findViewById(R.id.XAxisView);
        // Here the content text, not the chart, is registered as the bottom view.
        setBottomView(contentText);
        stepTarget = 48;
    }

    /**
     * Text starts white and turns black_20_transparent when isZeroValue(today) is false. The
     * summary reads step phrase, distance and target separated by commas. The goal is fetched
     * again here rather than derived from stepsProgress.
     */
    private void bindSteps(Context context, int steps, float stepsProgress, int distance, int today) {
        int stepsColor = ColorUtil.getColor(R.color.common_white);
        int stepsTxtColor = ColorUtil.getColor(R.color.common_white);
        if (!FitnessUtils.isZeroValue(today)) {
            stepsColor = ColorUtil.getColor(R.color.black_20_transparent);
            stepsTxtColor = ColorUtil.getColor(R.color.black_20_transparent);
        }
        stepCountText.setTextColor(stepsColor);
        contentText.setTextColor(stepsTxtColor);
        stepCountText.setText(String.valueOf(steps));

        int goal = FitnessUtils.dailyStepGoal();
        String goalStr = context.getResources().getQuantityString(R.plurals.common_unit_step_desc, goal, goal);
        String targetStr = String.format(context.getString(R.string.data_target_desc), goalStr);
        String distanceStr = FitnessUtils.formatDistance(context, distance);
        // Only the quantity is passed, so steps picks the plural form but no number is formatted
        // into the string.
        String vdStr = context.getResources().getQuantityString(R.plurals.unit_step_space, steps);
        String infoTxt = vdStr + ", " + distanceStr + ", " + targetStr;
        contentText.setText(infoTxt);
        // stepsProgress is not clamped here, so a value above 1 reaches the progress view
        // unchanged.
        progressView.setValue(stepsProgress);
    }


    public void bind(Context context, DataModel model, int today) {
        int defaultTypeDrawableId = SportTypeUtils.getSelectedDataIconRes(model.type);
        // White on translucent white is the default pair; the second pair replaces it when
        // isZeroValue(today) is false.
        progressView.setColors(ColorUtil.getColor(R.color.white_20_transparent), Color.WHITE);
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.common_white));
        int iconRes = defaultTypeDrawableId;
        if (!FitnessUtils.isZeroValue(today)) {
            iconRes = SportTypeUtils.getDataIconRes(model.type, false);
            progressView.setColors(ColorUtil.getColor(R.color.black_07_transparent), ColorUtil.getColor(R.color.common_progress_bg_color));
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
        }
        sportTypeImage.setImageResource(iconRes);
        TimedDeviceData deviceData = model.dataBean;
        int steps = 0;
        float stepsProgress = 0;
        int distance = 0;
        // Without a report, steps, progress and distance stay 0, giving a count of 0 and an empty
        // progress view.
        if (deviceData != null) {
            StepsReport stepsReport = (StepsReport) deviceData;
            steps = stepsReport.steps;
            // For example, 6000 steps against a goal of 8000 gives 0.75. A goal of 0 yields
            // Infinity through float division (NaN at 0 steps) rather than an exception.
            stepsProgress = (float) steps * 1.0f / (float) FitnessUtils.dailyStepGoal();
            distance = stepsReport.distance;
        }
        bindSteps(context, steps, stepsProgress, distance, today);

        // A missing record is replaced by an empty one for the model's timestamp. The chart is
        // updated only when that record's steps list is non-null; otherwise the previous bars
        // stay.
        StepsRecord stepsRecord = (StepsRecord) model.record;
        if (stepsRecord == null) {
            stepsRecord = new StepsRecord(model.timestamp);
        }
        if (stepsRecord != null && stepsRecord.steps != null) {
            List<RecyclerBarEntry> stepEntryList = StepChartEntries.stepBarEntries(stepsRecord, stepTarget);
            stepChart.setEntryData(stepEntryList);
        }


    }

}
