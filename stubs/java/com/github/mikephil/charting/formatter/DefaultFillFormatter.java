// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// fills down to 0, or to the chart's bottom/top when the data lies wholly above/below 0.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class DefaultFillFormatter implements IFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        float chartMaxY = dataProvider.getYChartMax();
        float chartMinY = dataProvider.getYChartMin();
        if (dataSet.getYMax() > 0 && dataSet.getYMin() < 0) {
            return 0f;
        }
        // Only this set's range decides here, where MPAndroidChart looks at the whole LineData's
        // range before choosing between the chart's edge and 0.
        return dataSet.getYMin() >= 0 ? (chartMinY > 0 ? chartMinY : 0f) : (chartMaxY < 0 ? chartMaxY : 0f);
    }
}
