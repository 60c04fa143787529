package com.xiaomi.viewlib.chart.mpchart;

/**
 * Base of the line chart style helpers.
 */
public class LineStyle {
}
