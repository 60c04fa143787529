/*
 * Wires EcgTypeFragment to its inflated layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields and attaches debounced click listeners, and every listener
 * forwards to the fragment's single onClick. unbind reverses this by clearing the fragment's
 * fields and detaching the listeners, and it may run only once.
 */
package com.xiaomi.wearable.home.ecg;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.wearable.common.base.ui.BaseTitleBarFragment_ViewBinding;
import com.xiaomi.wearable2.R;

public class EcgTypeFragment_ViewBinding extends BaseTitleBarFragment_ViewBinding {
  /**
   * This field is non-null from construction until unbind, and unbind uses it to tell whether the
   * bindings are still live.
   */
  private EcgTypeFragment target;

  /**
   * The clickable views are kept here, apart from the fragment fields, so unbind can still detach
   * their listeners after it has nulled those fields.
   */
  private View layoutHandledView;

  private View layoutFittingView;

  private View startMeasureView;

  @UiThread
  public EcgTypeFragment_ViewBinding(final EcgTypeFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // layout or belongs to a view of another type.
    target.layoutTypeSelect = Utils.findRequiredViewAsType(source, R.id.layout_type_select, "field 'layoutTypeSelect'", LinearLayout.class);
    target.layoutStepPrepare = Utils.findRequiredViewAsType(source, R.id.layout_step_prepare, "field 'layoutStepPrepare'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_handled, "field 'layoutHandled' and method 'onClick'");
    target.layoutHandled = Utils.castView(view, R.id.layout_handled, "field 'layoutHandled'", LinearLayout.class);
    layoutHandledView = view;
    // The debouncing listener ignores clicks that arrive before it has re-enabled itself after a
    // handled click, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fitting, "field 'layoutFitting' and method 'onClick'");
    target.layoutFitting = Utils.castView(view, R.id.layout_fitting, "field 'layoutFitting'", LinearLayout.class);
    layoutFittingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_type_icon, "field 'ivTypeIcon'", ImageView.class);
    target.tvStepPrepare = Utils.findRequiredViewAsType(source, R.id.tv_step_prepare, "field 'tvStepPrepare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_ecg_measure, "field 'btnStartEcg' and method 'onClick'");
    target.btnStartEcg = Utils.castView(view, R.id.btn_start_ecg_measure, "field 'btnStartEcg'", TextView.class);
    startMeasureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EcgTypeFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTypeSelect = null;
    target.layoutStepPrepare = null;
    target.layoutHandled = null;
    target.layoutFitting = null;
    target.ivTypeIcon = null;
    target.tvStepPrepare = null;
    target.btnStartEcg = null;

    layoutHandledView.setOnClickListener(null);
    layoutHandledView = null;
    layoutFittingView.setOnClickListener(null);
    layoutFittingView = null;
    startMeasureView.setOnClickListener(null);
    startMeasureView = null;

    // The base class unbind runs last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
