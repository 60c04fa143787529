/*
 * Binds the PAI card: a title with the latest PAI value and a bar chart whose axis spans the
 * selected date and the six days before it. With no record, the chart is hidden and an empty-data
 * text is shown. With a PaiRecord, entries are re-positioned so the first list item lands at the
 * right edge. A record of any other type leaves the views as they were.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.viewlib.chart.entrys.PaiEntry;
import com.xiaomi.viewlib.chart.mpchart.barchart.CustomBarChart;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.view.XAxisView;
import com.xiaomi.wearable.fitness.getter.daily.record.PaiRecord;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * PAI
 */
public class PaiViewHolder extends BaseViewHolder {
    private static final String TAG = "PaiContentViewHolder";

    private ImageView iconView;
    private TextView paiText;

    private CustomBarChart paiChart;
    private TextView emptyText;
    private XAxisView xAxisView;

    public PaiViewHolder(View itemView, Context context) {
        super(itemView);
        iconView = itemView.findViewById(R.id.img_sport_type);
        paiText = itemView.findViewById(R.id.txt_data_pai);
        paiChart = itemView.findViewById(R.id.pai_chart);
        xAxisView = itemView.findViewById(R.id.XAxisView);
        emptyText = itemView.findViewById(R.id.txt_empty_data);
    }

    /**
     * This card always uses the selected icon variant and has no dimmed state.
     */
    private void bindIcon(int type) {
        int iconRes = SportTypeUtils.getSelectedDataIconRes(type);
        iconView.setImageResource(iconRes);
    }

    /**
     * Only the axis ends are labelled, six days before the selected date on the left and the
     * selected date on the right, with the middle label hidden.
     */
    private void bindXAxis(LocalDate localDate) {
        xAxisView.setTxtColor(ColorUtil.getColor(R.color.color_6d77ff));
        xAxisView.hideText2();
        xAxisView.setTxtXAxis1(PaceFormatter.formatMonthDayShort(localDate.minusDays(6)));
        xAxisView.setTxtXAxis3(PaceFormatter.formatMonthDayShort(localDate));
    }

    public void bind(DataModel dataModel, LocalDate selectedLocalDate, Context context) {
        bindIcon(dataModel.type);
        // With no record, the chart collapses while the axis keeps its space and the title shows
        // the bare name.
        if (dataModel.record == null) {
            paiText.setText(context.getString(R.string.pai_name));
            paiChart.setVisibility(View.GONE);
            xAxisView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            if (dataModel.record instanceof PaiRecord) {
                paiChart.setVisibility(View.VISIBLE);
                PaiRecord paiRecord = (PaiRecord) dataModel.record;
                List<PaiEntry> paiEntries = new ArrayList<>();
                // Entries are changed in place: index 0 gets x 6 and index 6 gets x 0, which
                // places index 0 at the right edge, matching the latest value read below. Any
                // index past 6 gets a negative x.
                for (int i = 0; i < paiRecord.paiEntries.size(); i++) {
                    PaiEntry barEntry = paiRecord.paiEntries.get(i);
                    // 反转 x 坐标
                    barEntry.setX(6f - i);
                    paiEntries.add(paiRecord.paiEntries.get(i));
                }

                paiChart.setBarEntries(paiEntries, 100.0f);
                emptyText.setVisibility(View.GONE);

                // Reads index 0 as the latest value and truncates it to an int, so 42.7 shows as
                // 42. An empty entries list throws IndexOutOfBoundsException here.
                PaiEntry latest = paiRecord.paiEntries.get(0);
                paiText.setText(context.getString(R.string.pai_name) + " " + (int) latest.getY());
                xAxisView.setVisibility(View.VISIBLE);
                bindXAxis(selectedLocalDate);
            }
        }
    }
}
