/*
 * Binds the logger screen's views to a WatchLoggerFragment and releases them again. The
 * constructor first lets the title-bar base binding bind its own views, then looks up the log text
 * view and the clear and save views by id. unbind nulls these fields before handing over to the
 * base unbind.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui.test;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WatchLoggerFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WatchLoggerFragment target;

  @UiThread
  public WatchLoggerFragment_ViewBinding(WatchLoggerFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.log_container, "field 'mTextView'", TextView.class);
    target.mClear = Utils.findRequiredView(source, R.id.clear, "field 'mClear'");
    target.mSave = Utils.findRequiredView(source, R.id.save, "field 'mSave'");
  }

  @Override
  public void unbind() {
    WatchLoggerFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mClear = null;
    target.mSave = null;

    super.unbind();
  }
}
