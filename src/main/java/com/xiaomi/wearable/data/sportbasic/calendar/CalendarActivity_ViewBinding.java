/*
 * ButterKnife-style binder for the activity: it finds the title bar and the container in a view,
 * assigns them to the activity's fields, and sets them back to null on unbind. Both lookups are
 * required, so a layout that lacks either id fails at bind time, and a second unbind throws.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable.data.view.DataTitleBarView;
import com.xiaomi.wearable2.R;

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // The one-argument form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target, View source) {
    this.target = target;

    target.dataTitleBarView = Utils.findRequiredViewAsType(source, R.id.dataTitleBar, "field 'dataTitleBarView'", DataTitleBarView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataTitleBarView = null;
    target.container = null;
  }
}
