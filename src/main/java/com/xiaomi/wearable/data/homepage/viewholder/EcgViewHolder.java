/*
 * Binds an ECG summary card with the report time, average heart rate, fatigue and stress scores,
 * and two status labels from indicator lookups. bind returns without changes when the model has no
 * report or belongs to a different day than the selected date. Otherwise it casts the report to
 * DailyEcgReport and writes every text.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.sportbasic.ecg.model.ExcitabilityIndicator;
import com.xiaomi.wearable.data.sportbasic.ecg.model.HrVariabilityIndicator;
import com.xiaomi.wearable.fitness.getter.daily.report.DailyEcgReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import org.joda.time.LocalDate;

public class EcgViewHolder extends BaseViewHolder {
    private Context context;
    private TextView timestampText;
    private TextView avgHeartRateText;
    private TextView physicalFatigueText;
    private TextView mentalStressText;
    private TextView excitabilityText;
    private TextView hrVariabilityText;

    public EcgViewHolder(View itemView) {
        super(itemView);
        // Context is taken from the item view itself rather than passed in, as the other holders
        // do.
        this.context = itemView.getContext();
        timestampText = itemView.findViewById(R.id.tv_ecg_timestamp);
        avgHeartRateText = itemView.findViewById(R.id.tv_avg_heart_rate);
        physicalFatigueText = itemView.findViewById(R.id.tv_physical_fatigue);
        mentalStressText = itemView.findViewById(R.id.tv_mental_stress);
        excitabilityText = itemView.findViewById(R.id.tv_excitability_index);
        hrVariabilityText = itemView.findViewById(R.id.tv_hr_variability);
    }

    public void bind(DataModel dataModel, LocalDate selectedLocalDate) {
        TimedDeviceData dataBean = dataModel.dataBean;
        // Both early returns leave the previous texts in place on a recycled holder.
        if (dataBean == null) {
            return;
        }
        LocalDate modelDate = PaceFormatter.toLocalDateFromSeconds(dataModel.timestamp);
        if (!PaceFormatter.isSameDay(selectedLocalDate, modelDate)) {
            return;
        }
        DailyEcgReport report = (DailyEcgReport) dataBean;
        // Shows year-month-day followed by the 24-hour hour and minute.
        String timeFormat = PaceFormatter.formatTimestamp(report.timeStamp, "yyyy-MM-dd HH:mm");
        timestampText.setText(timeFormat);
        String heartRateUnit = context.getResources().getString(R.string.ecg_heart_rate_unit);
        // The number is concatenated directly with the localized unit string, so any spacing must
        // come from the resource.
        avgHeartRateText.setText(report.avgHrm + heartRateUnit);
        String unit = context.getResources().getString(R.string.common_fen_unit);
        // Physical fatigue and mental stress share the same score unit string.
        physicalFatigueText.setText(report.physicalFatigue + unit);
        mentalStressText.setText(report.mentalStress + unit);
        // Raw index values are mapped to an indicator, and its status text is shown instead of the
        // number.
        ExcitabilityIndicator excitabilityIndicator = ExcitabilityIndicator.obtain(report.excitabilityIndex);
        excitabilityText.setText(excitabilityIndicator.getStatusText());
        HrVariabilityIndicator hrVariabilityIndicator = HrVariabilityIndicator.obtain(report.hrVariability);
        hrVariabilityText.setText(hrVariabilityIndicator.getStatusText());
    }
}
