/*
 * Shows five summary rows for one ECG report and hides itself when there is no report. ButterKnife
 * fills the row fields once the layout has inflated. After that, setContent hands each row a fixed
 * position number together with one value from the report.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.data.sportbasic.ecg.EcgSingleReporter;
import com.xiaomi.wearable2.R;

public class EcgSummaryView extends LinearLayout {

    @BindView(R.id.layout_avg_heart_rate)
    EcgSummaryItemView avgHeartRateView;
    @BindView(R.id.layout_mental_stress)
    EcgSummaryItemView mentalStressView;
    @BindView(R.id.layout_physical_fatigue)
    EcgSummaryItemView physicalFatigueView;
    @BindView(R.id.layout_excitability_index)
    EcgSummaryItemView excitabilityIndexView;
    @BindView(R.id.layout_heart_rate_variability)
    EcgSummaryItemView heartRateVariabilityView;

    /**
     * Code-only constructor: passes null attributes down the chain to the three-argument
     * constructor.
     */
    public EcgSummaryView(Context context) {
        this(context, null);
    }

    /**
     * Constructor used by layout inflation; passes a default style attribute of 0.
     */
    public EcgSummaryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgSummaryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits until inflation has finished so that the child rows exist; calling
        // setContent before this point would find null row fields.
        ButterKnife.bind(this);
    }

    public void setContent(EcgSingleReporter reporter) {
        // A null report only hides the view; the rows keep whatever values they were last given.
        if (reporter == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Each row gets its own fixed index, from 1 to 5, in this order.
        avgHeartRateView.bind(1, reporter.avgHeart);
        mentalStressView.bind(2, reporter.mentalStress);
        physicalFatigueView.bind(3, reporter.physicalFatigue);
        excitabilityIndexView.bind(4, reporter.excitabilityIndex);
        heartRateVariabilityView.bind(5, reporter.heartRateVariability);
    }
}
