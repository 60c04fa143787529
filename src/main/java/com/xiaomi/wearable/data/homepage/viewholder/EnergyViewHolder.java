/*
 * Binds the energy card: an icon, a title with the remaining energy as a percentage, and a bar
 * chart built from the day's energy record. bind skips models from another day and applies a
 * normal or dimmed palette chosen by zeroMinute. It then builds 48 rate entries and takes the last
 * positive chart value as the shown figure, unless the report carries its own energy value.
 * Without a report, the title shows the sport name and an empty-energy message appears instead.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.RateEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.IconSize;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.ChartEntryFactory;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyEnergyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.EnergyReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class EnergyViewHolder extends BaseViewHolder {
    private Context context;
    private ImageView iconView;
    private TextView typeNameText;
    private TextView contentText;

    private CustomBarChart energyChart;
    private XAxisView xAxisView;
    private int dataCount;

    public EnergyViewHolder(View itemView, Context context) {
        super(itemView);
        iconView = itemView.findViewById(R.id.img_sport_type);
        typeNameText = itemView.findViewById(R.id.txt_sport_type_name);
        contentText = itemView.findViewById(R.id.txt_data_content_str);
        energyChart = itemView.findViewById(R.id.energy_chart);
        setBottomView(energyChart);
        xAxisView = itemView.findViewById(R.id.XAxisView);
        this.context = context;
        // Entry count passed to ChartEntryFactory when the chart entries are built.
        dataCount = 24 * 2;
    }

    public void bind(DataModel dataModel, LocalDate selectedDate, int zeroMinute) {
        LocalDate modelDate = PaceFormatter.toLocalDateFromSeconds(dataModel.timestamp);
        if (!PaceFormatter.isSameDay(selectedDate, modelDate)) {
            return;
        }

        int icon = SportTypeUtils.getSelectedDataIconRes(dataModel.type);
        int typeColor = SportTypeUtils.getSelectedTitleColorRes(dataModel.type);
        int contentColor = R.color.common_black;
        //color恢复
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.data_energy));

        // Icon margins depend on the sport type; only left and top come from IconSize, while right
        // and bottom are set to zero on the existing layout params.
        IconSize iconMargin = SportTypeUtils.getIconSize(dataModel.type);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        layoutParams.setMargins(iconMargin.left, iconMargin.top, 0, 0);

        // Dimmed case overrides the icon, title, content and axis colours, all taken from the
        // non-selected variants.
        if (!FitnessUtils.isZeroValue(zeroMinute)) {
            icon = SportTypeUtils.getDataIconRes(dataModel.type, false);
            typeColor = SportTypeUtils.getTitleColorRes(dataModel.type, false);
            contentColor = SportTypeUtils.getTitleColorRes(dataModel.type, false);
            xAxisView.setTxtColor(ColorUtil.getColor(R.color.black_20_transparent));
        }
        iconView.setImageResource(icon);

        DailyEnergyRecord dailyEnergyRecord = (DailyEnergyRecord) dataModel.record;
        if (dailyEnergyRecord == null) {
            // An empty record for the same timestamp lets the chart still be built when the model
            // has no record.
            dailyEnergyRecord = new DailyEnergyRecord(dataModel.timestamp);
        }
        List<RateEntry> rateEntries = ChartEntryFactory.buildRateEntries(dailyEnergyRecord, dataCount);
        energyChart.setEntryData(rateEntries);
        // Fallback figure is the last positive value among the built entries, used when no report
        // energy is available.
        int restEn = ChartEntryFactory.findLastPositiveValue(rateEntries);
        TimedDeviceData aggData = dataModel.dataBean;
        typeNameText.setTextColor(ColorUtil.getColor(typeColor));
        contentText.setTextColor(ColorUtil.getColor(contentColor));
        if (aggData != null) {
            final EnergyReport dailyAggReport = (EnergyReport) aggData;
            if (dailyAggReport.energy != null) {
                // Report energy overrides the chart fallback; for example, entries ending at 35
                // with a report energy of 60 show 60%.
                restEn = dailyAggReport.energy;
            }
            typeNameText.setText(String.format(context.getString(R.string.data_energy_rest_expression),
                    (restEn + "%")));
            // INVISIBLE rather than GONE keeps the content row's space in the layout.
            contentText.setVisibility(View.INVISIBLE);
        } else {
            final String sportName = SportTypeUtils.getTypeName(context, dataModel.type);
            typeNameText.setText(sportName);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(R.string.data_empty_energy);
        }
    }

}
