/*
 * Shows one indicator as a summary row: its name, its level text and, for out-of-range readings, a
 * marker dot whose image depends on item type and level. bind looks the indicator up by type and
 * value and may be called repeatedly on the same row. The child views are injected by ButterKnife
 * after inflation, so bind needs an instance inflated from its layout.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgIndicator;
import com.xiaomi.wearable.data.sportbasic.ecg.model.EcgItemExplainProvider;
import com.xiaomi.wearable.data.sportbasic.ecg.model.ItemType;
import com.xiaomi.wearable2.R;

public class EcgSummaryItemView extends LinearLayout {

    /**
     * Injected in onFinishInflate through the generated binding; null until then.
     */
    @BindView(R.id.tv_item_name)
    TextView tvItemName;

    @BindView(R.id.iv_item_special_dot)
    ImageView ivItemSpecialDot;

    @BindView(R.id.tv_item_value_text)
    TextView tvItemValueText;

    public EcgSummaryItemView(Context context) {
        super(context);
    }

    public EcgSummaryItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EcgSummaryItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null indicator hides the view; a later bind with a valid indicator shows it again.
     */
    public void bind(int type, long value) {
        // Null when there is no indicator for the type; the early return below handles that case.
        EcgIndicator indicatory = EcgItemExplainProvider.getInstance().getIndicator(type, value);
        if (indicatory == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvItemName.setText(indicatory.getName());
        // 异常值时，展示特殊label
        if (indicatory.getLevel() == EcgIndicator.LEVEL_NORMAL) {
            ivItemSpecialDot.setVisibility(GONE);
        } else {
            // Which abnormal levels earn a dot depends on the type: heart rate marks both
            // directions, B and C mark only the high side, and D and E never show one.
            switch (type) {
                case ItemType.TYPE_HEART_RATE:
                    if (indicatory.getLevel() == EcgIndicator.LEVEL_NORMAL) {
                        ivItemSpecialDot.setVisibility(GONE);
                    } else {
                        ivItemSpecialDot.setVisibility(VISIBLE);
                        // LEVEL_LOW picks the lower-value image; any other non-normal level picks
                        // the higher-value image.
                        ivItemSpecialDot.setImageResource(indicatory.getLevel() == EcgIndicator.LEVEL_LOW ? R.drawable.ecg_item_lower_value : R.drawable.ecg_item_higher_value);
                    }
                    break;
                case ItemType.TYPE_SCORE_B:
                case ItemType.TYPE_SCORE_C:
                    // A low reading for these types shows no dot.
                    if (indicatory.getLevel() == EcgIndicator.LEVEL_HIGH) {
                        ivItemSpecialDot.setVisibility(VISIBLE);
                        ivItemSpecialDot.setImageResource(R.drawable.ecg_item_higher_value);
                    } else {
                        ivItemSpecialDot.setVisibility(GONE);
                    }
                    break;
                case ItemType.TYPE_SCORE_D:
                case ItemType.TYPE_SCORE_E:
                    ivItemSpecialDot.setVisibility(GONE);
                    break;
            }
        }
        // The status text follows the level, so the low, normal or high variant is shown even when
        // no dot is.
        tvItemValueText.setText(indicatory.getStatusText());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run after super so the children are present for the lookup.
        ButterKnife.bind(this);
    }
}
