/*
 * Shows a device's stocks as one RecyclerView split into an enabled section of at most two stocks
 * and a disabled section, and lets the user reorder rows by dragging a handle. The presenter
 * pushes loaded stocks into showStockItems, which builds the items list of labels and stocks that
 * the adapter renders. Row binding asks the presenter for a cached quote record and otherwise asks
 * it to verify the symbol. onMove swaps items in place while dragging. When the drag ends,
 * clearView compares each item's position with its snapshot from drag start and, if anything
 * moved, uploads the new order and selection through saveSort.
 */
package com.xiaomi.wearable.home.devices.ble.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.db.table.StockRecord;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import proto.payload.StockProto;
import app.bluetooth.connect.DeviceManager;
import app.config.mvp.MvpFragment;
import app.config.mvp.PresenterUtils;

public class StockFragment extends MvpFragment<StockListView, StockListPresenter> implements StockListView {
    /**
     * Item kinds, also used as RecyclerView view types; showStockItems orders them enable label,
     * enabled stocks, disable label, disabled stocks.
     */
    private static final int TYPE_ENABLE_LABEL = 0;
    private static final int TYPE_DISABLE_LABEL = 1;
    private static final int TYPE_STOCK = 2;
    private static final String TAG = StockFragment.class.getSimpleName();
    @BindView(R.id.toolbar)
    protected TitleBar mToolbar;
    @BindView(R.id.list_container)
    View mListContainer;
    @BindView(R.id.info_container)
    View mInfoContainer;
    @BindView(R.id.add_btn)
    View mAddBtn;
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    private StockAdapter adapter;
    private ItemTouchHelper touchHelper;
    private BleDeviceModel device;
    /**
     * Set by onMove when a drag tries to bring a disabled stock into a full enabled section.
     * Cleared at each drag start and on every permitted move, and read by clearView to decide on
     * the limit toast.
     */
    private boolean overLimit;
    /**
     * Labels and stocks share this one list, so an adapter position is an index into it.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Vertical drags only and no swipe directions; because long-press drag is off, drags start
     * only from the handle in StockViewHolder.
     */
    public ItemTouchHelper.Callback touchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP
            | ItemTouchHelper.DOWN, 0) {

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Highlights the lifted stock row; clearView sets its background back to transparent.
            if (viewHolder != null && viewHolder instanceof StockViewHolder) {
                View currentView = ((StockViewHolder) viewHolder).itemView;
                currentView.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            if (!device.isConnected()) {
                ToastUtil.showShortSafe(R.string.device_please_to_connect);
            }
            // Computed before super.clearView so that the same answer decides both the over-limit
            // toast and the upload.
            boolean hasChanged = hasPendingChanges();
            // The limit toast shows only when the drag ended upward by more than one pixel of
            // translation, the last move was refused, and the order is unchanged.
            if (overLimit && viewHolder.itemView.getTranslationY() < -1.0f && !hasChanged) {
                ToastUtil.showShortSafe(R.string.ble_stock_enable_count_over);
            }
            super.clearView(recyclerView, viewHolder);
            if (viewHolder != null && viewHolder instanceof StockViewHolder) {
                View currentView = ((StockViewHolder) viewHolder).itemView;
                currentView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
            }
            // Uploads only when some item ended away from where it stood at drag start; a row
            // dragged back to its place sends nothing.
            if (hasChanged) {
                saveSort();
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@org.jetbrains.annotations.NotNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target) {
            // While disconnected the move is reported as handled but items stay untouched, so
            // clearView later finds nothing to upload.
            if (!device.isConnected()) {
                return true;
            }
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Nothing may be placed above the enable label at index 0.
            if (toPosition == 0) {
                return true;
            }

            // No more than two stocks may sit in the enabled section
            int oldEnableCount = getStockCount();
            // With two enabled stocks the rows are enable label 0, stocks 1 and 2, and disable
            // label 3, so a move from index 4 or beyond to 3 or less would add a third enabled
            // stock; it is refused and remembered for clearView.
            if (oldEnableCount >= 2 && fromPosition > 3 && toPosition <= 3) {
                overLimit = true;
                return true;
            }

            overLimit = false;
            // Moves the dragged item one step at a time, swapping both the list entries and their
            // position fields so each item's position keeps matching its new index. Example:
            // moving index 4 to 2 swaps 4 with 3, then 3 with 2.
            int pos = fromPosition;
            if (fromPosition < toPosition) {
                while (pos < toPosition) {
                    ListItem currentItem = items.get(pos);
                    ListItem nextItem = items.get(pos + 1);
                    int t = currentItem.position;
                    currentItem.position = nextItem.position;
                    nextItem.position = t;
                    Collections.swap(items, pos, pos + 1);
                    pos++;
                }
            } else {
                while (pos > toPosition) {
                    ListItem currentItem = items.get(pos);
                    ListItem previousItem = items.get(pos - 1);
                    int t = currentItem.position;
                    currentItem.position = previousItem.position;
                    previousItem.position = t;
                    Collections.swap(items, pos, pos - 1);
                    pos--;
                }
            }

            // The enable label's placeholder rect depends on whether any stock is enabled, so
            // crossing between zero and non-zero rebinds the whole list; otherwise one move
            // notification is enough.
            int newEnableCount = getStockCount();
            if ((oldEnableCount <= 0 && newEnableCount > 0) || (oldEnableCount > 0 && newEnableCount <= 0)) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }
    };

    private void updateAddButton() {
        // At 22 rows, which is 20 stocks plus the two labels, adding is disabled.
        if (items.size() >= 22) {
            mAddBtn.setEnabled(false);
        } else {
            mAddBtn.setEnabled(true);
        }
    }

    /**
     * True when any item's position differs from the snapshot taken by updatePositions at drag
     * start.
     */
    private boolean hasPendingChanges() {
        for (ListItem item : items) {
            if (item.position != item.initialPosition) {
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots the current order at drag start by setting both position fields of each item to
     * its index.
     */
    private void updatePositions() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).resetPosition(i);
        }
    }

    /**
     * Rebuilds the full stock order for upload: stocks before the disable label are selected,
     * those after it are not, and order counts stocks only, skipping labels. Example: enable
     * label, A, disable label, B, C gives A order 0 selected, then B order 1 and C order 2
     * unselected.
     */
    private void saveSort() {
        List<StockProto.Stock> pageInfos = new ArrayList<>();
        boolean flag = true;
        int index = 0;
        for (ListItem item : items) {
            if (item.type == TYPE_DISABLE_LABEL) {
                flag = false;
            } else if (item.info != null) {
                StockProto.Stock pageInfo = new StockProto.Stock();
                pageInfo.symbol = item.info.symbol;
                pageInfo.selected = flag;
                pageInfo.order = index;
                pageInfos.add(pageInfo);
                index++;
            }
        }
        presenter.uploadStocks(pageInfos);
    }

    @Override
    public void showRetry(int pos) {
        // A list built by showStockItems with three rows holds the two labels and a single stock,
        // so removing that stock leaves nothing to show and the info container replaces the list.
        if (items.size() <= 3) {
            items.clear();
            mListContainer.setVisibility(View.GONE);
            mInfoContainer.setVisibility(View.VISIBLE);
        } else {
            int oldEnableCount = getStockCount();
            items.remove(pos);
            int newEnableCount = getStockCount();
            // Rebinds the enable label when the enabled section has just become empty, so that its
            // placeholder rect appears.
            if (oldEnableCount > 0 && newEnableCount <= 0) {
                adapter.notifyItemChanged(0);
            }
            adapter.notifyItemRemoved(pos);
        }
        updateAddButton();
    }

    @Override
    public void showStockItems(List<StockProto.Stock> pageInfos) {
        // Old rows are dropped on every call, so a null or empty list leaves items empty and shows
        // the info container.
        items.clear();
        if (pageInfos != null && pageInfos.size() > 0) {
            // Sorts the caller's list in place by ascending order.
            Collections.sort(pageInfos, new Comparator<StockProto.Stock>() {
                @Override
                public int compare(StockProto.Stock o1, StockProto.Stock o2) {
                    return o1.order - o2.order;
                }
            });
            // Layout: enable label, up to two visible stocks, disable label, remaining stocks
            items.add(new ListItem(TYPE_ENABLE_LABEL));

            // Only a selected run at the head of the sorted list fills the enabled section, and at
            // most two of it; i marks the first stock that goes below the disable label. Example:
            // selected flags true, false, true give i = 1, so the third stock lands in the
            // disabled section although it is selected.
            int i = 0;
            if (pageInfos.get(0).selected) {
                items.add(new ListItem(TYPE_STOCK, pageInfos.get(0)));
                if (pageInfos.size() > 1 && pageInfos.get(1).selected) {
                    i = 2;
                    items.add(new ListItem(TYPE_STOCK, pageInfos.get(1)));
                } else {
                    i = 1;
                }
            }

            items.add(new ListItem(TYPE_DISABLE_LABEL));

            for (; i < pageInfos.size(); ++i) {
                items.add(new ListItem(TYPE_STOCK, pageInfos.get(i)));
            }
            mListContainer.setVisibility(View.VISIBLE);
            mInfoContainer.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            mListContainer.setVisibility(View.GONE);
            mInfoContainer.setVisibility(View.VISIBLE);
        }
        updateAddButton();
    }

    @Override
    public void hideLoading() {
        // Shows the request-failed toast and leaves the add button disabled.
        ToastUtil.showShortSafe(R.string.common_hint_request_failed);
        mAddBtn.setEnabled(false);
    }

    @Override
    public void showLoadingAt(int idx) {
        // Rebinding row idx makes bind look its symbol up in the presenter again.
        adapter.notifyItemChanged(idx);
    }

    @Override
    public void renderData(Object event) {
        PresenterUtils.bindView(this, event);
    }

    @Override
    protected View getTitleBar() {
        return mToolbar;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        adapter = new StockAdapter();
        mRecyclerView.setAdapter(adapter);
        // Kept in a field because the drag handle in each StockViewHolder starts drags through it.
        touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(mRecyclerView);

        // Stays disabled until stock items arrive and updateAddButton runs.
        mAddBtn.setEnabled(false);
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.loadStocks();
    }

    public void onItemClick(int idx) {
        // Positions outside items, such as RecyclerView's NO_POSITION (-1) for a holder no longer
        // in the adapter, are ignored.
        if (idx < 0 || idx >= items.size()) {
            return;
        }
        if (!device.isConnected()) {
            ToastUtil.showShortSafe(R.string.device_please_to_connect);
            return;
        }
        ListItem item = items.get(idx);
        // Only stock rows carry info, so label rows send nothing to the presenter.
        if (item != null && item.info != null) {
            presenter.addStock(idx, item.info.symbol);
        }
    }

    @Override
    public void onAttach(Context context) {
        // requireNonNull throws NullPointerException when the fragment has no arguments. The
        // device is looked up before super.onAttach, and createPresenter passes this field to the
        // presenter.
        String did = Objects.requireNonNull(getArguments()).getString("key_param1");
        device = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(did);
        super.onAttach(context);
        setNeedAwaysToRefresh(true);
    }

    @OnClick(R.id.add_btn)
    void onClick(View v) {
        Bundle args = new Bundle();
        // Hands on the device id under the same key that onAttach reads.
        args.putString("key_param1", device.getDid());
        if (v.getId() == R.id.add_btn) {
            gotoPage(StockSearchFragment.class, args);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_stock;
    }

    @Override
    protected StockListPresenter createPresenter() {
        // Relies on device having been set in onAttach; before that the field is null.
        return new StockListPresenter(device);
    }

    @Override
    protected StockListView createView() {
        return this;
    }


    /**
     * One row of the list; info is null for label rows. position follows the item through drag
     * swaps, while initialPosition keeps its index from the last snapshot.
     */
    class ListItem {
        int type;
        StockProto.Stock info;
        int initialPosition = 0;
        int position = 0;

        public ListItem(int type) {
            this.type = type;
        }

        public ListItem(int type, StockProto.Stock info) {
            this.type = type;
            this.info = info;
        }

        public void resetPosition(int position) {
            initialPosition = position;
            this.position = position;
        }
    }

    /**
     * Holder for both labels; rect is the placeholder the enable label shows while no stock is
     * enabled.
     */
    class LabelViewHolder extends RecyclerView.ViewHolder {
        View topDivider;
        TextView label;
        View rect;

        public LabelViewHolder(View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.top_divider);
            label = itemView.findViewById(R.id.label);
            rect = itemView.findViewById(R.id.rect);
        }
    }

    public class StockViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        TextView nameView;
        TextView marketView;
        TextView symbolView;
        TextView priceView;
        TextView increaseView;
        TextView increasePercentView;
        ImageView arrowView;
        ImageView swipeView;
        View dividerView;
        /**
         * Symbol this holder currently shows; bindStock checks incoming records against it.
         */
        private String stockCode;

        public StockViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.delete);
            nameView = itemView.findViewById(R.id.name);
            marketView = itemView.findViewById(R.id.market);
            symbolView = itemView.findViewById(R.id.symbol);
            priceView = itemView.findViewById(R.id.price);
            increaseView = itemView.findViewById(R.id.increase);
            increasePercentView = itemView.findViewById(R.id.increase_percent);
            arrowView = itemView.findViewById(R.id.arrow);
            swipeView = itemView.findViewById(R.id.swipe);
            dividerView = itemView.findViewById(R.id.divider);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so a row moved by dragging reports its
                    // current index.
                    getOuterFragment().onItemClick(getAdapterPosition());
                }
            });

            swipeView.setOnTouchListener((v, event) -> {
                // Pressing the handle resets the limit flag, starts the drag and snapshots
                // positions, so hasPendingChanges measures only what this drag changes. Returning
                // false leaves the event unconsumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    overLimit = false;
                    touchHelper.startDrag(this);
                    updatePositions();
                }
                return false;
            });
        }

        public void bind() {
            // Finds its row by adapter position; rows without stock info are left unchanged.
            ListItem item = items.get(getAdapterPosition());
            if (item == null || item.info == null) {
                return;
            }
            stockCode = item.info.symbol;
            // A cached record fills the row at once; otherwise only the symbol is shown and the
            // presenter is asked to verify it for this position.
            StockRecord record = presenter.findStock(stockCode);
            if (record != null) {
                bindStock(record);
            } else {
                bindPlaceholder(stockCode);
                presenter.verifyStock(getAdapterPosition(), stockCode);
            }
        }

        public void bindStock(StockRecord stockRecord) {
            // Ignores a record for another symbol, which can arrive after this holder has been
            // rebound to a different row.
            if (!stockCode.equals(stockRecord.symbol)) {
                return;
            }
            nameView.setText(stockRecord.name);
            marketView.setText(stockRecord.market);
            marketView.setVisibility(View.VISIBLE);
            symbolView.setText(stockRecord.symbol);
            priceView.setText(String.format(Locale.US, "%.2f", stockRecord.latestPrice));

            // Equal prices count as up. The amounts are shown as absolute values, with colour and
            // arrow carrying the sign. Example: latestPrice 9.5 and preClose 10 give increase -0.5
            // and percent -5, shown as 0.50 and 5.00% in the down colour. A preClose of 0 makes
            // the float division give Infinity or NaN rather than throw.
            boolean up = stockRecord.latestPrice >= stockRecord.preClose;

            float increase = stockRecord.latestPrice - stockRecord.preClose;
            float increasePercent = 100.0f * increase / stockRecord.preClose;

            increaseView.setText(String.format(Locale.US, "%.2f", Math.abs(increase)));
            increaseView.setTextColor(getResources()
                    .getColor(up ? R.color.stock_up_txt_color : R.color.stock_down_txt_color));

            increasePercentView.setText(String.format(Locale.US, "%.2f", Math.abs(increasePercent)) + '%');
            increasePercentView.setTextColor(getResources()
                    .getColor(up ? R.color.stock_up_txt_color : R.color.stock_down_txt_color));

            arrowView.setImageResource(up ? R.drawable.ic_stock_up_arrow : R.drawable.ic_stock_down_arrow);
            arrowView.setVisibility(View.VISIBLE);
        }

        public void bindPlaceholder(String stockCode) {
            // Clears every quote field so a recycled holder shows nothing from its previous stock;
            // INVISIBLE keeps the market view's space in the layout.
            nameView.setText("");
            marketView.setText("");
            marketView.setVisibility(View.INVISIBLE);
            symbolView.setText(stockCode);
            priceView.setText("");
            increaseView.setText("");
            increasePercentView.setText("");
            arrowView.setVisibility(View.INVISIBLE);
        }

        final StockFragment getOuterFragment() {
            return StockFragment.this;
        }
    }

    public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only the enable label needs binding, and its rect shows while no stock is enabled;
            // the disable label has nothing to bind.
            if (getItemViewType(position) == TYPE_ENABLE_LABEL) {
                int count = getStockCount();
                ((LabelViewHolder) holder).rect.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
            } else if (getItemViewType(position) != TYPE_DISABLE_LABEL) {
                StockViewHolder stockViewHolder = (StockViewHolder) holder;
                stockViewHolder.bind();
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
            RecyclerView.ViewHolder viewHolder;
            LabelViewHolder labelViewHolder;
            // Both labels inflate the same layout and differ only in their text and whether the
            // top divider shows.
            if (type == TYPE_ENABLE_LABEL) {
                labelViewHolder = new LabelViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock_label,
                                parent, false));
                viewHolder = labelViewHolder;
                labelViewHolder.label.setText(R.string.ble_stock_sort_enable);
                labelViewHolder.topDivider.setVisibility(View.GONE);
            } else if (type == TYPE_DISABLE_LABEL) {
                labelViewHolder = new LabelViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock_label,
                                parent, false));
                viewHolder = labelViewHolder;
                labelViewHolder.label.setText(R.string.ble_stock_sort_disable);
                labelViewHolder.topDivider.setVisibility(View.VISIBLE);
            } else {
                return new StockViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_stock,
                                parent, false));
            }
            // The rect starts hidden for both labels; for the enable label, onBindViewHolder then
            // sets it from the stock count.
            labelViewHolder.rect.setVisibility(View.GONE);
            return viewHolder;
        }
    }

    // Number of stocks placed between the enable label and the disable label
    public int getStockCount() {
        // Looks only at indexes 1 and 2, so the result is 0, 1 or 2, and a disable label at index
        // 1 means the enabled section is empty. Example: enable label, A, disable label gives 1.
        int count = 0;
        if (items.size() > 1) {
            if (items.get(1).type == TYPE_STOCK) {
                count++;
            } else if (items.get(1).type == TYPE_DISABLE_LABEL) {
                return 0;
            }
            if (items.size() > 2 && items.get(2).type == TYPE_STOCK) {
                count++;
            }
        }
        return count;
    }


}
