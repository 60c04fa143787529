/*
 * Backs a drag-to-reorder list of apps. appList is the working order that drags change and
 * getAppList hands out. loadedList is a snapshot taken in setAppList, which isUnchanged compares
 * against. The host attaches getItemTouchCallback to an ItemTouchHelper and starts drags itself
 * from OnStartDragListener, because long-press dragging is turned off. Each drop step swaps two
 * entries in appList.
 */
package com.xiaomi.wearable.home.devices.wearos.appsort;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.xiaomi.wearable.home.devices.wearos.bean.AppSortBean;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The watch's apps in their order, one row each (icon, name, drag handle); pressing a handle starts
 * a drag through the listener, and a drop moves the row.
 */
public class AppSortAdapter extends RecyclerView.Adapter<AppSortAdapter.AppHolder> {

    public interface OnStartDragListener {
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    /**
     * Called with the row's holder when its handle is pressed. The host is expected to start the
     * ItemTouchHelper drag from it.
     */
    private final OnStartDragListener dragListener;
    private final List<AppSortBean> appList = new ArrayList<>();
    /**
     * Holds the same bean objects as appList, in load order. Drags never touch it.
     */
    private final List<AppSortBean> loadedList = new ArrayList<>();

    private final ItemTouchHelper.Callback itemTouchCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Allows vertical drags only. The swipe flags are 0, so onSwiped is never triggered.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            int fromPos = from.getAdapterPosition();
            int toPos = to.getAdapterPosition();
            // The list changes before the notify call, so the rebind reads the new order. Example:
            // dragging row 2 over row 1 turns [A, B, C] into [A, C, B].
            Collections.swap(appList, fromPos, toPos);
            notifyItemMoved(fromPos, toPos);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts only from the handle's touch listener, not from a long press
            // anywhere on the row.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }
    };

    public AppSortAdapter(OnStartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public ItemTouchHelper.Callback getItemTouchCallback() {
        return itemTouchCallback;
    }

    /**
     * Both lists are copied from the argument, so later changes to the caller's list do not reach
     * the adapter.
     */
    public void setAppList(List<AppSortBean> list) {
        appList.clear();
        appList.addAll(list);
        loadedList.clear();
        loadedList.addAll(list);
        notifyDataSetChanged();
    }

    public List<AppSortBean> getAppList() {
        // Returns the live list, not a copy.
        return appList;
    }

    /**
     * True while the rows are in the order they were loaded in.
     */
    public boolean isUnchanged() {
        // List.equals compares position by position with equals. Because both lists hold the same
        // objects, it is true exactly when no drag has left a net change.
        return appList.equals(loadedList);
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_sort, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        AppSortBean bean = appList.get(position);
        holder.name.setText(bean.getApp().second);
        // The icon is cleared when there is no URL, so a recycled row does not keep the previous
        // app's icon.
        if (!TextUtils.isEmpty(bean.getIcon())) {
            Picasso.get().load(bean.getIcon()).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        // Returning false leaves the touch unconsumed. The press is only used to trigger the drag.
        holder.sort.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView sort;

        AppHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            sort = itemView.findViewById(R.id.sort);
        }
    }
}
