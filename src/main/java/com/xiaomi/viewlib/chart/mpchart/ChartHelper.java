/*
 * Declares no members, so it behaves exactly as its LineStyle superclass.
 */
package com.xiaomi.viewlib.chart.mpchart;

public class ChartHelper extends LineStyle {
}
