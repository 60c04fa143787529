/*
 * ButterKnife binding for CalendarWeekFragment. The constructor finds the view with id recycler
 * under source and stores it as the fragment's recyclerView, failing if it is missing or not a
 * RecyclerView. unbind clears that field.
 */
package com.xiaomi.wearable.data.sportbasic.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.wearable2.R;

public class CalendarWeekFragment_ViewBinding implements Unbinder {
  private CalendarWeekFragment target;

  @UiThread
  public CalendarWeekFragment_ViewBinding(CalendarWeekFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarWeekFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
