/*
 * Butter Knife binding for AlarmClockAddFragment: the constructor finds the four required views in
 * the inflated layout, stores them in the fragment's fields, and routes debounced clicks on the
 * alarm type row to the fragment's onClick. unbind undoes this once by clearing those fields,
 * removing the row listener and dropping the target.
 */
package com.xiaomi.wearable.home.devices.ble.clock.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.widget.TimePicker;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

public class AlarmClockAddFragment_ViewBinding implements Unbinder {
  private AlarmClockAddFragment target;

  private View alarmTypeLayoutView;

  @UiThread
  public AlarmClockAddFragment_ViewBinding(final AlarmClockAddFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.add_clock_toolbar, "field 'toolbar'", TitleBar.class);
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'mTimePicker'", TimePicker.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time_clock_desc, "field 'mTimeTv'", TextView.class);
    target.mTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type_tv, "field 'mTypeTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.alarm_type_layout, "method 'onClick'");
    alarmTypeLayoutView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous one has
    // finished, so one tap cannot open the type dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmClockAddFragment target = this.target;
    // Target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mTimePicker = null;
    target.mTimeTv = null;
    target.mTypeTv = null;

    alarmTypeLayoutView.setOnClickListener(null);
    alarmTypeLayoutView = null;
  }
}
