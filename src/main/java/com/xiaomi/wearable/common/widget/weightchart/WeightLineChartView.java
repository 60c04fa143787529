/*
 * Hosts a horizontal RecyclerView of chart cells plus a marker whose text and height show a
 * standard value. It owns the entry list and shares it with the adapter, so addItems edits the
 * list and then notifies. onFinishInflate creates the child views and must run before updateChart
 * or addItems, which use them. Selections from the adapter pass through onWeightSelected to the
 * optional external listener.
 */
package com.xiaomi.wearable.common.widget.weightchart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeightLineChartView extends FrameLayout implements OnWeightSelectedListener {
    private TextView standValueText;
    private RecyclerView recyclerView;
    private FrameLayout standLayout;

    private float minValue = 10;
    private float maxValue = 200;
    private float standValue = 70;

    @Nullable
    private OnWeightSelectedListener listener;

    private final List<WeightEntry> items = new ArrayList<>();
    /**
     * The adapter receives this same list and this view as its listener.
     */
    private final WeightAdapter adapter = new WeightAdapter(items, this);

    public WeightLineChartView(@NonNull Context context) {
        super(context);
    }

    public WeightLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeightLineChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setStandValue(final String desc) {
        // A null or empty description returns before the marker is moved, so it keeps its previous
        // height.
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        standValueText.setText(desc);
        // Posting defers the margin until after layout so getHeight is measured; e.g. height 400,
        // standard 70, range 10 to 200: 400 × 60 / 190 = 126.3, truncated to a 126-pixel bottom
        // margin.
        post(() -> {
            LayoutParams layoutParams = (LayoutParams) standLayout.getLayoutParams();
            int margin = (int) (getHeight() * (standValue - minValue) / (maxValue - minValue));
            layoutParams.bottomMargin = margin;
            standLayout.setLayoutParams(layoutParams);
        });
    }

    public void updateChart(float maxValue, float minValue, float standValue, @Nullable String desc) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.standValue = standValue;

        adapter.setRange(maxValue, minValue);
        // Every cell is rebound because each CellChart receives its range only when bound.
        adapter.notifyDataSetChanged();

        invalidate();

        setStandValue(desc);
    }

    @Override
    public void onWeightSelected(WeightEntry data) {
        if (listener != null) {
            listener.onWeightSelected(data);
        }
    }

    public void addItems(List<WeightEntry> items) {
        boolean empty = this.items.isEmpty();
        // Reverses the caller's list in place, then inserts it before existing items, e.g.
        // existing [C] and batch [B, A] become [A, B, C].
        Collections.reverse(items);
        this.items.addAll(0, items);
        adapter.notifyDataSetChanged();
        // Only for the first batch is the layout manager scrolled to with the last index.
        if (empty && recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(this.items.size() - 1);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Range is set before the adapter is attached so the first binding already has it.
        adapter.setRange(maxValue, minValue);
        inflate(getContext(), R.layout.weight_line_chart_layout, this);
        standLayout = (FrameLayout) findViewById(R.id.fl_stand);
        standValueText = (TextView) findViewById(R.id.stand_value_desc_tv);
        recyclerView = (RecyclerView) findViewById(R.id.weight_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // The snap helper settles each fling with a cell centred.
        LinearSnapHelper helper = new LinearSnapHelper();
        helper.attachToRecyclerView(recyclerView);
    }

    public void setListener(@Nullable OnWeightSelectedListener listener) {
        this.listener = listener;
    }
}
