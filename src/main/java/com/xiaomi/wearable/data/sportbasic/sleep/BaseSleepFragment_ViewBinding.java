/*
 * ButterKnife binding for BaseSleepFragment. The constructor looks up the quality view and the
 * sleep-type view by id in the given root and stores them in the fragment's fields; it fails when
 * either view is missing or of another type. unbind clears those fields and the stored target, so
 * a second call throws IllegalStateException.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepQualityView;
import com.xiaomi.wearable.data.sportbasic.sleep.view.SleepTypeView;
import com.xiaomi.wearable2.R;

public class BaseSleepFragment_ViewBinding implements Unbinder {
  private BaseSleepFragment target;

  @UiThread
  public BaseSleepFragment_ViewBinding(BaseSleepFragment target, View source) {
    this.target = target;

    target.sleepQuality = Utils.findRequiredViewAsType(source, R.id.sleep_quality, "field 'sleepQuality'", SleepQualityView.class);
    target.sleepTypeView = Utils.findRequiredViewAsType(source, R.id.sleepTypeView, "field 'sleepTypeView'", SleepTypeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSleepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sleepQuality = null;
    target.sleepTypeView = null;
  }
}
