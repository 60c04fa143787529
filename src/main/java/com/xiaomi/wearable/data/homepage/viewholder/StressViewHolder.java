/*
 * Fills the stress card from either a daily StressReport or a ManualReport. The title shows an
 * average or a manual reading, the line under it shows a stress label or the manual update time,
 * and a bar chart shows the day's stress record. bind checks the date, picks colors by the
 * isZeroValue(today) switch, writes the two texts and then builds the chart entries, keeping a
 * copy of them through setStressEntries. With no data the title is the type name and the line
 * below is an empty-data message.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.StressEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.StressChartEntries;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyStressRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.ManualReport;
import com.xiaomi.wearable.fitness.getter.daily.report.StressReport;
import com.xiaomi.wearable.fitness.getter.data.ManualItem;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class StressViewHolder extends BaseViewHolder {
    private Context context;

    private ImageView sportTypeImage;
    private TextView sportTypeName;
    private TextView contentText;
    private CustomBarChart stressChart;
    private XAxisView xAxisView;

    /**
     * Refills the held list in place instead of swapping the reference, so the field keeps one
     * list object across binds. The argument must be non-null, since addAll reads it.
     */
    private void setStressEntries(List<StressEntry> stressEntries) {
        if (this.stressEntries == null) {
            this.stressEntries = new ArrayList<>();
        } else {
            this.stressEntries.clear();
        }
        this.stressEntries.addAll(stressEntries);
    }

    /**
     * Initialized here, so a newly constructed holder starts with an empty list.
     */
    private List<StressEntry> stressEntries = new ArrayList<>();

    /**
     * localDate is not stored; each bind receives its own date to compare against. Unlike the
     * other cards, no bottom view is registered here.
     */
    public StressViewHolder(View itemView, Context context, LocalDate localDate) {
        super(itemView);
        sportTypeImage = (ImageView) itemView.findViewById(R.id.img_sport_type);
        sportTypeName = (TextView) itemView.findViewById(R.id.txt_sport_type_name);
        contentText = (TextView) itemView.findViewById(R.id.txt_data_content_str);
        xAxisView = (XAxisView) itemView.findViewById(R.id.XAxisView);
        stressChart = (CustomBarChart) itemView.findViewById(R.id.stress_chart);
        this.context = context;
    }

    public void bind(DataModel model, LocalDate displayLocalDate, int today) {
        long dataTime = model.timestamp;
        LocalDate dataLocalDate = PaceFormatter.toLocalDateFromSeconds(dataTime);
        // A model from another day leaves the card as the previous binding set it.
        if (!PaceFormatter.isSameDay(displayLocalDate, dataLocalDate)) {
            return;
        }
        int defaultTypeDrawableId = SportTypeUtils.getSelectedDataIconRes(model.type);
        int defaultTextColorId = SportTypeUtils.getSelectedTitleColorRes(model.type);
        int dataTextColor = R.color.common_black;
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.press_chart));

        int iconRes = defaultTypeDrawableId;
        int typeNameColor = defaultTextColorId;
        // Switches the icon, both text colors and the x-axis label color from the selected palette
        // to the unselected one.
        if (!FitnessUtils.isZeroValue(today)) {
            iconRes = SportTypeUtils.getDataIconRes(model.type, false);
            typeNameColor = SportTypeUtils.getTitleColorRes(model.type, false);
            dataTextColor = SportTypeUtils.getTitleColorRes(model.type, false);
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
        }
        sportTypeImage.setImageResource(iconRes);
        TimedDeviceData deviceData = model.dataBean;
        StringBuilder dataStringBuilder = new StringBuilder();
        StringBuilder typeStringBuilder = new StringBuilder();
        // A bean of any type other than these two leaves both builders empty, which clears both
        // text views.
        if (deviceData != null) {
            if (deviceData instanceof StressReport) {
                StressReport stressReport = (StressReport) deviceData;
                // The title joins the avg label and the integer average through common_join_str.
                // The line beneath shows the label that stressLabel derives from that same
                // average.
                dataStringBuilder.append(context.getString(R.string.common_join_str, context.getString(R.string.stress_summary_avg), Integer.toString(stressReport.avgStress)));
                typeStringBuilder.append(StressChartEntries.stressLabel(stressReport.avgStress));
            } else if (deviceData instanceof ManualReport) {
                ManualReport manualReport = (ManualReport) deviceData;
                ManualItem manualItem = manualReport.manualItem;
                // The manual reading is shown under the localized name of type 7. Its time goes
                // through formatDateTimeStandard into rate_manual_update_time.
                dataStringBuilder.append(context.getString(R.string.common_join_str, SportTypeUtils.getLocalizedTypeName(7), Integer.toString(manualItem.stress)));
                String updateTime = String.format(context.getString(R.string.rate_manual_update_time), PaceFormatter.formatDateTimeStandard(manualItem.time));
                typeStringBuilder.append(updateTime);
            }
        } else {
            dataStringBuilder.append(SportTypeUtils.getTypeName(context, model.type));
            typeStringBuilder.append(context.getString(R.string.data_stress_empty));
        }
        sportTypeName.setTextColor(ColorUtil.getColor(typeNameColor));
        contentText.setTextColor(ColorUtil.getColor(dataTextColor));
        sportTypeName.setText(dataStringBuilder.toString());
        contentText.setText(typeStringBuilder.toString());

        // A missing record is replaced by an empty DailyStressRecord for the model's timestamp so
        // the chart is always reset. 48 is passed unchanged to stressBarEntries.
        DailyStressRecord stressRecord = (DailyStressRecord) model.record;
        if (stressRecord == null) {
            stressRecord = new DailyStressRecord(model.timestamp);
        }
        List<StressEntry> stressEntryList = StressChartEntries.stressBarEntries(stressRecord, 48);
        setStressEntries(stressEntryList);
        stressChart.setEntryData(stressEntryList);

    }

}
