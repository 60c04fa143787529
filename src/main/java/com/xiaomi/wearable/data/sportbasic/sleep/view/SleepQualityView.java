/*
 * Compound view that inflates a fixed layout and shows a sleep quality score, its name and a
 * description. The three text views are looked up in onFinishInflate, so showQuality only works
 * after inflation has finished.
 */
package com.xiaomi.wearable.data.sportbasic.sleep.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xiaomi.wearable.common.util.SpanUtils;
import com.xiaomi.wearable2.R;

import modules.shared.wear.data.sport.util.SportDisplayUtils;

public class SleepQualityView extends LinearLayout {
    TextView descView;
    TextView titleView;
    TextView fractionView;
    Context context;

    public SleepQualityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_quality_view, this);
    }

    /**
     * The score is highlighted inside the score-plus-unit text: quality "85" with unit "pts" gives
     * "85pts" with "85" styled. In simple mode the title is hidden, and the whole view as well
     * when desc is null.
     */
    public void showQuality(String quality, String qualityName, String unit, String desc) {
        String fractionDesc = quality + unit;

        SpannableStringBuilder builder = SpanUtils.highlight(context, 33, fractionDesc, new String[]{quality});
        fractionView.setText(builder);

        if (SportDisplayUtils.isSimpleMode()) {
            titleView.setVisibility(GONE);
            if (desc == null) {
                setVisibility(GONE);
            }
        } else {
            titleView.setText(qualityName);
        }
        descView.setText(desc);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        descView = (TextView) findViewById(R.id.txt_sleep_quality_desc);
        titleView = (TextView) findViewById(R.id.txt_sleep_quality_title);
        fractionView = (TextView) findViewById(R.id.txt_sleep_quality_fraction);
    }
}
