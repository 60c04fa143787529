/*
 * Adds SleepDayFragment's pager, title icon, title and description views to the base binding. The
 * base constructor binds the two summary views first, and then these four are looked up by id.
 * unbind clears this class's four fields and its target, throwing if they were already cleared,
 * and then lets the base class clear its own fields.
 */
package com.xiaomi.wearable.data.sportbasic.sleep;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.viewlib.viewpager.ViewPager2;
import com.xiaomi.wearable2.R;

public class SleepDayFragment_ViewBinding extends BaseSleepFragment_ViewBinding {
  private SleepDayFragment target;

  @UiThread
  public SleepDayFragment_ViewBinding(SleepDayFragment target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager2'", ViewPager2.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imageTitle'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager2 = null;
    target.imageTitle = null;
    target.txtTitle = null;
    target.txtDesc = null;

    super.unbind();
  }
}
