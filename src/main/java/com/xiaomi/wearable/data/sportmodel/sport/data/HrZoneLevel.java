package com.xiaomi.wearable.data.sportmodel.sport.data;

/**
 * Declared from lowest to highest intensity; ordinal order follows the zone order.
 */
public enum HrZoneLevel {
    smooth,    // 放松
    warmUp,    // 热身
    fatBurning, // 燃脂
    aerobic,   // 有氧
    anaerobic, // 无氧
    extreme,   // 极限
}
