package com.xiaomi.wearable.data.sportbasic.energy;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.viewlib.chart.barchart.render.BarLegendDecoration;
import com.xiaomi.wearable2.R;

import app.fitness.daily.cache.EnergyEntry2;

/**
 * Week variant of the energy chart, paired with the month fragment; it uses period type 1.
 */
public class WeekEnergyFragment extends EnergyWeekMonthFragment {
    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_energy_week;
    }

    @Override
    protected void initAdapter() {
        chartView = new BarLegendDecoration(chartComponent, rateComponent, chartStyle);
        recyclerLineChart.addItemDecoration(chartView);
    }

    @Override
    protected int getChartType() {
        return 1;
    }

    @Override
    protected void updateTitle(EnergyEntry2 entry) {
        if (titleView == null) {
            return;
        }
        // Both branches build a title string and show it in titleView.
        if (entry == null) {
            titleView.setTypeTitleDesc(getContext(), SportTypeUtils.TYPE_ENERGY, getString(R.string.data_week_empty));
        } else {
            // entry.energy is boxed as a Long to fill the number placeholder of the week
            // description format.
            titleView.setTypeTitleDesc(getContext(), SportTypeUtils.TYPE_ENERGY,
                    String.format(getString(R.string.rate_week_content_desc), Long.valueOf(entry.energy)));
        }
    }
}
