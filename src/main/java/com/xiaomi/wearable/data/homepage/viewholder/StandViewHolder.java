/*
 * Fills the standing card with a title showing the day's stand count as a plural phrase, the
 * localized type name below it, and a bar chart built from the day's stand report. With no report
 * the texts swap roles, showing the type name on top and an empty-data message below. In that case
 * the chart is drawn from a new report for the model's timestamp, so earlier bars are replaced.
 * Colors follow the same isZeroValue(today) switch as the other cards and also cover the x-axis
 * label color.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.DayBarEntries;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.report.ValidStandReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class StandViewHolder extends BaseViewHolder {

    private ImageView sportTypeImage;
    private TextView sportTypeName;
    private TextView contentText;
    private CustomBarChart standChart;
    private XAxisView xAxisView;
    private Context context;

    /**
     * The chart is registered as this card's bottom view through setBottomView.
     */
    public StandViewHolder(View itemView, Context context) {
        super(itemView);
        sportTypeImage = (ImageView) itemView.findViewById(R.id.img_sport_type);
        sportTypeName = (TextView) itemView.findViewById(R.id.txt_sport_type_name);
        contentText = (TextView) itemView.findViewById(R.id.txt_data_content_str);
        standChart = (CustomBarChart) itemView.findViewById(R.id.stand_chart);
        setBottomView(standChart);
        xAxisView = (XAxisView) itemView.findViewById(R.id.XAxisView);
        this.context = context;
    }

    public void bind(DataModel model, LocalDate displayLocalDate, int today) {
        long dataTime = model.timestamp;
        LocalDate dataLocalDate = PaceFormatter.toLocalDateFromSeconds(dataTime);
        // Models dated on another day are ignored, leaving the previous binding in place.
        if (!PaceFormatter.isSameDay(displayLocalDate, dataLocalDate)) {
            return;
        }
        int defaultTypeDrawableId = SportTypeUtils.getSelectedDataIconRes(model.type);
        int defaultTextColorId = SportTypeUtils.getSelectedTitleColorRes(model.type);
        int dataTextColor = R.color.common_black;
        // Set first to the display color, then overwritten below when isZeroValue(today) is false.
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.stand_chart_display));

        int iconRes = defaultTypeDrawableId;
        int typeNameColor = defaultTextColorId;
        if (!FitnessUtils.isZeroValue(today)) {
            iconRes = SportTypeUtils.getDataIconRes(model.type, false);
            typeNameColor = SportTypeUtils.getTitleColorRes(model.type, false);
            dataTextColor = SportTypeUtils.getTitleColorRes(model.type, false);
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
        }
        sportTypeImage.setImageResource(iconRes);
        TimedDeviceData deviceData = model.dataBean;
        sportTypeName.setTextColor(ColorUtil.getColor(typeNameColor));
        contentText.setTextColor(ColorUtil.getColor(dataTextColor));

        ValidStandReport standReport = null;
        if (deviceData != null) {
            // Any non-null bean is cast straight to ValidStandReport. count serves as both the
            // plural quantity and the format argument, so a count of 5 selects the plural form and
            // prints 5.
            standReport = (ValidStandReport) deviceData;
            int count = standReport.count;
            String quantityText = context.getResources().getQuantityString(R.plurals.common_unit_time_desc, count, count);
            sportTypeName.setText(quantityText);
            contentText.setText(SportTypeUtils.getLocalizedTypeName(model.type));
        } else {
            sportTypeName.setText(SportTypeUtils.getLocalizedTypeName(model.type));
            contentText.setText(R.string.data_standing_empty);
        }

        // An empty report built from the model's timestamp is used when none was given, so
        // dayBarEntries always receives a report and the chart is reset for a day without data.
        if (standReport == null) {
            standReport = new ValidStandReport(model.timestamp);
        }
        List<RecyclerBarEntry> stepEntryList = DayBarEntries.dayBarEntries(standReport);
        standChart.setEntryData(stepEntryList);
    }

}
