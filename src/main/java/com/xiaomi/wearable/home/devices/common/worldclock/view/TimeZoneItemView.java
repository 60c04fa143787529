/*
 * Shows one world-clock row: city name, a description of the local time, a clock running in the
 * item's time zone and an AM/PM label. The constructor inflates the row layout into this view, and
 * findViews then fills the child fields by id. Because of that, bindItem and setTimeVisible can be
 * called as soon as construction returns.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.common.view.TimeView;
import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable2.R;

public class TimeZoneItemView extends RelativeLayout {
    @BindView(R.id.tv_city_name)
    TextView tvCityName;
    @BindView(R.id.tv_time_desc)
    TextView tvTimeDesc;
    @BindView(R.id.tv_time)
    TimeView tvTime;
    @BindView(R.id.time_pm_am)
    TextView tvTimeAmPm;

    Context context;

    public TimeZoneItemView(Context context) {
        this(context, null);
    }

    public TimeZoneItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeZoneItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_item_time_zone, this);
        this.context = context;
        findViews();
    }


    private void findViews() {
        tvCityName = findViewById(R.id.tv_city_name);
        tvTimeDesc = findViewById(R.id.tv_time_desc);
        tvTime = findViewById(R.id.tv_time);
        tvTimeAmPm = findViewById(R.id.time_pm_am);
    }


    public void bindItem(TimeZoneItem item) {
        tvCityName.setText(item.getName());
        tvTimeDesc.setText(item.formatLocalTimeDescription(context));
        tvTime.setTimeZone(item.timeZone);
        // When the system uses 24-hour format the AM/PM label is hidden. Otherwise it is formatted
        // once with the "aa" pattern for the current moment in the item's zone, and it is not set
        // again until the next bindItem call.
        if (DateFormat.is24HourFormat(context)) {
            tvTimeAmPm.setVisibility(View.GONE);
        } else {
            tvTimeAmPm.setVisibility(View.VISIBLE);
            String amPm = PaceFormatter.formatNowInZone(item.timeZone, "aa");
            tvTimeAmPm.setText(amPm);
        }
    }

    /**
     * Takes a View visibility constant and applies it to both the clock and the AM/PM label.
     */
    public void setTimeVisible(int visible) {
        tvTime.setVisibility(visible);
        tvTimeAmPm.setVisibility(visible);
    }
}
