/*
 * Pairs a pressure level with a value. It maps the level to a color resource and to a
 * brand-dependent string resource, and orders items by level code. Every level code outside
 * SEVERE, MODERATE and MILD is colored and named as RELAX, so the three lookups agree on which
 * code means what.
 */
package com.xiaomi.wearable.fitness.getter.daily.data;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

import app.lib.module.env.brand.util.BrandUtil;

public class PressureLevelItem implements Comparable<PressureLevelItem> {

    /**
     * Level codes for level, from 0 for SEVERE to 3 for RELAX. A lower code means higher pressure.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
            ElementType.TYPE_USE})
    public @interface PressureLevel {
        int SEVERE = 0;
        int MODERATE = 1;
        int MILD = 2;
        int RELAX = 3;
    }

    @PressureLevel
    public int level;
    public int value;

    public PressureLevelItem(int level, int value) {
        this.level = level;
        this.value = value;
    }

    /**
     * Returns a color resource id, not a resolved color, so the caller must resolve it against a
     * context.
     */
    @ColorRes
    public int getLevelColor() {
        int colorId;
        switch (level) {

            case PressureLevel.SEVERE:
                colorId = R.color.press_severe_distribute;
                break;
            case PressureLevel.MODERATE:
                colorId = R.color.press_moderate_distribute;
                break;
            case PressureLevel.MILD:
                colorId = R.color.press_mild_distribute;
                break;
            // Any unknown level code falls back to the relax color.
            default:
                colorId = R.color.press_relax_distribute;
                break;
        }
        return colorId;
    }

    @Override
    public int compareTo(@NonNull PressureLevelItem o) {
        // Sorts ascending by level code, so SEVERE comes first and RELAX comes last. The value
        // field is not compared.
        return level - o.level;
    }

    @StringRes
    public int getLevelName() {
        int resid;
        // BrandUtil.isAlternateBrand picks between two parallel sets of labels. Both sets use the
        // same level-to-label mapping, and both fall back to the relax label for unknown codes.
        if (!BrandUtil.isAlternateBrand()) {
            switch (level) {
                case PressureLevel.SEVERE:
                    resid = R.string.press_severe;
                    break;
                case PressureLevel.MODERATE:
                    resid = R.string.press_moderate;
                    break;
                case PressureLevel.MILD:
                    resid = R.string.press_mild;
                    break;
                default:
                    resid = R.string.press_relax;
                    break;
            }
        } else {
            switch (level) {
                case PressureLevel.SEVERE:
                    resid = R.string.press_severe_normezo;
                    break;
                case PressureLevel.MODERATE:
                    resid = R.string.press_moderate_normezo;
                    break;
                case PressureLevel.MILD:
                    resid = R.string.press_mild_normezo;
                    break;
                default:
                    resid = R.string.press_relax_normezo;
                    break;
            }
        }

        return resid;
    }
}
