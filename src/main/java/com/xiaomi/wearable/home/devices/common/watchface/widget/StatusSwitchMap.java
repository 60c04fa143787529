package com.xiaomi.wearable.home.devices.common.watchface.widget;

public final class StatusSwitchMap {
    /**
     * Each array maps a Status ordinal to a 1-based case number for switch statements. Ordinals
     * not set stay 0.
     */
    public static final int[] $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$;

    static {
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status[Status.FAIL.ordinal()] = 2;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status[Status.MORE.ordinal()] = 3;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status[Status.DONE.ordinal()] = 4;
        // The second table holds the same LOADING=1, FAIL=2, MORE=3, DONE=4 mapping as the first.
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$ = new int[Status.values().length];
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$[Status.LOADING.ordinal()] = 1;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$[Status.FAIL.ordinal()] = 2;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$[Status.MORE.ordinal()] = 3;
        $SwitchMap$com$xiaomi$wearable$home$devices$common$watchface$widget$Status$[Status.DONE.ordinal()] = 4;
    }
}
