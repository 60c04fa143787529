package com.xiaomi.wearable.data.curse.view;

public final class CurseSymptomHolderTag {
    /**
     * Log tag for the symptom holder.
     */
    private static final String tag = "CurseSymptomHolder";
}
