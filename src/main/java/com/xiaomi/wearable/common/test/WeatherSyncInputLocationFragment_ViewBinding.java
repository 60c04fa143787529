/*
 * ButterKnife binding that, when constructed, finds three views by id in the source view and
 * assigns them to the fragment's fields, throwing if any is missing or of the wrong type. unbind
 * nulls those fields and then runs the parent's unbind.
 */
package com.xiaomi.wearable.common.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class WeatherSyncInputLocationFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  private WeatherSyncInputLocationFragment target;

  @UiThread
  public WeatherSyncInputLocationFragment_ViewBinding(WeatherSyncInputLocationFragment target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field name is used in the exception message if the view is absent or has another
    // type.
    target.inputLongitude = Utils.findRequiredViewAsType(source, R.id.input_longitude, "field 'inputLongitude'", EditText.class);
    target.inputLatitude = Utils.findRequiredViewAsType(source, R.id.input_latitude, "field 'inputLatitude'", EditText.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.debug_start, "field 'startBtn'", Button.class);
  }

  @Override
  public void unbind() {
    WeatherSyncInputLocationFragment target = this.target;
    // target is nulled on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputLongitude = null;
    target.inputLatitude = null;
    target.startBtn = null;

    super.unbind();
  }
}
