/*
 * Two methods mirroring those of RecyclerView.OnScrollListener, with the RecyclerView passed
 * along; ChartListenerCallback implements both as no-ops.
 */
package platform.lib.ui.chart.loader;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a chart page does when its scrolling chart moves or comes to rest (DataLoader forwards both).
 */
public interface ScrollCallback {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
