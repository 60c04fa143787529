/*
 * Keeps the callback and a public driven flag. cancel nulls the callback, detaches the listener
 * and halts any fling, and the null checks below stop any events still arriving from reaching a
 * cancelled page.
 */
package platform.lib.ui.chart.loader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a scrolling chart: hands its scroll events to the page's callback, which
 * loads more data at the chart's edges. A listener marked driven is being scrolled by a paired
 * chart, until it comes to rest; cancel stops it.
 */
public class DataLoader<T> extends RecyclerView.OnScrollListener {

    public boolean driven;
    private final RecyclerView recyclerView;
    private ScrollCallback callback;

    public DataLoader(Context context, RecyclerView recyclerView, ScrollCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }

    public void setDriven() {
        driven = true;
    }

    public void cancel() {
        callback = null;
        recyclerView.removeOnScrollListener(this);
        // The listener is removed before stopScroll, so the idle state that stopping causes is not
        // forwarded, and driven is not reset by it.
        recyclerView.stopScroll();
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (callback != null) {
            callback.onScrollStateChanged(recyclerView, newState);
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // driven is cleared after the callback runs, so the callback still sees it set on the
            // idle event.
            driven = false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (callback != null) {
            callback.onScrolled(recyclerView, dx, dy);
        }
    }
}
