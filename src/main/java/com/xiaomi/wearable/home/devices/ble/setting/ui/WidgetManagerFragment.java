/*
 * Shows a device's widget list, lets the user reorder it by dragging handle icons, and sends the
 * new order back to the device. renderData receives a counter list from ProfileDetailPresenter.
 * updateItems splits that list into flat rows: enabled movable widgets, system widgets, one label
 * row, then disabled widgets. WidgetAdapter and WidgetViewHolder draw these rows, and the
 * ItemTouchHelper callback swaps entries during a drag, refusing moves onto fixed entries. When a
 * drag ends with a changed order, saveOrder renumbers the movable widgets and hands the result to
 * the presenter.
 */
package com.xiaomi.wearable.home.devices.ble.setting.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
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

import app.bluetooth.connect.DeviceManager;
import app.ble.settings.presenter.ProfileDetailPresenter;
import app.config.mvp.MvpFragment;
import devices.ble.setting.callback.ToggleView;
import proto.payload.ProtoTypes;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.device.model.ble.BleDeviceModel;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable.home.devices.ble.stock.StockFragment;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class WidgetManagerFragment extends MvpFragment<ToggleView, ProfileDetailPresenter> implements ToggleView {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;

    private WidgetAdapter adapter;
    private ItemTouchHelper itemTouchHelper;

    private BleDeviceModel deviceModel;

    /**
     * Shared by the adapter, the holders and the drag callback. It holds one TYPE_LABEL row that
     * splits enabled entries above from disabled ones below.
     */
    private List<WidgetItem> widgets = new ArrayList<>();
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * One holder class serves both view types. bind reads only tipView for label rows, and only
     * the icon, name and handle for item rows.
     */
    class WidgetViewHolder extends RecyclerView.ViewHolder {

        View tipView;
        ImageView iconView;
        TextView nameView;
        ImageView swipeView;

        public WidgetViewHolder(View itemView) {
            super(itemView);

            tipView = itemView.findViewById(R.id.tip_info);

            iconView = itemView.findViewById(butterknife.R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            swipeView = itemView.findViewById(R.id.swipe);

            if (swipeView != null) {
                // Pressing the handle starts the drag and copies every entry's current index into
                // position and lastPosition, so hasOrderChanged can later spot any move. Returning
                // false leaves the touch event unconsumed.
                swipeView.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(WidgetViewHolder.this);
                        resetPositions();
                    }
                    return false;
                });
            }
        }

        public void bind() {
            WidgetItem widgetItem = widgets.get(getAdapterPosition());
            int vt = getItemViewType();
            if (vt == TYPE_LABEL) {
                // The hint is visible only when the label is the final row, that is, when no
                // disabled widget sits below it.
                tipView.setVisibility(getAdapterPosition() >= widgets.size() - 1 ? View.VISIBLE : View.GONE);
            } else {
                Pair<String, Integer> widgetinfo = getWidgetInfo(widgetItem.item.count);
                // An unknown count yields a null title. The name is then hidden but keeps its
                // space, and the icon is removed, so the -1 resource is never set.
                if (TextUtils.isEmpty(widgetinfo.first)) {
                    nameView.setVisibility(View.INVISIBLE);
                    iconView.setVisibility(View.GONE);
                } else {
                    nameView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    nameView.setText(widgetinfo.first);
                    iconView.setImageResource(widgetinfo.second);
                }

                // System and pinned entries get no handle, so they cannot be picked up.
                swipeView.setVisibility(isSystemItem(widgetItem) || isPinnedItem(widgetItem) ? View.GONE : View.VISIBLE);

                // The disabled state shows only on the icon; the name and handle are always
                // enabled.
                if (!widgetItem.disabled) {
                    iconView.setEnabled(true);
                }else {
                    iconView.setEnabled(false);
                }
                nameView.setEnabled(true);
                swipeView.setEnabled(true);
            }
        }

    }

    private boolean isPinnedItem(WidgetItem widgetItem) {
        return widgetItem != null && isPinnedSlot(widgetItem.item);
    }

    // Orders 0..9 are fixed slots that cannot be moved
    private boolean isPinnedSlot(ProtoTypes.Counter widgetItem) {
        // Negative limits count as neither pinned nor system.
        return widgetItem != null && widgetItem.limit >= 0 && widgetItem.limit < 100 / 10;
    }

    class WidgetItem {
        int viewType;
        boolean disabled;
        ProtoTypes.Counter item;
        /**
         * position follows the entry's current index during a drag, while lastPosition keeps its
         * index from the drag start; setPosition resets both.
         */
        int lastPosition = 0;
        int position = 0;

        WidgetItem(int viewType) {
            this.viewType = viewType;
        }

        WidgetItem(int viewType, boolean disabled, ProtoTypes.Counter item) {
            this.viewType = viewType;
            this.disabled = disabled;
            this.item = item;
        }

        public void setPosition(int position) {
            this.lastPosition = position;
            this.position = position;
        }

    }

    public class WidgetAdapter extends RecyclerView.Adapter<WidgetViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return widgets != null ? widgets.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            WidgetItem item = widgets.get(position);
            return item.viewType;
        }

        @NonNull
        @Override
        public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_LABEL) {
                return new WidgetViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_item_ble_widget_label, parent, false));
            } else {
                return new WidgetViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.layout_item_ble_widget, parent, false));
            }
        }
    }

    /**
     * Drag flags 3 are UP | DOWN and swipe flags are 0, so rows move vertically and cannot be
     * swiped away.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(3, 0) {
        @Override
        public boolean onMove(@NotNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            // While the device is disconnected, the move is reported as handled but the list is
            // left unchanged.
            if (!deviceModel.isConnected()) {
                return true;
            }

            int fromPos = viewHolder.getAdapterPosition();
            int toPos = target.getAdapterPosition();

            WidgetItem tmp = widgets.get(toPos);

            // Moving down may not land on a system entry. Moving up may not land on a pinned
            // entry, or on the row just below a system entry. Each refusal returns true without
            // moving anything.
            if (fromPos < toPos) {
                if (isSystemItem(tmp)) {
                    return true;
                }
            } else {
                if (isPinnedItem(tmp)) {
                    return true;
                }

                if (toPos - 1 >= 0 && isSystemItem(widgets.get(toPos - 1))) {
                    return true;
                }
            }

            // Records whether the label is the last row before the move, so the redraw below can
            // tell whether a widget has just dropped under it.
            boolean last = widgets.get(widgets.size() - 1).viewType == TYPE_LABEL;

            if (fromPos < toPos) {
                // Moves one step at a time, swapping both the list slots and the position fields
                // so position keeps matching the index. An entry that passes the label downwards
                // becomes disabled. Example: dragging from index 2 to 4 swaps 2 with 3, then 3
                // with 4, leaving the dragged entry at index 4 with position 4.
                for (int i = fromPos; i < toPos; i++) {
                    WidgetItem item = widgets.get(i);
                    WidgetItem item2 = widgets.get(i + 1);
                    int tp = item.position;
                    item.position = item2.position;
                    item2.position = tp;
                    if (item2.viewType == TYPE_LABEL) item.disabled = true;
                    Collections.swap(widgets, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    WidgetItem item = widgets.get(i);
                    WidgetItem item2 = widgets.get(i - 1);
                    int tp = item.position;
                    item.position = item2.position;
                    item2.position = tp;
                    // Passing the label upwards enables the entry again.
                    if (item2.viewType == TYPE_LABEL) item.disabled = false;
                    Collections.swap(widgets, i, i - 1);
                }
            }
            // When the label stops being the last row, its hint must disappear. A plain move
            // notification would not redraw that row, so the whole list is refreshed.
            if (!last || widgets.get(widgets.size() - 1).viewType == TYPE_LABEL) {
                adapter.notifyItemMoved(fromPos, toPos);
            }else {
                adapter.notifyDataSetChanged();
            }
            return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Drags start only from the handle touch listener in WidgetViewHolder.
        return false;
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        if (!deviceModel.isConnected()) {
            ToastUtil.showShortSafe(R.string.device_please_to_connect);
        }

        if (viewHolder != null && viewHolder instanceof StockFragment.StockViewHolder) {
            StockFragment.StockViewHolder holder = (StockFragment.StockViewHolder) viewHolder;
            holder.itemView.setBackgroundColor(getResources().getColor(R.color.common_transparent));
        }
        // Only a changed order is saved. hasOrderChanged compares each entry's position with the
        // index copied when the drag began, so dragging an entry back to its start saves nothing.
        if (hasOrderChanged()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
            saveOrder();
        }
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (null != viewHolder) {
            if (viewHolder instanceof StockFragment.StockViewHolder) {
                StockFragment.StockViewHolder stockViewHolder = (StockFragment.StockViewHolder) viewHolder;
                stockViewHolder.itemView.setBackgroundColor(getResources().getColor(R.color.common_white));
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }
};

    /**
     * Within each group, entries are sorted by ascending limit. Pinned entries are not a group of
     * their own; they land among the enabled or disabled entries according to their flag. Example:
     * enabled limits 12 and 3, system limits 101 and 100, and disabled limit 15 give the rows 3,
     * 12, 100, 101, label, 15. New entries keep position and lastPosition at 0 until a drag resets
     * them.
     */
    private void updateItems(ProtoTypes.Counter[] items) {
        widgets.clear();
        List<ProtoTypes.Counter> systems = new ArrayList<>();
        List<ProtoTypes.Counter> enableItems = new ArrayList<>();
        List<ProtoTypes.Counter> disableItems = new ArrayList<>();
        for (ProtoTypes.Counter counter : items) {
            if (isSystemKind(counter)) {
                systems.add(counter);
            } else {
                if (counter.enabled) {
                    enableItems.add(counter);
                } else {
                    disableItems.add(counter);
                }
            }
        }
        Collections.sort(systems, new Comparator<ProtoTypes.Counter>() {
            @Override
            public int compare(ProtoTypes.Counter o1, ProtoTypes.Counter o2) {
                return o1.limit - o2.limit;
            }
        });
        Collections.sort(enableItems, new Comparator<ProtoTypes.Counter>() {
            @Override
            public int compare(ProtoTypes.Counter o1, ProtoTypes.Counter o2) {
                return o1.limit - o2.limit;
            }
        });
        Collections.sort(disableItems, new Comparator<ProtoTypes.Counter>() {
            @Override
            public int compare(ProtoTypes.Counter o1, ProtoTypes.Counter o2) {
                return o1.limit - o2.limit;
            }
        });
        for (ProtoTypes.Counter counter : enableItems) {
            widgets.add(new WidgetItem(TYPE_ITEM, false, counter));
        }
        for (ProtoTypes.Counter counter : systems) {
            widgets.add(new WidgetItem(TYPE_ITEM, false, counter));
        }

        widgets.add(new WidgetItem(TYPE_LABEL));
        for (ProtoTypes.Counter counter : disableItems) {
            widgets.add(new WidgetItem(TYPE_ITEM, true, counter));
        }
        // The null check covers a call made before initView has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private boolean isSystemItem(WidgetItem item) {
        return item != null && isSystemKind(item.item);
    }

    // Orders of 100 and above belong to system widgets
    private boolean isSystemKind(ProtoTypes.Counter counter) {
        return counter != null && counter.limit >= 100;
    }

    /**
     * Maps a widget's count to its title and icon; any count not listed gives a null title and -1.
     */
    private Pair<String, Integer> getWidgetInfo(int count) {
        String title = null;
        int res = -1;
        switch (count) {
            case 17:
                title = getString(R.string.common_clock);
                res = R.drawable.ic_widget_home;
                break;
            case 2:
                title = getString(R.string.ble_widget_fitness);
                res = R.drawable.ic_widget_fitness;
                break;
            case 3:
                title = getString(R.string.data_type_heart_rate);
                res = R.drawable.ic_widget_headrate;
                break;
            case 4:
                title = getString(R.string.data_type_press);
                res = R.drawable.ic_widget_pressure;
                break;
            case 5:
                title = getString(R.string.data_type_energy);
                res = R.drawable.ic_widget_energy;
                break;
            case 6:
                title = getString(R.string.data_type_sleep);
                res = R.drawable.ic_widget_sleep;
                break;
            case 13:
                title = getString(R.string.common_weather);
                res = R.drawable.ic_widget_weather;
                break;
            case 14:
                title = getString(R.string.ble_widget_stock);
                res = R.drawable.ic_widget_stock;
                break;
            case 9:
                title = getString(R.string.ble_settings_schedule);
                res = R.drawable.ic_widget_calendar;
                break;
            case 18:
                title = getString(R.string.common_music);
                res = R.drawable.ic_widget_music;
                break;
            case 32:
                title = getString(R.string.common_alipay);
                res = R.drawable.ic_widget_alipay;
                break;
            case 33:
                title = getString(R.string.common_card);
                res = R.drawable.ic_widget_card;
                break;
        }
        return new Pair<>(title, res);
    }

    private boolean hasOrderChanged() {
        boolean changed = false;
        for (WidgetItem widgetItem : widgets) {
            if (widgetItem.position != widgetItem.lastPosition) {
                changed = true;
                break;
            }
        }
        return changed;
    }

    private void resetPositions() {
        for (int i = 0; i < widgets.size(); i++) {
            WidgetItem widgetItem = widgets.get(i);
            widgetItem.setPosition(i);
        }
    }

    /**
     * Entries above the label are saved enabled, those below disabled. System and pinned entries
     * keep their own limit and are always saved enabled. Every other entry is numbered from 10 in
     * row order. Example: rows pinned(2), A, B, system(100), label, C are saved as 2, 10, 11 and
     * 100 enabled, and C as 12 disabled.
     */
    private void saveOrder() {
        List<ProtoTypes.Counter> counters = new ArrayList<>();
        boolean enable = true;
        // Movable widgets are numbered after the fixed slots
        int defaultPos = 100 / 10;
        for (WidgetItem widgetItem : widgets) {
            // The label row only switches the flag and is never sent.
            if (widgetItem.viewType == TYPE_LABEL) {
                enable = false;
                continue;
            }
            if (widgetItem.item != null) {
                ProtoTypes.Counter counter = new ProtoTypes.Counter();
                counter.count = widgetItem.item.count;
                if (isSystemItem(widgetItem) || isPinnedItem(widgetItem)) {
                    counter.limit = widgetItem.item.limit;
                    counter.enabled = true;
                    counters.add(counter);
                } else {
                    counter.limit = defaultPos;
                    counter.enabled = enable;
                    counters.add(counter);
                    defaultPos++;
                }
            }
        }

        ProtoTypes.Counter.CounterList counterList = new ProtoTypes.Counter.CounterList();
        counterList.counters = counters.toArray(new ProtoTypes.Counter[0]);

        ProtoTypes.Value value = new ProtoTypes.Value();
        value.setCounterList(counterList);

        presenter.saveSetting(value);
    }

    @Override
    public void setToggled(boolean toggled) {
        // A false toggle state reloads the data.
        if (!toggled) {
            loadData();
        }
    }

    @Override
    public void renderData(Object data) {
        // Expects a CounterList; a null or empty counter array leaves the current rows untouched.
        if (data != null) {
            ProtoTypes.Counter[] counters = ((ProtoTypes.Counter.CounterList) data).counters;
            if (counters != null && counters.length > 0) {
                updateItems(counters);
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected void initView(View view) {
        adapter = new WidgetAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setAdapter(adapter);

        // Created here so it exists before any handle press calls startDrag on it.
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    @Override
    protected void loadData() {
        super.loadData();
        presenter.clearDisposables();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_ble_widget_manager;
    }

    @Override
    protected ProfileDetailPresenter createPresenter() {
        return new ProfileDetailPresenter(deviceModel);
    }

    @Override
    protected ToggleView createView() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        String mac;
        // deviceModel is looked up from the mac string in argument key_param1 before
        // super.onAttach, since createPresenter builds the presenter with it. Missing arguments
        // throw a NullPointerException.
        mac = Objects.requireNonNull(getArguments()).getString("key_param1");
        deviceModel = (BleDeviceModel) DeviceManager.getInstance().getDeviceModel(mac);
        super.onAttach(context);
    }
}
