/*
 * Shows in-progress plans as cards, one row per OngoingPlanModel. setPlans swaps the list and
 * redraws every row. bind picks a background gradient from the plan's status or type, builds a
 * coloured progress sentence from finish and last values, and sets the progress bar. bind also
 * stores the plan id in the item's tag, and the click handler reads that tag to open the plan
 * detail web page and send an analytics event.
 */
package com.xiaomi.wearable.health.page.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.miot.core.api.model.OngoingPlanModel;
import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.common.widget.ratio.CustomRatioLinearLayout;
import com.xiaomi.wearable.data.view.DataProgressView;
import com.xiaomi.wearable2.R;

import java.util.List;

import app.config.server.WebUrlProvider;
import app.stat.AnalyticsEvent;
import app.stat.AnalyticsTracker;
import app.plan.drawable.PlanCardDrawables;
import app.plan.drawable.UnitFormatter;

public class OngoingPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list may be null, which getItemCount treats as zero rows.
     */
    private List<OngoingPlanModel> plans;

    public OngoingPlanAdapter(Context context, List<OngoingPlanModel> plans) {
        this.context = context;
        this.plans = plans;
    }

    public void setPlans(List<OngoingPlanModel> plans) {
        this.plans = plans;
        // This is a full refresh, so every visible card is rebound with no item animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OngoingPlanModel model = plans.get(position);
        // A null entry is skipped, so a recycled holder keeps showing the plan it last bound.
        if (model == null) return;
        if (holder instanceof OngoingPlanItemHolder) {
            ((OngoingPlanItemHolder) holder).bind(model);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so layout params are set by hand to full width
        // and content height.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_plan_onging_item, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OngoingPlanItemHolder(view);
    }

    class OngoingPlanItemHolder extends RecyclerView.ViewHolder {
        private CustomRatioLinearLayout planLinear;
        private TextView nameText;
        private TextView desText;
        private DataProgressView progressView;
        private View itemView;

        OngoingPlanItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            planLinear = itemView.findViewById(R.id.plan_item_linear);
            nameText = itemView.findViewById(R.id.plan_ongoing_name_tv);
            desText = itemView.findViewById(R.id.plan_ongoing_des_tv);
            progressView = itemView.findViewById(R.id.plan_ongoing_progressView);
            // Clicks are debounced. The plan id is parsed from the tag that bind sets, formatted
            // into the detail URL template, and sent as an analytics parameter.
            RxClickHelper.subscribeDebouncedClicks(itemView, v -> {
                int planId = Integer.parseInt(this.itemView.getTag().toString());
                String urlTemplate = WebUrlProvider.getHpDetailUrl();
                String url = String.format(urlTemplate, planId);
                SessionManager.getInstance().openWebPage(context, "", url);
                AnalyticsTracker.trackEventWithParams(AnalyticsEvent.HEALTH_ONGOING_PLAN, "plan_id", planId + "");
            });
        }


        @SuppressLint("SetTextI18n")
        public void bind(OngoingPlanModel model) {
            // The tag is rewritten on each bind so a recycled card opens the plan it now shows.
            itemView.setTag(model.planId);
            // Status 2 gets the default gradient. Every other status gets a gradient chosen by
            // plan type.
            if (model.status == 2) {
                planLinear.setBackground(PlanCardDrawables.defaultPlanGradient(context));
            } else {
                planLinear.setBackground(PlanCardDrawables.planGradientDrawable(context, model.planType));
            }
            float percent;
            // A zero duration means the plan has not started. The card shows fixed text and an
            // empty progress bar.
            if (model.duration == 0) {
                nameText.setText(model.planName);
                desText.setText(R.string.health_plan_not_start_expression);
                percent = 0.0f;
            } else {
                nameText.setText(model.planName);
                String currentUnit = null;
                String currentText = null;
                float currentValue = model.getFinishValue();
                // value shown in the text; kilometres are scaled down from metres
                float currentShown = currentValue;
                // For km plans the value is read as metres. Below 1000 it keeps metres, so 850
                // shows as 850 metres. From 1000 up it is divided, so 2500 shows as 2.5 km.
                if (currentValue != 0) {
                    if (model.getTargetUnit().equals("km")) {
                        if (currentValue < 1000) {
                            //less than 1000 show meter
                            currentUnit = UnitFormatter.formatQuantityUnit("metre", currentValue);
                        } else {
                            currentShown = currentValue / 1000f;
                        }
                    }
                    String currentTmp = DecimalFormatUtils.formatDecimal(2, currentShown).trim();
                    // A two-decimal result ending in a zero fraction loses its last three
                    // characters, so 3.00 becomes 3. The three endings cover point, comma and
                    // space separators, while 2.50 is left as it is.
                    if (currentTmp.endsWith(".00") || currentTmp.endsWith(",00") || currentTmp.endsWith(" 00")) {
                        currentTmp = currentTmp.substring(0, currentTmp.length() - 3);//123.00=>123
                    }
                    currentText = currentTmp;
                } else {
                    // A zero value shows as "0", and its unit is filled in by the fallback further
                    // down.
                    currentText = "0";
                }
                String targetUnit = null;
                String targetText = null;
                // The last value follows the same metre, kilometre and trimming rules as the
                // finish value.
                float targetValue = model.getLastValue();
                float targetShown = targetValue;
                if (targetValue != 0) {
                    if (model.getTargetUnit().equals("km")) {
                        if (targetValue < 1000) {
                            targetUnit = UnitFormatter.formatQuantityUnit("metre", targetValue);
                        } else {
                            targetShown = targetValue / 1000f;
                        }
                    }
                    targetText = DecimalFormatUtils.formatDecimal(2, targetShown).trim();
                    if (targetText.endsWith(".00") || targetText.endsWith(",00") || targetText.endsWith(" 00")) {
                        targetText = targetText.substring(0, targetText.length() - 3);//123.00=>123
                    }

                } else {
                    targetText = "0";
                }

                // The plan's unit is used only when the metre unit was not picked above. The shown
                // value decides the plural form.
                if (currentUnit == null)
                    currentUnit = UnitFormatter.formatQuantityUnit(model.getTargetUnit(), currentShown);
                if (targetUnit == null)
                    targetUnit = UnitFormatter.formatQuantityUnit(model.getTargetUnit(), targetShown);

                // The day phrase takes its plural form from the number of ongoing days.
                String day = context.getResources().getQuantityString(R.plurals.common_unit_day_desc, model.getOngoingDays(), model.getOngoingDays());
                String result = context.getString(R.string.health_ongoing_plan_expression, day, currentText, currentUnit, targetText, targetUnit);

                SpannableString span = new SpannableString(result);
                // Everything before the first space in the sentence is coloured white.
                int index = result.indexOf(" ");
                span.setSpan(new ForegroundColorSpan(0xffffffff), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                desText.setText(span);
                // The bar shows finish divided by finish plus last, so 3000 and 1000 give 0.75.
                // When both are zero the result is set to 0, which avoids the NaN of a float 0/0.
                percent = currentValue == 0 && targetValue == 0 ? 0f : currentValue / (currentValue + targetValue);
            }
            // Both branches set percent before this point.
            progressView.setValue(percent);
        }
    }
}
