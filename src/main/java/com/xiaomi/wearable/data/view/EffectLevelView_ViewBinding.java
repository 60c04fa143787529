/*
 * Fills and clears EffectLevelView's bound view fields. The constructor looks up the arrow image,
 * the divider and the description by id inside source and assigns them to the target, and unbind
 * sets them back to null. ButterKnife.bind in EffectLevelView reaches this class, passing the view
 * itself as both target and source.
 */
package com.xiaomi.wearable.data.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class EffectLevelView_ViewBinding implements Unbinder {
  private EffectLevelView target;

  @UiThread
  public EffectLevelView_ViewBinding(EffectLevelView target) {
    this(target, target);
  }

  @UiThread
  public EffectLevelView_ViewBinding(EffectLevelView target, android.view.View source) {
    this.target = target;

    // The required lookups throw if the id is absent or, for the typed ones, if the view has
    // another type.
    target.effectArrowImageView = Utils.findRequiredViewAsType(source, R.id.effect_arrow_img, "field 'effectArrowImageView'", ImageView.class);
    target.effectDividerView = Utils.findRequiredView(source, R.id.effect_divider, "field 'effectDividerView'");
    target.effectDescView = Utils.findRequiredViewAsType(source, R.id.effect_desc, "field 'effectDescView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectLevelView target = this.target;
    // A second unbind fails fast; target is cleared before the fields, so a repeated call always
    // hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.effectArrowImageView = null;
    target.effectDividerView = null;
    target.effectDescView = null;
  }
}
