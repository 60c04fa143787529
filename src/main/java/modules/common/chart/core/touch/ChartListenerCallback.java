/*
 * Both ScrollCallback methods have empty bodies, so a DataLoader given this callback forwards
 * events that change nothing; the chart itself still scrolls normally.
 */
package modules.common.chart.core.touch;

import androidx.recyclerview.widget.RecyclerView;

import platform.lib.ui.chart.loader.ScrollCallback;

/**
 * Scroll callback of a chart that shows one fixed range (one night's sleep): there is nothing more
 * to load at its edges, so scrolling asks for nothing.
 */
public class ChartListenerCallback implements ScrollCallback {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
