package com.xiaomi.wearable.start.set.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.CommonTwoSetPicker;
import com.xiaomi.wearable.common.widget.GuidSetBottomView;
import com.xiaomi.wearable2.R;

/**
 * Fills the weight fragment's picker and bottom bar from views found by id in source, and resets
 * both to null when unbind is called.
 */
public class WeightSetFragment_ViewBinding implements Unbinder {
  private WeightSetFragment target;

  @UiThread
  public WeightSetFragment_ViewBinding(WeightSetFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw at bind time.
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.weight_setting_picker, "field 'settingPicker'", CommonTwoSetPicker.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.weight_bottom_view, "field 'bottomView'", GuidSetBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeightSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared here, calling unbind twice throws the exception above.
    this.target = null;

    target.settingPicker = null;
    target.bottomView = null;
  }
}
