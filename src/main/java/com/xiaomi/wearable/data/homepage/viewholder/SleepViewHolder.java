/*
 * Fills one sleep card of a daily data list with a title holding the total sleep duration, a line
 * with the deep sleep duration or an empty-data message, and a sleep chart. bind does all the work
 * and calls showSleepTimes last, after the chart has been given the entries built from the day's
 * night sleep record. The first and last of those entries supply the start and end times shown
 * under the chart. When FitnessUtils.isZeroValue(today) is false, the icon, text and time-label
 * colors switch from the selected palette to the unselected one. Binding is skipped entirely when
 * the model's timestamp falls on a different day than the displayed date.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;
import com.xiaomi.viewlib.chart.mpchart.sleepchart.SleepChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.data.util.SleepDataUtil;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyNightSleepRecord;
import com.xiaomi.wearable.fitness.getter.daily.record.DailyRecord;
import com.xiaomi.wearable.fitness.getter.daily.report.SleepReport;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.joda.time.LocalDate;

public class SleepViewHolder extends BaseViewHolder {

    /**
     * Used for string resources in both bind and showSleepTimes.
     */
    private Context context;

    ImageView sportTypeImage;
    TextView sportTypeName;
    TextView contentText;
    private SleepChart sleepChart;
    TextView sleepStartText;
    TextView sleepEndText;
    RelativeLayout sleepTimeLayout;

    public SleepViewHolder(View itemView, Context context, LocalDate localDate) {
        super(itemView);
        sportTypeImage = (ImageView) itemView.findViewById(R.id.img_sport_type);
        sportTypeName = (TextView) itemView.findViewById(R.id.txt_sport_type_name);
        contentText = (TextView) itemView.findViewById(R.id.txt_data_content_str);
        sleepChart = (SleepChart) itemView.findViewById(R.id.recycler_sleep);
        setBottomView(sleepChart);
        sleepStartText = (TextView) itemView.findViewById(R.id.txt_sleep_start);
        sleepEndText = (TextView) itemView.findViewById(R.id.txt_sleep_end);
        sleepTimeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_sleep_time);
        this.context = context;
    }

    /**
     * Shows the first entry's start time and the last entry's end time, each formatted as HH:mm
     * and followed by a localized label, so a card might read 23:10 plus the sleep_start string. A
     * null or empty list hides the times with INVISIBLE, so the row keeps its space. A null entry
     * or segment leaves that text view showing whatever it held before.
     */
    private void showSleepTimes(List<SleepItemEntry> categoryList, int txtColor) {
        if (null == categoryList || categoryList.size() == 0) {
            sleepTimeLayout.setVisibility(View.INVISIBLE);
            sleepStartText.setVisibility(View.INVISIBLE);
            sleepEndText.setVisibility(View.INVISIBLE);
            return;
        }
        sleepTimeLayout.setVisibility(View.VISIBLE);
        sleepStartText.setVisibility(View.VISIBLE);
        sleepEndText.setVisibility(View.VISIBLE);
        sleepStartText.setTextColor(txtColor);
        sleepEndText.setTextColor(txtColor);
        SleepItemEntry firstEntry = categoryList.get(0);
        SleepItemEntry lastEntry = categoryList.get(categoryList.size() - 1);
        if (firstEntry != null && firstEntry.barSegment != null) {
            String startTime = PaceFormatter.formatTimestamp(firstEntry.barSegment.startTime, "HH:mm") + " " + context.getString(R.string.sleep_start);
            sleepStartText.setText(startTime);
        }
        if (lastEntry != null && lastEntry.barSegment != null) {
            String endTime = PaceFormatter.formatTimestamp(lastEntry.barSegment.endTime, "HH:mm") + " " + context.getString(R.string.sleep_end);
            sleepEndText.setText(endTime);
        }
    }

    public void bind(DataModel model, LocalDate displayLocalDate, int today) {
        long dataTime = model.timestamp;
        LocalDate dataLocalDate = PaceFormatter.toLocalDateFromSeconds(dataTime);
        // A model from another day leaves every view as the previous binding set it.
        if (!PaceFormatter.isSameDay(displayLocalDate, dataLocalDate)) {
            return;
        }
        int defaultTypeDrawableId = SportTypeUtils.getSelectedDataIconRes(model.type);
        int defaultTextColorId = SportTypeUtils.getSelectedTitleColorRes(model.type);
        int dataTextColor = R.color.common_black;
        int timeTxtColor = ColorUtil.getColor(R.color.sleep_xaixs_txt_color);
        int iconRes = defaultTypeDrawableId;
        int typeNameColor = defaultTextColorId;
        // timeTxtColor already holds a resolved color, while the other three hold resource ids
        // that ColorUtil resolves further down.
        if (!FitnessUtils.isZeroValue(today)) {
            iconRes = SportTypeUtils.getDataIconRes(model.type, false);
            typeNameColor = SportTypeUtils.getTitleColorRes(model.type, false);
            dataTextColor = SportTypeUtils.getTitleColorRes(model.type, false);
            timeTxtColor = ColorUtil.getColor(R.color.black_20_transparent);
        }
        sportTypeImage.setImageResource(iconRes);

        StringBuilder dataStringBuilder = new StringBuilder();
        TimedDeviceData deviceData = model.dataBean;
        String typeName = SportTypeUtils.getTypeName(context, model.type);
        // A data bean that is neither null nor a SleepReport appends nothing, so the title stays
        // the plain type name and the content text is blank.
        if (null != deviceData) {
            if (deviceData instanceof SleepReport) {
                SleepReport sleepReport = (SleepReport) deviceData;
                // A zero total counts as no sleep, so the empty message is shown and the time row
                // is removed with GONE. Otherwise the title becomes sleep_duration_desc filled
                // with the localized total.
                if (sleepReport.totalDuration != 0) {
                    String totalDuration = PaceFormatter.formatDurationLocalized(sleepReport.totalDuration);
                    typeName = String.format(context.getString(R.string.sleep_duration_desc), totalDuration);
                    // Whether the deep sleep line appears depends on nightDuration being nonzero,
                    // but the value it shows is deepDuration. When nightDuration is zero nothing
                    // is appended and the content text stays empty.
                    String nrm = (sleepReport.nightDuration != 0) ? String.format(context.getString(R.string.sleep_duration_deepsleep_desc), PaceFormatter.formatDurationLocalized(sleepReport.deepDuration)) : "";
                    dataStringBuilder.append(nrm);
                } else {
                    dataStringBuilder.append(context.getString(R.string.data_sleep_empty));
                    sleepTimeLayout.setVisibility(View.GONE);
                }
            }

        } else {
            dataStringBuilder.append(context.getString(R.string.data_sleep_empty));
            sleepTimeLayout.setVisibility(View.GONE);
        }

        sportTypeName.setTextColor(ColorUtil.getColor(typeNameColor));
        contentText.setTextColor(ColorUtil.getColor(dataTextColor));
        sportTypeName.setText(typeName);
        contentText.setText(dataStringBuilder.toString());

        // Only a DailyNightSleepRecord fills the chart; a null record or any other record type
        // falls through to hide both the chart and the time row. showSleepTimes runs after the
        // report branch, so a non-empty entry list shows the time row again even when the report
        // total was zero.
        DailyRecord dailyRecord = model.record;
        if (dailyRecord != null) {
            sleepChart.setVisibility(View.VISIBLE);
            if (dailyRecord instanceof DailyNightSleepRecord) {
                DailyNightSleepRecord sleepRecord = (DailyNightSleepRecord) dailyRecord;
                List<SleepItemEntry> sleepItemEntries = SleepDataUtil.buildSleepItems(sleepRecord);
                // The second argument is true exactly when isZeroValue(today) holds, the opposite
                // of the condition that switches the colors above.
                sleepChart.setSleepData(sleepItemEntries, FitnessUtils.isZeroValue(today));
                showSleepTimes(sleepItemEntries, timeTxtColor);
                return;
            }
        }
        sleepChart.setVisibility(View.INVISIBLE);
        sleepTimeLayout.setVisibility(View.GONE);
    }

}
