/*
 * Fills and clears the five row fields of an EcgSummaryView. The constructor looks up each row by
 * id under a source view and stores it in the matching field. unbind nulls those fields and
 * releases the target, and it can run only once per binder.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class EcgSummaryView_ViewBinding implements Unbinder {
  private EcgSummaryView target;

  @UiThread
  public EcgSummaryView_ViewBinding(EcgSummaryView target) {
    // Uses the summary view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public EcgSummaryView_ViewBinding(EcgSummaryView target, View source) {
    this.target = target;

    // The string names the field in the error that ButterKnife raises when a required id is
    // missing or has the wrong view type.
    target.avgHeartRateView = Utils.findRequiredViewAsType(source, R.id.layout_avg_heart_rate, "field 'avgHeartRateView'", EcgSummaryItemView.class);
    target.mentalStressView = Utils.findRequiredViewAsType(source, R.id.layout_mental_stress, "field 'mentalStressView'", EcgSummaryItemView.class);
    target.physicalFatigueView = Utils.findRequiredViewAsType(source, R.id.layout_physical_fatigue, "field 'physicalFatigueView'", EcgSummaryItemView.class);
    target.excitabilityIndexView = Utils.findRequiredViewAsType(source, R.id.layout_excitability_index, "field 'excitabilityIndexView'", EcgSummaryItemView.class);
    target.heartRateVariabilityView = Utils.findRequiredViewAsType(source, R.id.layout_heart_rate_variability, "field 'heartRateVariabilityView'", EcgSummaryItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgSummaryView target = this.target;
    // A second call throws here, because the first call cleared target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any later unbind call
    // fails at the check above.
    this.target = null;

    target.avgHeartRateView = null;
    target.mentalStressView = null;
    target.physicalFatigueView = null;
    target.excitabilityIndexView = null;
    target.heartRateVariabilityView = null;
  }
}
