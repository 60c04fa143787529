/*
 * Binds SleepWeekMonthFragment's quality list, title view and chart recycler from the source view
 * after BaseSleepFragment_ViewBinding has bound the inherited fields. Each lookup uses
 * findRequiredViewAsType, which fails when the id is absent or the view has the wrong type. unbind
 * nulls the three fields before delegating to the parent, and throws IllegalStateException on a
 * second call.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleSimpleView;
import com.xiaomi.wearable2.R;

public class SleepWeekMonthFragment_ViewBinding extends BaseSleepFragment_ViewBinding {
  private SleepWeekMonthFragment target;

  @UiThread
  public SleepWeekMonthFragment_ViewBinding(SleepWeekMonthFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerQuality = Utils.findRequiredViewAsType(source, R.id.recycler_quality, "field 'recyclerQuality'", RecyclerView.class);
    target.dataTitleSimpleView = Utils.findRequiredViewAsType(source, R.id.dataSimpleTitleView, "field 'dataTitleSimpleView'", DataTitleSimpleView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", BarChartRecyclerView.class);
  }

  @Override
  public void unbind() {
    SleepWeekMonthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerQuality = null;
    target.dataTitleSimpleView = null;
    target.recyclerView = null;

    super.unbind();
  }
}
