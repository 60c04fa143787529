package com.xiaomi.wearable.start.set.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.CommonThirdSetPicker;
import com.xiaomi.wearable.common.widget.GuidSetBottomView;
import com.xiaomi.wearable2.R;

/**
 * Binds the fragment's picker and bottom bar to the views with those ids under source, and clears
 * both fields again in unbind.
 */
public class BirthdaySetFragment_ViewBinding implements Unbinder {
  private BirthdaySetFragment target;

  @UiThread
  public BirthdaySetFragment_ViewBinding(BirthdaySetFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the expected class.
    target.settingPicker = Utils.findRequiredViewAsType(source, R.id.birthday_setting_picker, "field 'settingPicker'", CommonThirdSetPicker.class);
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.birthday_bottom_linear, "field 'bottomView'", GuidSetBottomView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdaySetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail at the check above.
    this.target = null;

    target.settingPicker = null;
    target.bottomView = null;
  }
}
