/*
 * ButterKnife-style binder that sets the fragment's recyclerView from the layout and sets it back
 * to null on unbind. The lookup is required, so a layout without that id fails at bind time, and a
 * second unbind throws.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class CalendarDayFragment_ViewBinding implements Unbinder {
  private CalendarDayFragment target;

  @UiThread
  public CalendarDayFragment_ViewBinding(CalendarDayFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
