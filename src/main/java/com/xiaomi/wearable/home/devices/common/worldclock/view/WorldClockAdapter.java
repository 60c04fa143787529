/*
 * Shows the user's world clocks and lets them be selected and reordered. Rows are TimeZoneItemView
 * instances: in normal mode they show the clock, and in edit mode the clock is hidden and a
 * checkbox and drag handle appear. Long-pressing a row enters edit mode and selects it, tapping
 * toggles a row in selectedItems, and selectAll fills or empties that list; each change rebinds
 * all rows so the checkboxes follow. Dragging starts only from a row's handle through the sort
 * listener. itemTouchCallback then swaps items in timeZoneItems as the row moves and reports each
 * step through onOrderChanged.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.worldclock.TimeZoneItem;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class WorldClockAdapter extends RecyclerView.Adapter<WorldClockAdapter.WordClockViewHolder> {
    public static final String TAG = "WordClockAdapter";
    private ArrayList<TimeZoneItem> timeZoneItems;
    private Context context;
    private ArrayList<TimeZoneItem> selectedItems;
    private OnSortListener sortListener;
    /**
     * Set to the drag's source position on each move and only logged.
     */
    private int gapPosition = 0;
    private boolean editMode = false;

    public interface OnSortListener {
        void onDragStart(RecyclerView.ViewHolder holder);

        void onOrderChanged();
    }

    public WorldClockAdapter(Context context, ArrayList<TimeZoneItem> items) {
        this.context = context;
        this.timeZoneItems = items;
        this.selectedItems = new ArrayList<>();
    }

    @NonNull
    @Override
    public WordClockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_time_zone, parent, false);
        return new WordClockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordClockViewHolder holder, final int position) {
        final TimeZoneItem item = timeZoneItems.get(position);
        // A null entry returns early, so the holder keeps showing whatever row it last bound.
        if (item == null) {
            return;
        }
        holder.checkBoxView.setTag(item);
        holder.rootView.setTag(item);
        holder.timeZoneItemView.bindItem(item);

        if (editMode) {
            holder.checkBoxView.setVisibility(View.VISIBLE);
            holder.sortImg.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the clock's space, so the row does not reflow when edit mode
            // toggles.
            holder.timeZoneItemView.setTimeVisible(View.INVISIBLE);
            holder.checkBoxView.setSelected(selectedItems.contains(item));
            // Touching down on the handle hands this holder to the sort listener; returning false
            // leaves the event to other handlers. In normal mode the handle is GONE, so a listener
            // left from an earlier bind receives no touches.
            holder.sortImg.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    sortListener.onDragStart(holder);
                }
                return false;
            });
        } else {
            holder.checkBoxView.setVisibility(View.GONE);
            holder.sortImg.setVisibility(View.GONE);
            holder.timeZoneItemView.setTimeVisible(View.VISIBLE);
        }

        // Tapping toggles the row in both modes, matching by TimeZoneItem equality, then reports
        // whether every item is now selected. For example, with 3 items and 2 selected, tapping
        // the third gives size 3 == 3, so isAll is true.
        holder.rootView.setOnClickListener(v -> {
            final TimeZoneItem item1 = timeZoneItems.get(position);
            if (selectedItems.contains(item1)) {
                selectedItems.remove(item1);
            } else {
                selectedItems.add(item1);
            }
            notifyDataSetChanged();
            clickListener.onItemClick(v, position, item, selectedItems.size() == timeZoneItems.size());
        });

        // In edit mode the long press is consumed and ignored. Otherwise it switches to edit mode,
        // selects the row without duplicating it, and refreshes every row so the checkboxes and
        // handles appear.
        holder.rootView.setOnLongClickListener(v -> {
            if (editMode) {
                return true;
            }
            editMode = true;
            TimeZoneItem item1 = (TimeZoneItem) holder.rootView.getTag();
            if (!selectedItems.contains(item1)) {
                selectedItems.add(item1);
            }
            notifyDataSetChanged();
            clickListener.onItemLongClick(v, position, item);
            return true;
        });
    }

    public interface OnItemSelectListener {
        void onItemLongClick(View view, int position, TimeZoneItem item);

        void onItemClick(View view, int position, TimeZoneItem item, boolean isAll);
    }

    public void setSortListener(OnSortListener sortListener) {
        this.sortListener = sortListener;
    }

    private OnItemSelectListener clickListener;

    public void setClickListener(OnItemSelectListener listener) {
        this.clickListener = listener;
    }

    /**
     * Clearing first keeps items from being added twice.
     */
    public void selectAll(boolean select) {
        if (select) {//全选
            selectedItems.clear();
            selectedItems.addAll(timeZoneItems);
        } else {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so callers see later toggles.
     */
    public ArrayList<TimeZoneItem> getSelectedItems() {
        return selectedItems;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return timeZoneItems == null ? 0 : timeZoneItems.size();
    }

    /**
     * Allows only vertical drags and no swipe. Long-press dragging is off, so a drag begins only
     * when the handle's touch listener calls onDragStart.
     */
    public ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

        @Override
        public boolean onMove(@NotNull RecyclerView recyclerView,
                         RecyclerView.ViewHolder viewHolder,
                         RecyclerView.ViewHolder target) {

            final int fromPosition = viewHolder.getAdapterPosition();
            final int toPosition = target.getAdapterPosition();

            LogUtils2.logDebug(TAG, "onMove: " + fromPosition + "   " + toPosition);
            if (target instanceof WordClockViewHolder) {
                gapPosition = fromPosition;
            }
            // For neighbouring positions the swap below equals a move: dragging A down in [A, B,
            // C] calls onMove(0, 1) and gives [B, A, C].
            LogUtils2.logDebug(TAG, "gap pos: " + gapPosition + "  or " + (toPosition < gapPosition));
            // 更换数据源中的数据Item的位置
            Collections.swap(timeZoneItems, fromPosition, toPosition);

            int last = getItemCount() - 1;
            // RecyclerView throws if notified while it computes a layout, so notifications are
            // skipped then.
            if (!recyclerView.isComputingLayout()) {
                // Moving into the last slot refreshes every row instead of animating the single
                // move.
                if (toPosition == last) {
                    LogUtils2.logDebug(TAG, "onMove:  start has disable");
                    notifyDataSetChanged();
                } else {
                    notifyItemMoved(fromPosition, toPosition);
                }
            }
            if (sortListener != null)
                sortListener.onOrderChanged();
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            LogUtils2.logDebug(TAG, "clearView: ");
            // After the drop every row is rebound, so each click lambda captures its row's new
            // position; this is skipped while a layout is being computed.
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
        }

    };

    static class WordClockViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentView)
        TimeZoneItemView timeZoneItemView;
        @BindView(R.id.checkbox_timezone)
        ImageView checkBoxView;
        @BindView(R.id.img_sort)
        ImageView sortImg;
        View rootView;

        public WordClockViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three annotated fields through the generated binding;
            // rootView is the whole row and carries the tag and click handlers.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
