/*
 * Binds a card for one recorded sport session. The title joins the sport name with calories, a
 * count or a distance depending on the type, and the content line shows the duration and the start
 * and end times. Colours switch to the non-selected variants when zeroMinute is not a zero value.
 * Texts are written only when the model's report is a SportBasicReport; otherwise only the icon
 * and its margins change.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.data.bean.IconSize;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable.data.homepage.DataModel;
import com.xiaomi.wearable.data.util.FitnessUtils;
import com.xiaomi.wearable.fitness.getter.data.TimedDeviceData;
import com.xiaomi.wearable.fitness.getter.sport.report.SportBasicReport;
import com.xiaomi.wearable2.R;

/**
 * 运动有效数据  跑步，健腹 等
 */
public class SportViewHolder extends BaseViewHolder {
    ImageView iconView;
    TextView typeNameText;
    TextView contentText;
    View dividerView;

    public SportViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.img_sport_type);
        typeNameText = itemView.findViewById(R.id.txt_sport_type_name);
        contentText = itemView.findViewById(R.id.txt_data_content_str);
        dividerView = itemView.findViewById(R.id.data_item_divider);
    }

    public void bind(Context context, DataModel dataModel, int zeroMinute) {
        int sportDataIcon = SportTypeUtils.getSelectedDataIconRes(dataModel.type);
        int titleColor = SportTypeUtils.getSelectedTitleColorRes(dataModel.type);
        // titleColor holds a resource id and is resolved when applied, while contentColor is
        // already a colour int.
        int contentColor = ColorUtil.getColor(R.color.common_black);
        if (!FitnessUtils.isZeroValue(zeroMinute)) {
            sportDataIcon = SportTypeUtils.getDataIconRes(dataModel.type, false);
            titleColor = SportTypeUtils.getTitleColorRes(dataModel.type, false);
            contentColor = ColorUtil.getColor(R.color.black_20_transparent);
        }
        IconSize iconMargin = SportTypeUtils.getIconSize(dataModel.type);
        iconView.setImageResource(sportDataIcon);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // Only the left and top margins come from IconSize; right and bottom are set to zero.
        layoutParams.setMargins(iconMargin.left, iconMargin.top, 0, 0);

        TimedDeviceData aggData = dataModel.dataBean;
        final String sportName = SportTypeUtils.getTypeName(context, dataModel.type);
        String typeName = sportName;

        // instanceof is false for a null report, so a model without data leaves the previous texts
        // on a recycled holder.
        if (aggData instanceof SportBasicReport) {
            final SportBasicReport sportDailyAggReport = (SportBasicReport) aggData;
            switch (dataModel.type) {
                // 显示卡路里
                case 29:
                case 25:
                case 32:
                case 30:
                case 35:
                    // Null calories leave the title as the bare sport name; otherwise
                    // common_join_str joins the name with the plural calorie text.
                    if (sportDailyAggReport.calories != null)
                        typeName = context.getString(R.string.common_join_str, typeName,
                                context.getResources().getQuantityString(R.plurals.common_unit_calorie_desc,
                                        sportDailyAggReport.calories, sportDailyAggReport.calories));
                    break;
                // 显示次数
                case 31:
                case 33:
                    // Count comes from a per-type accessor on the report rather than from a field.
                    final Integer timeValue = sportDailyAggReport.getSportTimes(dataModel.type);
                    if (timeValue != null)
                        typeName = context.getString(R.string.common_join_str, typeName,
                                context.getResources().getQuantityString(R.plurals.common_unit_time_desc,
                                        timeValue, timeValue));
                    break;
                // 显示距离
                default:
                    // Every type not listed above shows distance, formatted by FitnessUtils from
                    // the raw integer, and a null distance keeps the bare name.
                    final Integer distance = sportDailyAggReport.distance;
                    if (distance != null)
                        typeName = context.getString(R.string.common_join_str, typeName,
                                FitnessUtils.formatDistance(context, distance));
                    break;
            }

            typeNameText.setTextColor(ColorUtil.getColor(titleColor));
            typeNameText.setText(typeName);

            // Content line joins the localized duration and the start-to-end range, both times in
            // 24-hour HH:mm, separated by a comma.
            final String time = String.format(context.getString(R.string.data_time_expression),
                    PaceFormatter.formatDurationLocalized(((SportBasicReport) aggData).duration));
            final String segment = String.format(context.getString(R.string.data_time_distance),
                    PaceFormatter.formatTimestamp(sportDailyAggReport.startTime, "HH:mm"),
                    PaceFormatter.formatTimestamp(sportDailyAggReport.endTime, "HH:mm"));
            contentText.setTextColor(contentColor);
            contentText.setText(time + ", " + segment);
        }
    }
}
