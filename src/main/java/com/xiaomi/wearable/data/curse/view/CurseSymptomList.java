/*
 * Holds a fixed list of three symptom factors, built once when the class loads: Blood, Hurt and
 * Motion, in that order.
 */
package com.xiaomi.wearable.data.curse.view;

import java.util.ArrayList;

import com.xiaomi.wearable.data.curse.data.CurseFactor;

import kotlin.collections.CollectionsKt;

/**
 * 症状列表
 */
public final class CurseSymptomList {

    private static final ArrayList<CurseFactor> symptoms = CollectionsKt.arrayListOf(new CurseFactor[]{
            CurseFactor.Blood.INSTANCE,
            CurseFactor.Hurt.INSTANCE,
            CurseFactor.Motion.INSTANCE
    });

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every other
     * caller.
     */
    public static final ArrayList getSymptoms() {
        return symptoms;
    }
}
