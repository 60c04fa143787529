package com.xiaomi.wearable.home.widget;

import com.xiaomi.wearable.data.sportmodel.sport.data.HrZoneLevel;

// Maps each HrZoneLevel constant to its switch case index.
public final class HrZoneLevelSwitchMap {
    /**
     * Indexed by HrZoneLevel ordinal; reordering or adding constants changes ordinals, so every
     * entry below must be rebuilt to match.
     */
    public static final int[] $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel = new int[HrZoneLevel.values().length];

    static {
        // Case numbers start at 1, so an unmapped constant keeps the default 0 and falls to a
        // switch's default branch.
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.smooth.ordinal()] = 1;
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.warmUp.ordinal()] = 2;
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.fatBurning.ordinal()] = 3;
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.aerobic.ordinal()] = 4;
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.anaerobic.ordinal()] = 5;
        $SwitchMap$com$xiaomi$wearable$data$sportmodel$sport$data$HrZoneLevel[HrZoneLevel.extreme.ordinal()] = 6;
    }
}
