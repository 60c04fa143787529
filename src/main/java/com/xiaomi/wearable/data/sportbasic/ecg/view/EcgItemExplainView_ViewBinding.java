/*
 * Fills the target view's annotated fields by looking up each id in a source view with a type
 * check, and clears them again on unbind. The constructor does every lookup at once, so the layout
 * must already contain every listed id. unbind may run only once per binding.
 */
package com.xiaomi.wearable.data.sportbasic.ecg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.EffectLevelView;
import com.xiaomi.wearable2.R;

public class EcgItemExplainView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  private EcgItemExplainView target;

  @UiThread
  public EcgItemExplainView_ViewBinding(EcgItemExplainView target) {
    this(target, target);
  }

  @UiThread
  public EcgItemExplainView_ViewBinding(EcgItemExplainView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type; the quoted string is that field's description.
    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_item_icon, "field 'ivItemIcon'", ImageView.class);
    target.ivGoToExplain = Utils.findRequiredViewAsType(source, R.id.iv_goto_explain, "field 'ivGoToExplain'", ImageView.class);
    target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    target.tvItemStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_status, "field 'tvItemStatus'", TextView.class);
    target.tvItemNarrate = Utils.findRequiredViewAsType(source, R.id.tv_item_narrate, "field 'tvItemNarrate'", TextView.class);
    target.tvItemAdvice = Utils.findRequiredViewAsType(source, R.id.tv_item_advice, "field 'tvItemAdvice'", TextView.class);
    target.lowerLevelView = Utils.findRequiredViewAsType(source, R.id.lower_level_view, "field 'lowerLevelView'", EffectLevelView.class);
    target.normalLevelView = Utils.findRequiredViewAsType(source, R.id.normal_level_view, "field 'normalLevelView'", EffectLevelView.class);
    target.higherLevelView = Utils.findRequiredViewAsType(source, R.id.higher_level_view, "field 'higherLevelView'", EffectLevelView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EcgItemExplainView target = this.target;
    // A second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer refers to the view.
    this.target = null;

    target.ivItemIcon = null;
    target.ivGoToExplain = null;
    target.tvItemTitle = null;
    target.tvItemStatus = null;
    target.tvItemNarrate = null;
    target.tvItemAdvice = null;
    target.lowerLevelView = null;
    target.normalLevelView = null;
    target.higherLevelView = null;
  }
}
