/*
 * Base for the level-classified indicators. Subclasses store value and level and supply per-level
 * resource ids. The shared getters for advice, narrate and status text switch on level to pick the
 * lower, normal or higher variant. Views read these getters after the subclass has set level. The
 * lower icon and colour are common defaults here, and none of the shown subclasses override them.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.model;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.xiaomi.wearable2.R;

public abstract class EcgIndicator {

    /**
     * The three level codes; each subclass's updateLevel stores one of them in level.
     */
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_NORMAL = 2;
    public static final int LEVEL_HIGH = 3;

    /**
     * Count of levels, returned by getMaxLevel.
     */
    private static final int MAX_LEVEL = 3;

    /**
     * Raw reading, written directly by each subclass's obtain and read back through getValue.
     */
    public long value;

    /**
     * Holds 0 until updateLevel runs; 0 and any unknown code resolve to the normal resources in
     * the switches below.
     */
    public int level;

    @StringRes
    public int getAdvice() {
        // LEVEL_NORMAL shares a branch with default, so an unset or unexpected level still yields
        // a valid resource id.
        switch (level) {
            case LEVEL_LOW:
                return getLowerAdvice();
            case LEVEL_HIGH:
                return getHigherAdvice();
            case LEVEL_NORMAL:
            default:
                return getNormalAdvice();
        }
    }

    /**
     * Must map the value to one of the LEVEL_ constants and store it in level; it does not set
     * value.
     */
    public abstract void updateLevel(long value);

    @StringRes
    public abstract int getExplain();

    /**
     * The protected advice and narrate getters are reached only through getAdvice and getNarrate,
     * which choose among them by level.
     */
    protected abstract int getHigherAdvice();

    @DrawableRes
    public abstract int getHigherIcon();

    @ColorRes
    public abstract int getHigherColor();

    protected abstract int getHigherNarrate();

    public abstract int getHigherText();

    @DrawableRes
    public abstract int getIcon();


    public int getLevel() {
        return level;
    }

    public int getMaxLevel() {
        return MAX_LEVEL;
    }

    protected abstract int getLowerAdvice();

    @DrawableRes
    public int getLowerIcon() {
        return R.drawable.ic_arrow_down_dbe5eb;
    }

    @ColorRes
    public int getLowerColor() {
        return R.color.color_dbe5eb;
    }

    protected abstract int getLowerNarrate();

    public abstract int getLowerText();

    @StringRes
    public abstract int getName();

    @StringRes
    public int getNarrate() {
        switch (level) {
            case LEVEL_LOW:
                return getLowerNarrate();
            case LEVEL_HIGH:
                return getHigherNarrate();
            case LEVEL_NORMAL:
            default:
                return getNormalNarrate();
        }
    }

    protected abstract int getNormalAdvice();

    @DrawableRes
    public abstract int getNormalIcon();

    @ColorRes
    public abstract int getNormalColor();

    protected abstract int getNormalNarrate();

    public abstract int getNormalText();

    @StringRes
    public int getStatusText() {
        switch (level) {
            case LEVEL_LOW:
                return getLowerText();
            case LEVEL_HIGH:
                return getHigherText();
            case LEVEL_NORMAL:
            default:
                return getNormalText();
        }
    }

    /**
     * Not switched by level, unlike the status text: each subclass returns one colour whatever the
     * level is.
     */
    @ColorRes
    public abstract int getStatusColor();

    public long getValue() {
        return value;
    }
}
