/*
 * Shows a VO2 max value on a level gauge and marks one of six effect level views as selected. The
 * value comes from the fragment arguments under VO2_MAX_VALUE_KEY. levelFromValue maps it to a
 * level from 0 to 5 during initView.
 */
package com.xiaomi.wearable.health.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.xiaomi.wearable.common.base.ui.BaseFragment;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable.fitness.getter.sport.data.TrainEffectLevel;
import com.xiaomi.wearable2.R;

public class VO2MaxFragment extends BaseFragment {
    public static final String TAG = "VO2MaxFragment";
    public static final String VO2_MAX_VALUE_KEY = "vo2_max_value";

    @BindView(R.id.vo2_max_titlebar)
    TitleBar titleBar;

    @BindView(R.id.vo2_max)
    VO2MaxLevelView vo2MaxLevelView;

    @BindView(R.id.txt_desc)
    TextView txtDesc;

    /**
     * These six views are looked up by hand in initView, not through binding annotations, so
     * unbinding does not clear them.
     */
    EffectLevelView recoveryLevel;
    EffectLevelView keepLevel;
    EffectLevelView improveLevel;
    EffectLevelView increaseLevel;
    EffectLevelView excessiveLevel;
    EffectLevelView lightLevel;

    private int vo2MaxValue;

    private void readArguments(Bundle args) {
        if (args != null) {
            // A missing bundle or key leaves the value at 0, which maps to level 0.
            vo2MaxValue = args.getInt(VO2_MAX_VALUE_KEY, 0);
        }
    }

    /**
     * Exactly one of the six views is selected for levels 0 to 5; any other value deselects all of
     * them.
     */
    private void selectLevel(@TrainEffectLevel int level) {
        lightLevel.setSelectedLevel(level == 0);
        recoveryLevel.setSelectedLevel(level == 1);
        keepLevel.setSelectedLevel(level == 2);
        improveLevel.setSelectedLevel(level == 3);
        increaseLevel.setSelectedLevel(level == 4);
        excessiveLevel.setSelectedLevel(level == 5);
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        setStatusBarColor(R.color.common_page_bg_color);
        // The arguments and the six level views must be in place before the level is computed and
        // applied, since selectLevel dereferences every one of them.
        readArguments(getArguments());
        recoveryLevel = view.findViewById(R.id.effect_recovery);
        keepLevel = view.findViewById(R.id.effect_keep);
        improveLevel = view.findViewById(R.id.effect_improve);
        increaseLevel = view.findViewById(R.id.effect_increase);
        excessiveLevel = view.findViewById(R.id.effect_excessive);
        lightLevel = view.findViewById(R.id.effect_light);
        int level = levelFromValue(vo2MaxValue);
        selectLevel(level);
        vo2MaxLevelView.setValueAndLevel(vo2MaxValue, level);
    }

    // Maps a VO2 max value onto levels 0 (light) to 5 (excessive)
    @TrainEffectLevel
    public int levelFromValue(int value) {
        // Thresholds are checked from the top down, and each lower bound is inclusive: 82 gives 5,
        // 50 gives 3, 16 gives 1, and 15 or a negative value gives 0.
        if (value >= 82) {
            return 5;
        } else if (value >= 65) {
            return 4;
        } else if (value >= 49) {
            return 3;
        } else if (value >= 33) {
            return 2;
        } else if (value >= 16) {
            return 1;
        }
        return 0;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_vo2_max;
    }

}
