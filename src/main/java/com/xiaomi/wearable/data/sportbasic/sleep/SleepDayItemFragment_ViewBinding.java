/*
 * ButterKnife binding for SleepDayItemFragment. The constructor looks up the chart recycler and
 * the empty view by id and stores them, failing if either is missing or of another type. unbind
 * nulls both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.SleepChartRecyclerView;
import com.xiaomi.wearable.data.view.DataEmptyView;
import com.xiaomi.wearable2.R;

public class SleepDayItemFragment_ViewBinding implements Unbinder {
  private SleepDayItemFragment target;

  @UiThread
  public SleepDayItemFragment_ViewBinding(SleepDayItemFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", SleepChartRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.sleep_empty, "field 'emptyView'", DataEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepDayItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyView = null;
  }
}
