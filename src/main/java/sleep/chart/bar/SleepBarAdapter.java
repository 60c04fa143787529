/*
 * Lays out sleep segments as RecyclerView bars whose widths are proportional to their durations.
 * Each bind recomputes the total span from the first and last entries, scales the item's duration
 * to the RecyclerView's inner width and tags the bar view with its entry. setItems swaps the list
 * and rebinds everything, and the same list backs the item count and view types.
 */
package sleep.chart.bar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;
import com.xiaomi.viewlib.chart.entrys.SleepItemEntry;

import java.util.List;

import com.xiaomi.wearable2.R;
public final class SleepBarAdapter extends RecyclerView.Adapter<SleepBarAdapter.BarViewHolder> {

    private Context context;
    private List<SleepItemEntry> items;
    /*
     * 总时长，一段连续时间的总长度
     * */
    private long totalDuration;
    /*
     * 睡眠项目时长
     * */
    private long itemDuration;
    private RecyclerView recyclerView;

    class BarViewHolder extends RecyclerView.ViewHolder {
        View barView;

        public BarViewHolder(View view) {
            super(view);
            barView = view;
        }
    }

    public SleepBarAdapter(Context context, List<SleepItemEntry> items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
    }

    private void setItemWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    public void setItems(List<SleepItemEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BarViewHolder holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BarViewHolder holder, int position) {
        // Uses the RecyclerView's current width minus horizontal padding; before layout this is
        // zero or less, so every bar falls back to 1 px.
        float recyclerWidth = recyclerView.getWidth() - recyclerView.getPaddingRight() - recyclerView.getPaddingLeft();

        // The span runs from the first entry's end to the last entry's start, so the list must be
        // ordered latest first for it to be positive; binds only occur below getItemCount, so the
        // list is non-empty here.
        SleepItemEntry head = items.get(0);
        SleepItemEntry tail = items.get(items.size() - 1);
        totalDuration = head.barSegment.endTime - tail.barSegment.startTime;
        SleepItemEntry entry = items.get(position);
        itemDuration = entry.barSegment.getDuration();
        // Float arithmetic, so a zero span raises no exception; e.g. 300 px wide, a 30 min segment
        // of a 480 min span gives 300 * 30 / 480 = 18.75, truncated to 18 px. Widths below 1 px
        // are raised to 1 so short segments stay visible.
        int width = (int) (recyclerWidth * itemDuration / totalDuration);
        width = width < 1 ? 1 : width;
        setItemWidth(holder.barView, width);
        holder.barView.setTag(entry);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<SleepItemEntry> getItems() {
        return items;
    }

    /**
     * Null entries fall back to RecyclerView's default type; onCreateViewHolder inflates the same
     * layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        RecyclerBarEntry item = items.get(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View barView = LayoutInflater.from(context).inflate(R.layout.item_layout_barchart, parent, false);
        return new BarViewHolder(barView);
    }
}
