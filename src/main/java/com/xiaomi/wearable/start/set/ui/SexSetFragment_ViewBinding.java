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
 * Looks up the gender picker and bottom bar by id in source, stores them in the fragment's fields,
 * and clears them on unbind.
 */
public class SexSetFragment_ViewBinding implements Unbinder {
  private SexSetFragment target;

  @UiThread
  public SexSetFragment_ViewBinding(SexSetFragment target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw instead of leaving a null
    // field.
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.gender_setting_picker, "field 'settingPicker'", CommonTwoSetPicker.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.gender_bottom_view, "field 'bottomView'", GuidSetBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first means a second unbind hits the check above and throws.
    this.target = null;

    target.settingPicker = null;
    target.bottomView = null;
  }
}
