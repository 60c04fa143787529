/*
 * A bar-chart entry for energy data that adds an energyType code to RecyclerBarEntry and maps that
 * code to a color. The constructor passes its four arguments straight to the superclass, and
 * energyType is set separately afterwards.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import com.xiaomi.wearable2.R;

/**
 * 体能充沛度的柱状图model
 */
public class EnergyEntry extends RecyclerBarEntry {

    /**
     * 压力
     */
    public static final int TYPE_PRESS = 2;
    /**
     * 运动消耗
     */
    public static final int TYPE_SPORT = 1;
    /**
     * 恢复
     */
    public static final int TYPE_RECOVERY = 0;
    public static final int TYPE_UNKNOWN = 3;

    public int energyType;

    public EnergyEntry(int maxSampleUseCount, float energyValue, long timeStamp, int energyLabel) {
        super(maxSampleUseCount, energyValue, timeStamp, energyLabel);
    }

    /**
     * Returns a resolved color rather than a label. Press and sport get their own colors, while
     * recovery and every other code, including TYPE_UNKNOWN (3), share the recovery color.
     */
    public static int getEnergyLabel(Context context, int energyType) {
        int label;
        switch (energyType) {
            case TYPE_PRESS:
                label = R.color.health_energy_press;
                break;
            case TYPE_SPORT:
                label = R.color.health_energy_sport;
                break;
            case TYPE_RECOVERY:
            default:
                label = R.color.health_energy_recovery;
                break;
        }
        return ColorUtils.getColorOrDefault(context, label);
    }

    @Override
    public String toString() {
        // Reports the chart Y value through getY() along with the inherited timestamp and type
        // fields.
        return "EnergyEntry{" +
                "energyType=" + energyType +
                ", timestamp=" + timestamp +
                ", type=" + type +
                ", value=" + getY() +
                '}';
    }
}
