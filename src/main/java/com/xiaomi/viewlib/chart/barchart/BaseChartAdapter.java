/*
 * Supplies a RecyclerView with one item view per entry and leaves the binding of each item to
 * subclasses. The constructor stores the context, entry list, host RecyclerView, bar attributes
 * and layout config in protected fields, and subclasses read these in onBindViewHolder. Each
 * setter replaces one field and then calls notifyDataSetChanged, so every visible item is rebound
 * against the new value. The view type comes from each entry's type field, but every type inflates
 * the same layout.
 */
package com.xiaomi.viewlib.chart.barchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.viewlib.chart.component.BarChartAttrs;
import com.xiaomi.viewlib.chart.component.ChartAxis;
import com.xiaomi.viewlib.chart.entrys.RecyclerBarEntry;

import com.xiaomi.wearable2.R;
import app.calendar.config.BarLayoutConfig;

import java.util.List;

public abstract class BaseChartAdapter<T extends RecyclerBarEntry, V extends ChartAxis> extends RecyclerView.Adapter<BaseChartAdapter.ChartViewHolder> {

    protected Context context;
    /**
     * The list is stored as given, not copied. Edits made to it elsewhere reach the screen only
     * after a notify call, such as the one in setEntries.
     */
    protected List<T> entries;
    protected RecyclerView recyclerView;
    protected BarChartAttrs axis;
    protected V chart;
    protected BarLayoutConfig chartConfig;

    public BaseChartAdapter(Context context,
                            List<T> entries,
                            RecyclerView recyclerView,
                            BarChartAttrs axis, BarLayoutConfig chartConfig) {
        this.context = context;
        this.entries = entries;
        this.recyclerView = recyclerView;
        this.axis = axis;
        this.chartConfig = chartConfig;
    }

    /**
     * Replacing the chart rebinds all items, because subclasses may read chart while binding.
     */
    public void setChart(V chart) {
        this.chart = chart;
        this.notifyDataSetChanged();
    }

    public void setAxis(BarChartAttrs axis) {
        this.axis = axis;
        this.notifyDataSetChanged();
    }

    public void setEntries(List<T> entries) {
        this.entries = entries;
        notifyDataSetChanged();
    }

    public List<T> getEntries() {
        return entries;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so entries must be non-null before RecyclerView asks for a
        // count, unlike getItemViewType below.
        return entries.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, a null list and null entries all fall back to
        // RecyclerView.Adapter's default view type, which is 0.
        if (entries != null && entries.size() > position) {
            RecyclerBarEntry entry = entries.get(position);
            if (entry != null) {
                return entry.type;
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup group, int position) {
        // The second argument is the view type returned by getItemViewType, and it is ignored
        // here. Inflating against the parent with attachToRoot false gives the view the parent's
        // layout params, which subclasses then resize on each bind.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_barchart, group, false);
        return new ChartViewHolder(view);
    }

    public abstract void onBindViewHolder(@NonNull BaseChartAdapter.ChartViewHolder holder, int position);

    public class ChartViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides ViewHolder's own itemView field but holds the same view that is passed
         * to super.
         */
        View itemView;

        ChartViewHolder(View view) {
            super(view);
            this.itemView = view;
        }
    }
}
