/*
 * Renders a list of SportBehaviorModel entries, where each entry's type field picks the row
 * layout. Type 1 (TYPE_HEADER, the same value as SportBehaviorModel.TYPE_MARKED) gets a header
 * that shows a score and a six-step training-effect scale. Type 0 (TYPE_ITEM, the same as
 * TYPE_PLAIN) gets a title-and-text row with an optional trend arrow and click target.
 * getItemViewType reads the type from the model, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder hands the model to the holder of that kind. The list is held by reference.
 */
package com.xiaomi.wearable.data.sportmodel.summary.recycler;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable.fitness.getter.sport.data.TrainEffectLevel;
import com.xiaomi.wearable2.R;

import java.util.List;

public class SportBehaviorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    Context context;
    List<SportBehaviorModel> models;
    LayoutInflater inflater;

    public SportBehaviorAdapter(Context c, List<SportBehaviorModel> models) {
        this.context = c;
        this.models = models;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The model's type field is returned as it is, so it must be TYPE_ITEM or TYPE_HEADER;
     * onCreateViewHolder has a layout only for those two values.
     */
    @Override
    public int getItemViewType(int position) {
        SportBehaviorModel sportBehaviorModel = models.get(position);
        return sportBehaviorModel.type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SportBehaviorModel sportBehaviorModel = models.get(position);
        // The branch is chosen by the holder's class rather than by the model's type. The two
        // agree because onCreateViewHolder built the holder from that same type.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bind(sportBehaviorModel);
        } else if (holder instanceof ItemViewHolder && sportBehaviorModel != null) {
            ((ItemViewHolder) holder).bind(sportBehaviorModel);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.layout_sport_behavior_item_header, parent, false));
        } else if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(inflater.inflate(R.layout.layout_sport_behavior_item, parent, false));
        }
        return null;
    }

    /**
     * Holds the score texts and six EffectLevelView fields, one for each training-effect level
     * from 0 to 5, in the order light, recovery, keep, improve, increase, excessive.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView descText;
        TextView scoreText;
        TextView scoreValueText;

        EffectLevelView lightView;
        EffectLevelView recoveryView;
        EffectLevelView keepView;
        EffectLevelView improveView;
        EffectLevelView increaseView;
        EffectLevelView excessiveView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.txt_desc);
            scoreText = itemView.findViewById(R.id.txt_score);
            scoreValueText = itemView.findViewById(R.id.txt_score_Value);

            lightView = itemView.findViewById(R.id.effect_light);
            recoveryView = itemView.findViewById(R.id.effect_recovery);
            keepView = itemView.findViewById(R.id.effect_keep);
            improveView = itemView.findViewById(R.id.effect_improve);
            increaseView = itemView.findViewById(R.id.effect_increase);
            excessiveView = itemView.findViewById(R.id.effect_excessive);

        }


        /**
         * Maps a level to its description through a chain of comparisons. Levels 5 down to 1 each
         * pick their own text, and any other value, including 0 and out-of-range values such as 7
         * or -1, falls through to the light description.
         */
        private String getEffectDescription(@TrainEffectLevel int level) {
            int res = level == 5
                    ? R.string.sport_train_effect_excessive_desc
                    : level == 4
                    ? R.string.sport_train_effect_increase_desc
                    : level == 3
                    ? R.string.sport_train_effect_improve_desc
                    : level == 2
                    ? R.string.sport_train_effect_keep_desc
                    : level == 1
                    ? R.string.sport_train_effect_recovery_desc
                    : R.string.sport_train_effect_light_desc;
            return context.getString(res);
        }

        /**
         * For a level from 0 to 5, exactly one of the six views is marked as selected. All six are
         * set on every bind, so a recycled header drops the level it showed before; a level
         * outside 0 to 5 leaves none selected.
         */
        private void updateEffectSelection(@TrainEffectLevel int level) {
            lightView.setSelectedLevel(level == 0);
            recoveryView.setSelectedLevel(level == 1);
            keepView.setSelectedLevel(level == 2);
            improveView.setSelectedLevel(level == 3);
            increaseView.setSelectedLevel(level == 4);
            excessiveView.setSelectedLevel(level == 5);
        }

        public void bind(SportBehaviorModel model) {
           float value = model.value;
            int effectLevel = model.effectLevel;

            // The plural form is chosen from the value truncated to an int, so 1.6 picks the form
            // for 1. The number itself is shown through DecimalFormatUtils.formatDecimal.
            String scoreUnit = context.getResources().getQuantityString(R.plurals.common_unit_score, (int) value);
            scoreText.setText(scoreUnit);


            scoreValueText.setText(DecimalFormatUtils.formatDecimal(value));

            // The effect description fills the argument of the sport_training_effect format
            // string.
            descText.setText(context.getString(R.string.sport_training_effect, getEffectDescription(effectLevel)));
            updateEffectSelection(effectLevel);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView leftText;
        TextView rightText;
        ImageView arrowIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.leftText = itemView.findViewById(R.id.txt_left);
            this.rightText = itemView.findViewById(R.id.txt_right);
            this.arrowIcon = itemView.findViewById(R.id.img_increase);
        }


        /**
         * The arrow drawable, negative padding and click listener are cleared when clickListener
         * is null, so a recycled holder does not keep them from an earlier clickable model.
         */
        public void bind(SportBehaviorModel model) {
            leftText.setText(model.title);
            rightText.setText(model.unit);
            // A non-null listener makes the row clickable and adds a right-arrow drawable after
            // the right text.
            if (model.clickListener != null) {
                Drawable d = context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set here
                // to its minimum size; without them the arrow would not be drawn.
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                rightText.setCompoundDrawables(null, null, d, null);
                // The right padding of minus 8dp shifts the text and arrow toward the row's right
                // edge.
                rightText.setPadding(0, 0, -DensityUtils.dp2px(8.0F), 0);
                itemView.setOnClickListener(model.clickListener);
            } else {
                rightText.setCompoundDrawables(null, null, null, null);
                rightText.setPadding(0, 0, 0, 0);
                itemView.setOnClickListener(null);
            }

            // A trend value other than 0, 1 or 2 matches no branch and leaves the arrow as the
            // recycled holder last had it.
            if (model.trend == SportBehaviorModel.TREND_NONE) {
                arrowIcon.setVisibility(View.GONE);
            } else if (model.trend == SportBehaviorModel.TREND_UP) {
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon.setImageResource(R.drawable.ic_arrow_upward_black_24dp);
            } else if (model.trend == SportBehaviorModel.TREND_DOWN) {
                arrowIcon.setVisibility(View.VISIBLE);
                arrowIcon.setImageResource(R.drawable.ic_arrow_downward_black_24dp);
            }
        }
    }
}
