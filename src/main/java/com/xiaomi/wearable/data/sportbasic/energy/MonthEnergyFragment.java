package com.xiaomi.wearable.data.sportbasic.energy;

import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.viewlib.chart.barchart.render.BarLegendDecoration;
import com.xiaomi.wearable2.R;

import app.fitness.daily.cache.EnergyEntry2;

/**
 * Month variant of the energy chart; it differs from the week variant only in layout, period type
 * and empty-title text.
 */
public class MonthEnergyFragment extends EnergyWeekMonthFragment {

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_energy_month;
    }

    @Override
    protected void initAdapter() {
        chartView = new BarLegendDecoration(chartComponent, rateComponent, chartStyle);
        // The decoration is attached here after construction because it needs the axes and style
        // from the base class.
        recyclerLineChart.addItemDecoration(chartView);
    }

    @Override
    protected int getChartType() {
        // Period type 2 selects month data; the week fragment uses 1.
        return 2;
    }

    @Override
    protected void updateTitle(EnergyEntry2 entry) {
        if (this.titleView == null) {
            return;
        }

        // Both branches build a title string and show it in titleView.
        if (entry == null || entry.energy == null) {
            titleView.setTypeTitleDesc(getContext(), SportTypeUtils.TYPE_ENERGY, getString(R.string.data_month_empty));
        } else {
            titleView.setTypeTitleDesc(getContext(), SportTypeUtils.TYPE_ENERGY,
                    String.format(getString(R.string.rate_month_content_desc), Long.valueOf(entry.energy)));
        }
    }
}
