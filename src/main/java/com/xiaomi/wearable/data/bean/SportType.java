package com.xiaomi.wearable.data.bean;

/**
 * 运动类型
 */
public enum SportType {
    /**
     * ordinal() follows declaration order, so reordering changes each constant's ordinal.
     */
    STEP, // 步数
    ALTITUDE, // 海拔
    STAND_TIME, // 站立时间
    SLEEP, // 睡眠
    STEP_LEVEL, // 步数级别
    SWIM, // 游泳
    RIDING, // 骑行
    SPORT_LEVEL, // 运动等级
    REMIND // 提醒
}
