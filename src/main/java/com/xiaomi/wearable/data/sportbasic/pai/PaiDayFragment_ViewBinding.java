/*
 * Connects PaiDayFragment's view fields to the views of its layout. The constructor looks each one
 * up by id in the given root view and stores it on the fragment, and unbind later sets every one
 * of those fields back to null. One binding serves one inflated view, and unbind may run only once
 * per binding.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.viewlib.chart.view.BarChartRecyclerView;
import com.xiaomi.viewlib.chart.view.LineChartRecyclerView;
import com.xiaomi.wearable.data.view.DataTitleView;
import com.xiaomi.wearable2.R;

public class PaiDayFragment_ViewBinding implements Unbinder {
  private PaiDayFragment target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the named class, so a layout change that drops or retypes one of these views fails here rather
   * than later; the quoted field name goes into that message.
   */
  @UiThread
  public PaiDayFragment_ViewBinding(PaiDayFragment target, View source) {
    this.target = target;

    target.tvTodayPaiCount = Utils.findRequiredViewAsType(source, R.id.tv_today_pai_count, "field 'tvTodayPaiCount'", TextView.class);
    target.rateChartView = Utils.findRequiredViewAsType(source, R.id.rate_recycler, "field 'rateChartView'", LineChartRecyclerView.class);
    target.layoutPaiLimit = Utils.findRequiredViewAsType(source, R.id.layot_pai_limit, "field 'layoutPaiLimit'", LinearLayout.class);
    target.layoutOpenHrCheck = Utils.findRequiredViewAsType(source, R.id.layout_open_hr_check, "field 'layoutOpenHrCheck'", LinearLayout.class);
    target.paiTitleView = Utils.findRequiredViewAsType(source, R.id.dataTitleView, "field 'paiTitleView'", DataTitleView.class);
    target.ivPaiGuide = Utils.findRequiredViewAsType(source, R.id.iv_pai_guide, "field 'ivPaiGuide'", ImageView.class);
    target.paiChartView = Utils.findRequiredViewAsType(source, R.id.pai_recycler, "field 'paiChartView'", BarChartRecyclerView.class);
    target.tvPaiHigh = Utils.findRequiredViewAsType(source, R.id.tv_pai_high_value, "field 'tvPaiHigh'", TextView.class);
    target.tvPaiMedium = Utils.findRequiredViewAsType(source, R.id.tv_pai_medium_value, "field 'tvPaiMedium'", TextView.class);
    target.tvPaiLow = Utils.findRequiredViewAsType(source, R.id.tv_pai_low_value, "field 'tvPaiLow'", TextView.class);
    target.tvUnderstandPai = Utils.findRequiredViewAsType(source, R.id.tv_understand_pai, "field 'tvUnderstandPai'", TextView.class);
    target.layoutAboutPaiQA = Utils.findRequiredViewAsType(source, R.id.layout_pai_qa, "field 'layoutAboutPaiQA'", LinearLayout.class);
    // spliteLine is looked up without a type check, so any View carrying this id is accepted.
    target.spliteLine = Utils.findRequiredView(source, R.id.splite_line, "field 'spliteLine'");
    target.layoutPaiProgress = Utils.findRequiredViewAsType(source, R.id.layout_pai_progress, "field 'layoutPaiProgress'", LinearLayout.class);
    target.tvTargetDisparity = Utils.findRequiredViewAsType(source, R.id.tv_pai_target_disparity, "field 'tvTargetDisparity'", TextView.class);
    target.tvPaiSuggest = Utils.findRequiredViewAsType(source, R.id.tv_pai_suggest, "field 'tvPaiSuggest'", TextView.class);
    target.pbTargetStep1 = Utils.findRequiredViewAsType(source, R.id.pb_target_step1, "field 'pbTargetStep1'", ProgressBar.class);
    target.pbTargetStep2 = Utils.findRequiredViewAsType(source, R.id.pb_target_step2, "field 'pbTargetStep2'", ProgressBar.class);
    target.pbTargetStep3 = Utils.findRequiredViewAsType(source, R.id.pb_target_step3, "field 'pbTargetStep3'", ProgressBar.class);
    target.pbTargetStep4 = Utils.findRequiredViewAsType(source, R.id.pb_target_step4, "field 'pbTargetStep4'", ProgressBar.class);
  }

  /**
   * Clearing target before the fields makes a second call throw instead of doing nothing, and
   * nulling the fields lets the fragment drop its references to the old view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    PaiDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here must match the ones assigned in the constructor; a field added there
    // but left out here keeps pointing at a discarded view.
    target.tvTodayPaiCount = null;
    target.rateChartView = null;
    target.layoutPaiLimit = null;
    target.layoutOpenHrCheck = null;
    target.paiTitleView = null;
    target.ivPaiGuide = null;
    target.paiChartView = null;
    target.tvPaiHigh = null;
    target.tvPaiMedium = null;
    target.tvPaiLow = null;
    target.tvUnderstandPai = null;
    target.layoutAboutPaiQA = null;
    target.spliteLine = null;
    target.layoutPaiProgress = null;
    target.tvTargetDisparity = null;
    target.tvPaiSuggest = null;
    target.pbTargetStep1 = null;
    target.pbTargetStep2 = null;
    target.pbTargetStep3 = null;
    target.pbTargetStep4 = null;
  }
}
