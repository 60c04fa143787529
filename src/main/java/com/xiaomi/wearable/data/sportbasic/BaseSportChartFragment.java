/*
 * Base for chart pages that show one period of sport data: it keeps the chart entries and a
 * ChartData copy, tracks the selected and default dates, and reports selections to the hosting
 * fragment through OnChartSelectListener. setChartData refills the entry list and, if anything
 * arrived, hands off to onChartDataChanged. The loader is cancelled in onStop or whenever the host
 * calls cancelLoader.
 */
package com.xiaomi.wearable.data.sportbasic;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.ChartData;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.wearable.app.WearableApplication;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

import platform.lib.ui.chart.loader.DataLoader;
import app.config.mvp.BasePresenter;
import app.config.mvp.MvpView;
import app.fitness.daily.cache.MutableEntry;

public abstract class BaseSportChartFragment<T extends RecyclerBarEntry>
        extends BaseFitnessDataFragment<MvpView, BasePresenter> {

    public interface OnChartSelectListener {
        void onChartDataSelected(ChartData chartData, MutableEntry item, int position);

    }

    protected Context appContext;
    public LocalDate selectedDate;
    public LocalDate defaultDate;
    protected List<T> items;
    protected ChartData<T> chartData;
    protected DataLoader dataLoader;
    protected OnChartSelectListener listener;

    public void cancelLoader() {
        if (dataLoader != null) {
            dataLoader.cancel();
        }
    }

    public abstract void reloadData();

    protected void cancelRecyclerTouch(RecyclerView recyclerView) {
        long time = SystemClock.uptimeMillis();
        // A cancel event at (0,0) makes the list drop any gesture in progress.
        MotionEvent obtain = MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        recyclerView.dispatchTouchEvent(obtain);
    }

    protected void setChartData(ChartData data) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }

        items.addAll(data.entries);
        // With no entries the method stops here, so chartData keeps its previous contents and
        // onChartDataChanged is not called.
        if (items.size() == 0) {
            return;
        }

        if (chartData == null) {
            chartData = new ChartData<>();
        }

        chartData.copyFrom(data);
        onChartDataChanged();
    }

    protected abstract void onChartDataChanged();

    /**
     * A date picked by the user wins over the default one; this returns null when neither is set.
     */
    public LocalDate getCurrentDate() {
        if (selectedDate != null) {
            return selectedDate;
        }
        return defaultDate;
    }

    @Override
    protected MvpView createView() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    public void setDataListener(OnChartSelectListener listener) {
        this.listener = listener;
    }


    @Override
    protected void initView(View contentView) {
        setStatusBarFontBlack(false);
        appContext = WearableApplication.getInstance();
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelLoader();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides or shows the root view together with the menu; before the view exists only the
        // menu visibility changes.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }
}
