/*
 * Binds the heart-rate card: an icon, a title with either the daily average or the last manual
 * reading, a content line with resting rate or manual update time, and a line chart of the day's
 * heart-rate record. bind skips models from another day and picks a normal or dimmed palette from
 * zeroMinute. It then branches on the report's runtime type to build the texts. The chart is drawn
 * only when the record is a DailyHrmRecord; otherwise it is made invisible but keeps its space.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.mpchart.RateCubicLineChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.RateDataUtil;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyHrmRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.HeartRateReport;
import com.xiaomi.wearable.fitness.getter.daily.report.ManualReport;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

import wearable.fitness.rate.chart.data.source.adapter.HeartRateRateSource;

public class HeartRateViewHolder extends BaseViewHolder {
    private Context context;
    private LocalDate date;

    private ImageView iconView;
    private TextView typeNameText;
    private TextView contentText;
    private RateCubicLineChart rateChart;
    private XAxisView xAxisView;

    public HeartRateViewHolder(View itemView, Context context, LocalDate date) {
        super(itemView);
        iconView = itemView.findViewById(R.id.img_sport_type);
        typeNameText = itemView.findViewById(R.id.txt_sport_type_name);
        contentText = itemView.findViewById(R.id.txt_data_content_str);

        rateChart = itemView.findViewById(R.id.rateLineChart);
        setBottomView(rateChart);
        xAxisView = itemView.findViewById(R.id.XAxisView);
        this.context = context;
        this.date = date;
    }

    /**
     * Builds 96 entries from the record, with the daily report wrapped in a HeartRateRateSource.
     * That report is null when the model carries a manual reading or no report at all.
     */
    private void bindRateChart(HeartRateReport dailyAggReport, DailyHrmRecord dailyHrmRecord,
                               int colorRateTitle, int colorRate) {
        final List<RateEntry> rateEntries = RateDataUtil.buildRateEntries(null,
                new HeartRateRateSource(dailyAggReport), dailyHrmRecord,
                96, true);
        // Both chart colours are passed as resource ids, not resolved colour ints.
        rateChart.setRateData(rateEntries, colorRateTitle, colorRate);
    }

    public void bind(DataModel dataModel, LocalDate selectedDate, int zeroMinute) {
        LocalDate modelDate = PaceFormatter.toLocalDateFromSeconds(dataModel.timestamp);
        if (!PaceFormatter.isSameDay(selectedDate, modelDate)) {
            return;
        }

        int icon = SportTypeUtils.getSelectedDataIconRes(dataModel.type);
        int titleColor = SportTypeUtils.getSelectedTitleColorRes(dataModel.type);
        int contentColor = R.color.common_black;
        // Chart colours start as rate_title_txt_color and switch to the transparent black
        // resources only in the dimmed case.
        int colorRateTitle = R.color.rate_title_txt_color;
        int colorRate = R.color.rate_title_txt_color;
        //color恢复
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.rate_title_txt_color));
        if (!FitnessUtils.isZeroValue(zeroMinute)) {
            icon = SportTypeUtils.getDataIconRes(dataModel.type, false);
            titleColor = SportTypeUtils.getTitleColorRes(dataModel.type, false);
            contentColor = SportTypeUtils.getTitleColorRes(dataModel.type, false);
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
            colorRateTitle = R.color.black_20_transparent;
            colorRate = R.color.black_15_transparent;
        }
        iconView.setImageResource(icon);
        TimedDeviceData aggData = dataModel.dataBean;
        HeartRateReport dailyAggReport = null;
        // Texts are collected in builders, so every branch ends in a setText call; a report of any
        // other type leaves both texts empty.
        StringBuilder typeNameBuilder = new StringBuilder();
        StringBuilder contentBuilder = new StringBuilder();
        if (aggData != null) {
            if (aggData instanceof HeartRateReport) {
                dailyAggReport = (HeartRateReport) aggData;
                // The average rate selects the plural form and also fills the number.
                String unitStr = this.context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc,
                        dailyAggReport.avgHrm, dailyAggReport.avgHrm);
                typeNameBuilder.append(String.format(this.context.getString(R.string.data_heart_rate_desc), unitStr));
                // Resting rate is optional; when it is null, the content line stays empty for a
                // HeartRateReport.
                if (dailyAggReport.rhrAvg != null) {
                    String text = this.context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc,
                            dailyAggReport.rhrAvg, dailyAggReport.rhrAvg);
                    contentBuilder.append(String.format(this.context.getString(R.string.data_rest_rate), text));
                }
            } else if (aggData instanceof ManualReport) {
                ManualReport manualReport = (ManualReport) aggData;
                // manualItem is read without a null check, so a ManualReport must carry one.
                ManualItem manualItem = manualReport.manualItem;
                String unitStr = this.context.getResources().getQuantityString(R.plurals.common_unit_heart_rate_desc,
                        manualItem.hrm, manualItem.hrm);
                typeNameBuilder.append(String.format(this.context.getString(R.string.data_heart_last_rate_desc), unitStr));
                // Manual branch shows when the reading was taken, formatted as a time of day.
                final String segment = String.format(this.context.getString(R.string.rate_manual_update_time),
                        PaceFormatter.formatTimeOfDay(manualItem.time));
                contentBuilder.append(segment);
            }
        } else {
            final String sportName = SportTypeUtils.getTypeName(context, dataModel.type);
            typeNameBuilder.append(sportName);
            final String content = this.context.getString(R.string.common_data_empty);
            contentBuilder.append(content);
        }
        typeNameText.setTextColor(ColorUtil.getColor(titleColor));
        contentText.setTextColor(ColorUtil.getColor(contentColor));
        typeNameText.setText(typeNameBuilder.toString());

        contentText.setText(contentBuilder.toString());
        DailyRecord record = dataModel.record;
        // A record of any other type, or no record, hides the chart with INVISIBLE so the card
        // keeps its height.
        if (record != null && record instanceof DailyHrmRecord) {
            rateChart.setVisibility(View.VISIBLE);
            DailyHrmRecord dailyHrmRecord = null;
            if (record != null) {
                dailyHrmRecord = (DailyHrmRecord) record;
            }
            if (dailyHrmRecord == null) {
                dailyHrmRecord = new DailyHrmRecord(dataModel.timestamp);
            }
            bindRateChart(dailyAggReport, dailyHrmRecord, colorRateTitle, colorRate);
        } else {
            rateChart.setVisibility(View.INVISIBLE);
        }
    }

}
