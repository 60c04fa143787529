/*
 * Renders one indicator in detail. bind looks the indicator up by item type and value, then fills
 * the icon, title, status, narrate and advice. It draws all three level bands with their own
 * colours, icons and texts, and marks the band that matches the current level. Tapping the explain
 * icon opens a detail fragment carrying the same type and value. The child views are injected when
 * inflation finishes, so bind must only run on an instance inflated from the layout that holds the
 * bound ids.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.data.sportbasic.ecg.EcgItemExplainFragment;
import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgIndicator;
import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgItemExplainProvider;
import com.xiaomi.wearable.data.sportbasic.ecg.model.ItemType;
import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable2.R;

public class EcgItemExplainView extends LinearLayout {

    /**
     * These fields are filled by ButterKnife in onFinishInflate through the generated binding
     * class, and they stay null before that.
     */
    @BindView(R.id.iv_item_icon)
    ImageView ivItemIcon;

    @BindView(R.id.iv_goto_explain)
    ImageView ivGoToExplain;

    @BindView(R.id.tv_item_title)
    TextView tvItemTitle;

    @BindView(R.id.tv_item_status)
    TextView tvItemStatus;

    @BindView(R.id.tv_item_narrate)
    TextView tvItemNarrate;

    @BindView(R.id.tv_item_advice)
    TextView tvItemAdvice;

    @BindView(R.id.lower_level_view)
    EffectLevelView lowerLevelView;

    @BindView(R.id.normal_level_view)
    EffectLevelView normalLevelView;

    @BindView(R.id.higher_level_view)
    EffectLevelView higherLevelView;

    /**
     * An instance made with this constructor gets no onFinishInflate call from a layout, so its
     * bound fields stay null.
     */
    public EcgItemExplainView(Context context) {
        super(context);
    }

    public EcgItemExplainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EcgItemExplainView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Appends the value and a unit only for types that carry one: heart rate gets the heart rate
     * unit, types B and C get the score unit, and any other type returns the title unchanged.
     * Example: title T, TYPE_HEART_RATE and value 72 give "T 72" followed by the heart rate unit
     * string, with no space before the unit.
     */
    private String formatTitle(String title, int type, long value) {
        StringBuffer sb = new StringBuffer(title);
        switch (type) {
            case ItemType.TYPE_HEART_RATE:
                sb.append(' ').append(value)
                        .append(getResources().getString(R.string.ecg_heart_rate_unit));
                break;
            case ItemType.TYPE_SCORE_B:
            case ItemType.TYPE_SCORE_C:
                sb.append(' ').append(value)
                        .append(getResources().getString(R.string.common_fen_unit));
                break;
        }
        return sb.toString();
    }

    /**
     * type and value are final so that the click listener below can capture them.
     */
    public void bind(final int type, final long value) {
        // A null result means there is no indicator for this type; the view is hidden and none of
        // its children are touched.
        EcgIndicator indicatory = EcgItemExplainProvider.getInstance().getIndicator(type, value);
        if (indicatory == null) {
            setVisibility(GONE);
            return;
        }
        ivItemIcon.setImageResource(indicatory.getIcon());
        // The title colour comes from getStatusColor, which each indicator returns the same
        // whatever its level.
        tvItemTitle.setText(formatTitle(getResources().getString(indicatory.getName()), type, value));
        tvItemTitle.setTextColor(getResources().getColor(indicatory.getStatusColor()));
        tvItemStatus.setText(indicatory.getStatusText());
        // Narrate and advice are each prefixed by a fixed label string; the indicator supplies the
        // level-specific body.
        tvItemNarrate.setText(getResources().getString(R.string.ecg_narrate) + getResources().getString(indicatory.getNarrate()));
        tvItemAdvice.setText(getResources().getString(R.string.ecg_advice)+ getResources().getString(indicatory.getAdvice()));

        // All three bands are always filled from the indicator's resources, so the full range is
        // shown whatever the level.
        lowerLevelView.setDividerColor(indicatory.getLowerColor());
        lowerLevelView.setImageResource(indicatory.getLowerIcon());
        lowerLevelView.setText(indicatory.getLowerText());

        normalLevelView.setDividerColor(indicatory.getNormalColor());
        normalLevelView.setImageResource(indicatory.getNormalIcon());
        normalLevelView.setText(indicatory.getNormalText());

        higherLevelView.setDividerColor(indicatory.getHigherColor());
        higherLevelView.setImageResource(indicatory.getHigherIcon());
        higherLevelView.setText(indicatory.getHigherText());

        // Selects only the band that matches the level; a level outside the three codes selects
        // none.
        switch (indicatory.getLevel()) {
            case EcgIndicator.LEVEL_LOW:
                lowerLevelView.setSelectedLevel(true);
                break;
            case EcgIndicator.LEVEL_NORMAL:
                normalLevelView.setSelectedLevel(true);
                break;
            case EcgIndicator.LEVEL_HIGH:
                higherLevelView.setSelectedLevel(true);
                break;
        }

        // The listener uses the captured type and value, not the indicator object.
        ivGoToExplain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The fragment receives the type and value under these two keys.
                bundle.putInt("key_item_type", type);
                bundle.putLong("key_item_value", value);
                startFragment(EcgItemExplainFragment.class, bundle, true);
            }
        });
    }

    /**
     * Wraps the class and bundle in FragmentParams and passes them, with this view's context, to
     * SessionManager. setAddToBackStack is given true here, so the fragment is added to the back
     * stack.
     */
    protected void startFragment(Class fragmentClass, Bundle bundle, boolean addToBackStack) {
        FragmentParams params = new FragmentParams.Builder()
                .setFragmentClass(fragmentClass)
                .setArguments(bundle)
                .setAddToBackStack(true)
                .build();

        SessionManager.getInstance().startCommonFragment(getContext(), params);
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the children exist before ButterKnife looks them up.
        super.onFinishInflate();
        // Injects the @BindView fields; bind depends on this having happened.
        ButterKnife.bind(this);
    }
}
