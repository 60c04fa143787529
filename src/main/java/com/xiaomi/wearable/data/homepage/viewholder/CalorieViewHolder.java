/*
 * Binds one calorie card for the selected day: a progress ring against the daily calorie goal,
 * today's calories, the basic-calorie total, and a bar chart built from the day's calorie record.
 * bind first drops any model whose timestamp falls on a different day. It then chooses a normal or
 * dimmed palette from zeroMinute, fills the texts through bindCalorieData, and finally hands the
 * record to CalorieChartHelper for the chart entries. The model's report and record are cast to
 * the calorie types, so only calorie models can be passed here.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.common.util.NumberFormatUtil;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.DrawableUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.CalorieChartHelper;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.DataProgressView;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.CaloriesRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.CaloriesReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class CalorieViewHolder extends BaseViewHolder {
    private Context context;

    private ImageView sportIcon;
    private DataProgressView progressView;
    private TextView calorieText;
    private TextView contentText;

    private View dividerView;
    private TextView totalCalorieText;
    private TextView totalCalorieDescText;

    private CustomBarChart calorieChart;
    private XAxisView xAxisView;
    /**
     * Entry count requested from CalorieChartHelper; the constructor sets it to 24 * 2 = 48.
     */
    private int dataCount;

    public CalorieViewHolder(View itemView, Context context) {
        super(itemView);
        sportIcon = itemView.findViewById(R.id.img_sport_type);
        progressView = itemView.findViewById(R.id.dataProgressView);
        calorieText = itemView.findViewById(R.id.txt_data_calorie);
        contentText = itemView.findViewById(R.id.txt_data_content_str);

        dividerView = itemView.findViewById(R.id.data_item_divider);
        totalCalorieText = itemView.findViewById(R.id.txt_total_calorie);
        totalCalorieDescText = itemView.findViewById(R.id.txt_total_calorie_desc);

        calorieChart = itemView.findViewById(R.id.calorie_chart);
        xAxisView = itemView.findViewById(R.id.XAxisView);
        // Registering the chart as the bottom view lets code that only holds a BaseViewHolder
        // reach it.
        setBottomView(calorieChart);
        this.context = context;
        dataCount = 24 * 2;
    }

    /**
     * Divider and both basic-calorie texts are always shown or hidden together.
     */
    private void setCalorieVisibility(int visibility) {
        dividerView.setVisibility(visibility);
        totalCalorieText.setVisibility(visibility);
        totalCalorieDescText.setVisibility(visibility);
    }

    /**
     * Dimmed case applies when FitnessUtils does not treat zeroMinute as a zero value: every text
     * then uses black_20_transparent and the left drawable switches to its disconnect variant.
     * Otherwise the texts are white and the description is white_80_transparent.
     */
    private void bindCalorieData(int basicCalorie, int todayCalorie, float targetPercent, int zeroMinute) {
        int color = ColorUtil.getColor(R.color.common_white);
        int descColor = ColorUtil.getColor(R.color.white_80_transparent);
        int drawable = R.drawable.data_calorie_drawable_left;
        if (!FitnessUtils.isZeroValue(zeroMinute)) {
            color = ColorUtil.getColor(R.color.black_20_transparent);
            descColor = color;
            drawable = R.drawable.data_calorie_drawable_left_disconnect;
        }
        DrawableUtil.setLeftDrawable(context, totalCalorieDescText, drawable);
        calorieText.setTextColor(color);
        contentText.setTextColor(color);
        totalCalorieText.setTextColor(color);
        totalCalorieDescText.setTextColor(descColor);

        calorieText.setText(NumberFormatUtil.format(todayCalorie));

        int calorieTarget = FitnessUtils.dailyCalorieGoal();
        // The first goal argument picks the plural form and the second fills the number.
        String unitStr = context.getResources().getQuantityString(R.plurals.common_unit_calorie_desc,
                calorieTarget, calorieTarget);

        String targetDesc = String.format(context.getString(R.string.data_target_desc), unitStr);
        // Joins the unit word, the target description and the activity label; here the goal only
        // selects the plural form and is given no format argument.
        String target = String.format(context.getString(R.string.data_calories_target_join_str),
                context.getResources().getQuantityString(R.plurals.common_unit_calorie,
                        FitnessUtils.dailyCalorieGoal()), targetDesc, context.getString(R.string.data_activity_calorie));
        contentText.setText(target);

        // Basic total is formatted like the goal, with its own value choosing the plural form.
        String unit = context.getResources().getQuantityString(R.plurals.common_unit_calorie_desc,
                basicCalorie, basicCalorie);
        totalCalorieText.setText(String.format(context.getString(R.string.data_calorie_basic_amount), unit));
        progressView.setValue(targetPercent);
    }

    /**
     * Returns before touching any view when the model's day differs from selectedLocalDate, so a
     * recycled holder keeps what an earlier bind showed.
     */
    public void bind(DataModel dataModel, LocalDate selectedLocalDate, int zeroMinute) {
        LocalDate modelDate = PaceFormatter.toLocalDateFromSeconds(dataModel.timestamp);
        if (!PaceFormatter.isSameDay(selectedLocalDate, modelDate)) {
            return;
        }

        int icon = SportTypeUtils.getSelectedDataIconRes(dataModel.type);
        // Normal palette is set first and only overwritten in the dimmed case, so colours from a
        // previous bind do not carry over.
        dividerView.setBackgroundColor(ColorUtil.getColor(R.color.white_40_transparent));
        progressView.setColors(ColorUtil.getColor(R.color.white_20_transparent), Color.WHITE);
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.common_white));
        if (!FitnessUtils.isZeroValue(zeroMinute)) {
            icon = SportTypeUtils.getDataIconRes(dataModel.type, false);
            dividerView.setBackgroundColor(ColorUtil.getColor(R.color.black_02_transparent));
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
            progressView.setColors(ColorUtil.getColor(R.color.black_07_transparent),
                    ColorUtil.getColor(R.color.common_progress_bg_color));
        }
        sportIcon.setImageResource(icon);

        // Defaults for a missing report: zero calories, zero progress, and the basic-calorie row
        // hidden.
        float percentage = 0.0f;
        int todayCalories = 0;
        int totalBasicCalories = 0;
        TimedDeviceData aggData = dataModel.dataBean;
        if (aggData != null) {
            final CaloriesReport caloriesReport = (CaloriesReport) aggData;
            todayCalories = caloriesReport.calories;
            // Progress is a fraction, not a percent: 600 calories against a 400 goal gives 1.5.
            // Because this is float division, a goal of 0 yields Infinity, or NaN when calories
            // are also 0.
            percentage = todayCalories * 1.0f / FitnessUtils.dailyCalorieGoal();
            totalBasicCalories = caloriesReport.totalCal;
            // Basic-calorie row appears only when the report carries a positive total.
            setCalorieVisibility(totalBasicCalories > 0 ? View.VISIBLE : View.GONE);
        } else {
            setCalorieVisibility(View.GONE);
        }
        bindCalorieData(totalBasicCalories, todayCalories, percentage, zeroMinute);
        // A missing record is replaced by an empty one for the same timestamp before the items
        // check.
        CaloriesRecord caloriesRecord = (CaloriesRecord) dataModel.record;
        if (caloriesRecord == null) {
            caloriesRecord = new CaloriesRecord(dataModel.timestamp);
        }

        // When items is null the chart is not updated and keeps its previous entries.
        if (caloriesRecord.items != null) {
            List<RecyclerBarEntry> hourlyCaloriesEntries = CalorieChartHelper.buildHourlyCalorieEntries(caloriesRecord, dataCount);
            calorieChart.setEntryData(hourlyCaloriesEntries);
        }
    }
}
