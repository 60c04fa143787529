/*
 * Taps are detected by a GestureDetector fed from an item touch listener, and selection state
 * lives in one lazily created Selection whose entry is flagged with setSelected. Scroll events
 * reach the callback only once this object is added to the RecyclerView as a scroll listener; the
 * constructor registers only the touch listener.
 */
package modules.lib.chart.core.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

/**
 * Scroll listener of a scrolling bar/line chart that also keeps the selected bar: a tap on a bar
 * (its item view's tag is the entry) selects it and tells the callback; scroll events are handed
 * to the callback as they come.
 */
public class ChartItemListener<T extends RecyclerBarEntry> extends RecyclerView.OnScrollListener {

    /** The selected entry and its adapter position (-1 when selected other than by a tap). */
    public static class Selection {
        public RecyclerBarEntry entry;
        public int index = -1;
    }

    private final RecyclerView recyclerView;
    private final ChartItemCallback callback;
    private Selection selection;

    public ChartItemListener(Context context, RecyclerView recyclerView, ChartItemCallback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = ChartItemListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                // A tap on empty space, or on a view without an entry tag, returns false and
                // leaves the selection unchanged.
                if (child != null && child.getTag() instanceof RecyclerBarEntry) {
                    RecyclerBarEntry entry = (RecyclerBarEntry) child.getTag();
                    selectEntry(entry);
                    // selectEntry has to run first, because it creates selection on the first tap;
                    // reading index before it would fail.
                    selection.index = ChartItemListener.this.recyclerView.getChildAdapterPosition(child);
                    ChartItemListener.this.callback.onItemSelected(entry, selection.index);
                    return true;
                }
                return false;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Every event is shown to the detector, and returning false means the listener
                // never intercepts, so the RecyclerView still scrolls and its children still
                // receive their touches.
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public Selection getSelection() {
        return selection;
    }

    /** Marks entry as the selected one (and the previous one no longer) and redraws the chart. */
    public void selectEntry(RecyclerBarEntry entry) {
        // Only one entry is flagged at a time: the previous entry is cleared before the new one is
        // set, and invalidate redraws both states.
        if (selection == null) {
            selection = new Selection();
        } else if (selection.entry != null) {
            selection.entry.setSelected(false);
        }
        selection.entry = entry;
        entry.setSelected(true);
        recyclerView.invalidate();
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        callback.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        callback.onScrolled(recyclerView, dx, dy);
    }
}
