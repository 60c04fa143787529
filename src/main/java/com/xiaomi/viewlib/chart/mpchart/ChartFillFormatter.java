/*
 * Tells the line renderer where the filled area under a line ends. It uses the data set's own
 * minimum when its values cross zero, otherwise the chart's Y minimum.
 */
package com.xiaomi.viewlib.chart.mpchart;

import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * 填充位置格式化类
 */
public class ChartFillFormatter extends DefaultFillFormatter {

    @Override
    public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
        // 获取Y轴最小值
        float fillMin = 0f;
        float chartMinY = dataProvider.getYChartMin();
        float dataMaxY = dataSet.getYMax();
        float dataMinY = dataSet.getYMin();

        //如果数据同时有正数和负数
        if (dataMaxY > 0f && dataMinY < 0f) {
            fillMin = dataMinY;
        } else {
            fillMin = chartMinY;
        }

        return fillMin;
    }

}
