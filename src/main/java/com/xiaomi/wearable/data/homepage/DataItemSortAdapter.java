/*
 * Shows one flat list of sortable data items: enabled items first, then a label entry whose typeId
 * is 0, then disabled items. Each row's view type is its typeId, so 0 gets a LabelHolder and any
 * other value gets a FunViewHolder with an icon, a name and a drag handle. Touching a handle calls
 * the listener's onDragStart. Each move then passes through touchCallback, which swaps entries,
 * sets the moved item's enabled flag from labelPosition, notifies the RecyclerView and calls
 * onSortChanged. The list is the caller's own object and is changed in place.
 */
package com.xiaomi.wearable.data.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.SportTypeUtils;
import com.xiaomi.wearable2.R;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DataItemSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG ="DataItemSortAdapter";
    private Context context;
    /**
     * Text for the label row. Null or empty makes LabelHolder fall back to a string resource.
     */
    private String labelText;
    /**
     * Index of the label row, as last set by updateItems or onMove. In onMove, target indices
     * below it count as enabled.
     */
    private int labelPosition = 0;
    /**
     * Same object the caller passed in, so the caller sees every change made by updateItems and
     * onMove.
     */
    private List<DataSortBean> items;
    /**
     * Null until setSortListener is called. The drag handle's touch handler calls it directly, so
     * it must be set before any handle is touched.
     */
    private OnSortListener listener;

    public DataItemSortAdapter(Context context, List<DataSortBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * True when the final entry has a typeId other than 0, meaning at least one item follows the
     * label; false for an empty list. Example: [A, label, B] gives true, and [A, B, label] gives
     * false.
     */
    private boolean isLastItemFunction() {
        if (!items.isEmpty()) {
            return items.get(getItemCount() - 1).typeId != 0;
        }
        return false;
    }

    public void setSortListener(OnSortListener listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row, though only the label row uses the text.
     */
    public void setLabel(String labelText) {
        this.labelText = labelText;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the list as enabled items, the label, then disabled items; a null argument leaves
     * that part empty. Example: 2 enabled and 3 disabled give 6 entries, with the label at index
     * 2.
     */
    public void updateItems(List<DataSortBean> enableFuns, List<DataSortBean> disableFuns) {
        items.clear();

        if (enableFuns != null) {
            items.addAll(enableFuns);
        }

        // Taken before the label is added, so it equals the label's index.
        labelPosition = items.size();  // 分界线位置
        // A fresh bean with typeId 0 acts as the label row, since both the view-type lookup and
        // the binding treat 0 that way.
        DataSortBean gap = new DataSortBean();
        gap.typeId = 0;
        items.add(gap);

        if (disableFuns != null) {
            items.addAll(disableFuns);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Every non-zero typeId becomes its own view type, but all of them are built as FunViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).typeId;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            LabelHolder h = (LabelHolder) holder;
            // Example: with [A, label] the rect is visible. After a drag gives [label, A], the
            // next rebind hides it.
            h.rect.setVisibility(isLastItemFunction() ? View.GONE : View.VISIBLE);  // 如果分割线不是最后的item，矩形不显示
            h.bindLabel(labelText);
        } else {
            DataSortBean data = items.get(position);
            FunViewHolder h = (FunViewHolder) holder;
            // The icon depends on both typeId and the enabled flag, so an item moved across the
            // label shows its new icon once the row is rebound.
            h.getIcon().setImageResource(SportTypeUtils.getIconRes(data.typeId, data.enabled));
            h.getName().setText(data.sportTypeName);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // label
            View view = LayoutInflater.from(context).inflate(R.layout.tool_setting_label, parent, false);
            return new LabelHolder(view, context);
        } else {
            // item
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_sort, parent, false);
            FunViewHolder viewHolder = new FunViewHolder(view);

            // ACTION_DOWN on the handle starts a drag at once; the false return leaves the touch
            // for the view's other handling.
            viewHolder.getSort().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onDragStart(viewHolder);
                }
                return false;
            });
            return viewHolder;
        }
    }

    /**
     * Row for a regular item; ButterKnife fills its fields in the constructor.
     */
    public static class FunViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(butterknife.R.id.icon)
        ImageView icon;
        @BindView(R.id.sort)
        ImageView sort;

        public FunViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public ImageView getIcon() {
            return icon;
        }

        public TextView getName() {
            return name;
        }

        public ImageView getSort() {
            return sort;
        }
    }

    /**
     * Row for the typeId 0 label; keeps the context to resolve the fallback label string.
     */
    public static class LabelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rect)
        View rect;
        @BindView(R.id.sort_label)
        TextView sortLabel;

        Context context;

        LabelHolder(@NonNull View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void bindLabel(String labelText) {
            if (TextUtils.isEmpty(labelText)) {
                labelText = context.getString(R.string.data_sort_label_kit);
            }
            sortLabel.setText(labelText);
        }

    }

    /**
     * Allows only up and down drags and no swipes, since the swipe flags are 0. Long-press drag is
     * off, so drags start only from the handle through onDragStart. It must be attached through an
     * ItemTouchHelper to take effect.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(
                @NotNull RecyclerView recyclerView,
                RecyclerView.ViewHolder source,
                RecyclerView.ViewHolder target
        ) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            LogUtils2.logInfo(TAG, "onMove: "+fromPosition +"   "+toPosition);
            // Dropping onto the label swaps the two, so the label's new index is fromPosition, and
            // it is updated before the enabled check below. Example: in [A, B, label, C], moving C
            // from 3 onto 2 sets labelPosition to 3 and marks C enabled since 2 < 3. The swap then
            // gives [A, B, C, label].
            if (target instanceof LabelHolder) {
                labelPosition = fromPosition;
            }
            items.get(fromPosition).enabled = toPosition < labelPosition; //这里判断一下是否是启用项目 0~labelPosition ,后续做修改图标用
            LogUtils2.logInfo(TAG, "gap pos: " + labelPosition + "  or " + (toPosition < labelPosition));
            Collections.swap(items, fromPosition, toPosition);


            // After the swap, fromPosition holds what was at toPosition. If that is the label and
            // toPosition was the last index, the label has moved up from the end, so a full redraw
            // updates its rect.
            int lastItemPosition = getItemCount() - 1;
            // RecyclerView does not accept change notifications while it computes layout, so that
            // step is skipped here; clearView redraws again when the drag ends.
            if (!recyclerView.isComputingLayout()) {
                if (items.get(fromPosition).typeId == 0 && toPosition == lastItemPosition) {
                    LogUtils2.logInfo(TAG, "onMove:  start has disable");
                    notifyDataSetChanged();  //这里直接刷新数据
                } else {
                    notifyItemMoved(fromPosition, toPosition);
                }
            }

            // Runs on every swap, so the host can react many times during one long drag.
            if (listener != null) {
                listener.onSortChanged();
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // nothing to do
        }

        // Runs when a drag ends; the full redraw rebinds every row, so icons and the label's rect
        // match the final enabled flags.
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            LogUtils2.logInfo(TAG, "clearView: ");
            if (!recyclerView.isComputingLayout()) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The host starts the ItemTouchHelper drag in onDragStart, and onSortChanged follows each
     * swap.
     */
    public interface OnSortListener {
        void onSortChanged();

        void onDragStart(RecyclerView.ViewHolder viewHolder);
    }
}
