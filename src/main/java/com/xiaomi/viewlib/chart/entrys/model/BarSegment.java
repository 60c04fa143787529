/*
 * Describes one segment of a sleep chart by its stage code, time span and display fields. Stage
 * codes run from -1 (unknown) to 4 (day sleep). The two getStageColor overloads map a stage to a
 * color resource and resolve it through ColorUtils, one with a Context and one without. Any code
 * outside 0 to 4 falls back to the transparent resource. getStageValue picks one SleepChartConfig
 * field for each stage.
 */
package com.xiaomi.viewlib.chart.entrys.model;

import android.content.Context;

import com.xiaomi.common.util.ColorUtils;

import app.calendar.config.SleepChartConfig;
import com.xiaomi.wearable2.R;

/**
 * 没一个段内存储信息
 */
public class BarSegment {

    public static final int STAGE_UNKNOWN = -1;
    public static final int STAGE_WAKE = 0;
    public static final int STAGE_EYE_MOVE = 1;
    public static final int STAGE_SLUMBER = 2;
    public static final int STAGE_DEEP_SLEEP = 3;
    public static final int STAGE_DAY_SLEEP = 4;

    /**
     * 控制颜色
     *
     * @param stage 0: Wake, 1: Eye-movement ,2:  Slumber, 3: Deep sleep, 4：day
     * @return 颜色
     */
    public static int getStageColor(int stage) {
        int color;
        switch (stage) {
            case STAGE_WAKE:
                color = R.color.wake_color;
                break;
            case STAGE_EYE_MOVE:
                color = R.color.eye_move_color;
                break;
            case STAGE_SLUMBER:
                color = R.color.slumber_color;
                break;
            case STAGE_DEEP_SLEEP:
                color = R.color.deep_sleep_color;
                break;
            case STAGE_DAY_SLEEP:
                color = R.color.day_sleep_color;
                break;
            // Catches STAGE_UNKNOWN and any other unlisted code, so such segments draw
            // transparent.
            default:
                color = R.color.common_transparent;
                break;
        }
        return ColorUtils.getColorOrDefault(color);
    }

    public static int getStageColor(Context context, int stage) {
        int color;
        switch (stage) {
            case STAGE_WAKE:
                color = R.color.wake_color;
                break;
            case STAGE_EYE_MOVE:
                color = R.color.eye_move_color;
                break;
            case STAGE_SLUMBER:
                color = R.color.slumber_color;
                break;
            case STAGE_DEEP_SLEEP:
                color = R.color.deep_sleep_color;
                break;
            case STAGE_DAY_SLEEP:
                color = R.color.day_sleep_color;
                break;
            default:
                color = R.color.common_transparent;
                break;
        }
        return ColorUtils.getColorOrDefault(context, color);
    }

    /**
     * Starts as STAGE_UNKNOWN, so a segment whose stage is never set gets the transparent color
     * and a stage value of 0.
     */
    public int stage = STAGE_UNKNOWN;
    public long startTime;
    public long endTime;
    public int type;
    public boolean flagged;
    public float value;
    public int timestamp;
    public int color;
    public int duration;

    /**
     * 根据阶段从配置中取对应的值，未知阶段返回0
     */
    public int getStageValue(SleepChartConfig config) {
        int stageValue = 0;
        switch (stage) {
            // Only STAGE_UNKNOWN keeps 0. An unlisted code such as 5 falls to default and returns
            // rowCount, the same as deep and day sleep.
            case STAGE_UNKNOWN:
                break;
            case STAGE_SLUMBER:
                stageValue = config.columnCount;
                break;
            case STAGE_WAKE:
                stageValue = config.itemHeight;
                break;
            case STAGE_EYE_MOVE:
                stageValue = config.itemWidth;
                break;
            case STAGE_DAY_SLEEP:
            case STAGE_DEEP_SLEEP:
            default:
                stageValue = config.rowCount;
                break;
        }
        return stageValue;
    }

    /**
     * Subtracts with no check, so an endTime before startTime gives a negative length.
     */
    public long getDuration() {
        return endTime - startTime;
    }
}
