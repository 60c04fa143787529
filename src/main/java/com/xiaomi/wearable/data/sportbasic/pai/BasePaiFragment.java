/*
 * Shared base for PAI chart pages. It rereads the launch arguments in initView and again on every
 * onVisible, so a new Bundle takes effect when the page shows again. On a chart data change it
 * only notifies the listener, passing null chart data, a null entry and type 0.
 */
package com.xiaomi.wearable.data.sportbasic.pai;

import android.os.Bundle;
import android.view.View;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.data.sportbasic.BaseSportChartFragment;

import org.joda.time.LocalDate;

public abstract class BasePaiFragment extends BaseSportChartFragment<RecyclerBarEntry> {

  protected String deviceId;//设备id
  protected int sportType;//运动类型

  @Override
  protected void initView(View view) {
    super.initView(view);
    loadArguments();
  }

  @Override
  protected void onVisible() {
    super.onVisible();
    setStatusBarFontBlack(false);
    loadArguments();
  }

  /**
   * Without a Bundle or a local_date entry, defaultDate falls back to today; sport_type defaults
   * to 5.
   */
  private void loadArguments() {
    Bundle args = getArguments();
    if (null != args) {
      defaultDate = (LocalDate) args.getSerializable("local_date");
      sportType = args.getInt("sport_type", 5);
      deviceId = args.getString("did");
      if (null != defaultDate) {
        return;
      }
    }
    defaultDate = LocalDate.now();
  }

  @Override
  public void reloadData() {

  }

  @Override
  protected void onChartDataChanged() {
    if (listener != null) {
      listener.onChartDataSelected(null, null, 0);
    }
  }
}
