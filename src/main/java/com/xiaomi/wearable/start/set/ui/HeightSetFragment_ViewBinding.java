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
 * Assigns the height fragment's picker and bottom bar from views found by id under source, and
 * nulls them in unbind.
 */
public class HeightSetFragment_ViewBinding implements Unbinder {
  private HeightSetFragment target;

  @UiThread
  public HeightSetFragment_ViewBinding(HeightSetFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.height_setting_picker, "field 'settingPicker'", CommonTwoSetPicker.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.height_bottom_view, "field 'bottomView'", GuidSetBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeightSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here turns a repeated unbind into the exception above.
    this.target = null;

    target.settingPicker = null;
    target.bottomView = null;
  }
}
