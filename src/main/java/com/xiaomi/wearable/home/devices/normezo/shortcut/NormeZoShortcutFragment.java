/*
 * Shows the watch's shortcut list as a draggable RecyclerView that a label row splits into enabled
 * shortcuts above and disabled ones below. The presenter loads the stored or default list and
 * returns it through showShortcuts, which rebuilds the shared slots list. The adapter, the view
 * holders and the drag callback all read and change that list. A drag starts only from a row's
 * handle, which first stamps each slot's current position into its item index. onMove then
 * reorders the slots and flips enable flags when a row crosses the label, and clearView compares
 * positions with those indexes to decide whether to renumber and save through the presenter.
 */
package com.xiaomi.wearable.home.devices.normezo.shortcut;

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

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.app.setting.settingitem.SecondaryScreenItem;
import com.xiaomi.wearable.common.widget.TitleBar;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.xiaomi.wearable.common.util.LogUtils2;
import app.config.mvp.MvpFragment;
import app.bluetooth.connect.DeviceManager;
import normezo.device.sync.NormezoWearDevice;

/**
 * 华米表应用快捷操作.
 */
public class NormeZoShortcutFragment extends MvpFragment<ShortcutView, ShortcutPresenter> implements
        ShortcutView {
    /**
     * These are the values of a slot's type field, which the adapter returns as the view type, so
     * label and shortcut rows inflate different layouts.
     */
    private static final int TYPE_LABEL = 0;
    private static final int TYPE_ITEM = 1;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView = null;
    @BindView(R.id.set_toolbar)
    TitleBar titleBar;

    private ShortcutAdapter adapter;
    private NormezoWearDevice device;
    /**
     * After updateShortcutList this holds the enabled items, then exactly one label slot, then the
     * disabled items, and its indexes are the adapter positions.
     */
    private List<ShortcutSlot> slots = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper;
    /**
     * Sorts ascending by index, so indexes 3, 0, 1 come out as 0, 1, 3.
     */
    private Comparator<SecondaryScreenItem> indexComparator = (item1, item2) -> item1.getIndex() - item2.getIndex();

    /**
     * Drag-only callback: vertical moves are allowed and the swipe directions are 0, so rows
     * cannot be swiped away.
     */
    public ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        // Runs when a drag ends. The handle set every item index equal to its slot position before
        // the drag, so a mismatch now means something moved. Only then is every row redrawn, which
        // shows enable flags changed mid-drag, and the new order saved. While disconnected, onMove
        // does not reorder, so in that case this only shows the toast.
        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (!device.isConnected()) {
                ToastUtil.showShortResource(R.string.device_please_to_connect);
            }
            if (hasOrderChanged()) {
                LogUtils2.logInfo("Shortcut:clearView");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });

                saveShortcuts();
            }
        }

        // The type-18 item may land only on a slot whose item is enabled. The label's placeholder
        // item is always disabled, and onMove disables rows that pass below the label, so that
        // shortcut cannot be dropped on the label or into the disabled part. Any other item may be
        // dropped anywhere.
        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView,
                         @NonNull RecyclerView.ViewHolder dragged,
                         @NonNull RecyclerView.ViewHolder target) {
            int fromPosition = dragged.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            ShortcutSlot from = slots.get(fromPosition);
            ShortcutSlot to = slots.get(toPosition);
            return !isDialItem(from.item) || to.item.isEnable();
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        // Walks the dragged slot one step at a time, swapping both the list entries and their
        // position fields, so each slot's position keeps matching its list index.
        @Override
        public boolean onMove(@org.jetbrains.annotations.NotNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (!device.isConnected()) {
                return true;
            }
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // True when the label is the last row before the move, meaning there are no disabled
            // items. The label's tip visibility depends on this.
            boolean needNotify = slots.get(slots.size() - 1).type == TYPE_LABEL;
            if (fromPosition < toPosition) {
                // 向下拖拽越过分界标签时，该项被禁用
                for (int i = fromPosition; i < toPosition; i++) {
                    ShortcutSlot slot1 = slots.get(i);
                    ShortcutSlot slot2 = slots.get(i + 1);
                    int position = slot1.position;
                    slot1.position = slot2.position;
                    slot2.position = position;
                    if (slot2.type == TYPE_LABEL) {
                        slot1.item.setEnable(false);
                    }
                    Collections.swap(slots, i, i + 1);
                }
            } else {
                // Mirror of the loop above: in [B, label, A, C], dragging C from 3 to 1 passes A,
                // then the label, which enables C, giving [B, C, label, A].
                for (int i = fromPosition; i > toPosition; i--) {
                    ShortcutSlot slot1 = slots.get(i);
                    ShortcutSlot slot2 = slots.get(i - 1);
                    int position = slot1.position;
                    slot1.position = slot2.position;
                    slot2.position = position;
                    if (slot2.type == TYPE_LABEL) {
                        slot1.item.setEnable(true);
                    }
                    Collections.swap(slots, i, i - 1);
                }
            }
            // One move animation is enough unless the label was last before and is not last now.
            // In that case its tip visibility changed, so every row is rebound.
            if (!needNotify || slots.get(slots.size() - 1).type == TYPE_LABEL) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            } else {
                adapter.notifyDataSetChanged();
            }
            return true;
        }

        // Dragging therefore starts only from the handle's touch listener in ShortcutViewHolder.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

    };

    /**
     * canDropOver uses this to limit where that shortcut may be dropped.
     */
    private boolean isDialItem(SecondaryScreenItem item) {
        // 18: clock shortcut
        return item.getType() == 18;
    }

    /**
     * Types missing from this switch give a null name and -1, and bind then hides the row's name
     * and icon.
     */
    private Pair<String, Integer> getShortcutLabelIcon(int type) {
        switch (type) {
            case 1:
                return new Pair<>(getString(R.string.common_status), R.drawable.normezo_shortcut_icon_status);
            case 2:
                return new Pair<>(getString(R.string.common_heart_rate), R.drawable.normezo_shortcut_icon_heartrate);
            case 3:
                return new Pair<>(getString(R.string.common_sport), R.drawable.normezo_shortcut_icon_sport);
            case 4:
                return new Pair<>(getString(R.string.common_weather), R.drawable.normezo_shortcut_icon_weather);
            case 25:
                return new Pair<>(getString(R.string.common_pai), R.drawable.normezo_shortcut_icon_pai);
            case 9:
                return new Pair<>(getString(R.string.common_alarm_clock), R.drawable.normezo_shortcut_icon_alarm);
            case 10:
                return new Pair<>(getString(R.string.common_photograph), R.drawable.normezo_shortcut_icon_photograph);
            case 11:
                return new Pair<>(getString(R.string.common_music), R.drawable.normezo_shortcut_icon_music);
            case 12:
                return new Pair<>(getString(R.string.common_stopwatch), R.drawable.normezo_shortcut_icon_timer);
            case 13:
                return new Pair<>(getString(R.string.common_countdown), R.drawable.normezo_shortcut_icon_countdown);
            case 14:
                return new Pair<>(getString(R.string.common_find_phone), R.drawable.normezo_shortcut_icon_findphone);
            case 15:
                return new Pair<>(getString(R.string.common_phone_mute), R.drawable.normezo_shortcut_icon_phonemute);
            case 16:
                return new Pair<>(getString(R.string.common_card), R.drawable.normezo_shortcut_icon_nfc);
            case 17:
                return new Pair<>(getString(R.string.common_alipay), R.drawable.normezo_shortcut_icon_alipay);
            case 18:
                return new Pair<>(getString(R.string.common_clock), R.drawable.normezo_shortcut_icon_dial);
            case 29:
                return new Pair<>(getString(R.string.common_female_health), R.drawable.normezo_shortcut_icon_femalehealth);
            case 26:
                return new Pair<>(getString(R.string.common_world_clock), R.drawable.normezo_shortcut_icon_worldclock);
            case 6:
                return new Pair<>(getString(R.string.common_notification), R.drawable.normezo_shortcut_icon_notification);
            case 21:
                return new Pair<>(getString(R.string.common_event_remind), R.drawable.normezo_shortcut_icon_eventremind);
            case 8:
                return new Pair<>(getString(R.string.common_do_not_disturb), R.drawable.normezo_shortcut_icon_dnd);
            case 32:
                return new Pair<>(getString(R.string.common_calendar), R.drawable.normezo_shortcut_icon_calendar);
            case 51:
                return new Pair<>(getString(R.string.common_breath), R.drawable.normezo_shortcut_icon_breath);
            case 28:
                return new Pair<>(getString(R.string.common_pressure), R.drawable.normezo_shortcut_icon_pressure);
            case 31:
                return new Pair<>(getString(R.string.common_voice), R.drawable.normezo_shortcut_icon_voice);
            default:
                return new Pair<>(null, -1);
        }
    }

    /**
     * Each group is sorted by its stored index, and the label sits between the groups, so the
     * label ends up last when nothing is disabled. Slot positions stay 0 here and are set only
     * when a drag starts or on save. The adapter is notified only if initView has already created
     * it.
     */
    private void updateShortcutList(List<SecondaryScreenItem> list) {
        slots.clear();
        List<SecondaryScreenItem> enables = new ArrayList<>();
        List<SecondaryScreenItem> disables = new ArrayList<>();

        for (SecondaryScreenItem item : list) {
            if (item.isEnable()) {
                enables.add(item);
            } else {
                disables.add(item);
            }
        }

        Collections.sort(enables, indexComparator);
        Collections.sort(disables, indexComparator);

        for (SecondaryScreenItem item1 : enables) {
            slots.add(new ShortcutSlot(TYPE_ITEM, item1));
        }
        slots.add(new ShortcutSlot(TYPE_LABEL));
        for (SecondaryScreenItem item1 : disables) {
            slots.add(new ShortcutSlot(TYPE_ITEM, item1));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The label slot counts too, because its placeholder item is not null.
     */
    private boolean hasOrderChanged() {
        for (ShortcutSlot slot : slots) {
            if (slot.item != null && slot.position != slot.item.getIndex()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets both position and item index to the list index, the label's placeholder included, so
     * hasOrderChanged has a baseline equal to the current order.
     */
    private void refreshPositions() {
        for (int i = 0; i < slots.size(); i++) {
            slots.get(i).setPosition(i);
        }
    }

    /**
     * Numbers only the shortcut rows, skipping the label, so the saved indexes run without gaps.
     * For example, [B, label, C, A] saves B=0, C=1 and A=2, each with its own enable flag.
     */
    private void saveShortcuts() {
        List<SecondaryScreenItem> list = new ArrayList<>();
        int index = 0;
        for (ShortcutSlot slot : slots) {
            if (slot.type == TYPE_ITEM) {
                slot.setPosition(index);
                list.add(slot.item);
                index++;
            }
        }
        presenter.saveShortcuts(list);
    }

    @Override
    public void renderData(Object error) {
    }

    @Override
    public void showShortcuts(List<SecondaryScreenItem> list) {
        updateShortcutList(list);
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    /**
     * The adapter and itemTouchHelper must exist before any row is bound or any handle is touched.
     */
    @Override
    protected void initView(View view) {
        adapter = new ShortcutAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setAdapter(adapter);
        itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * The load finishes asynchronously, and its result arrives through showShortcuts.
     */
    @Override
    protected void loadData() {
        super.loadData();
        presenter.loadShortcuts();
    }

    /**
     * The device is read before the superclass attach work. createPresenter passes this same
     * object to the presenter, and the drag callback checks its connection state.
     */
    @Override
    public void onAttach(Context context) {
        device = (NormezoWearDevice) DeviceManager.getInstance().getCurrentDevice();
        super.onAttach(context);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_normezo_shortcut;
    }

    @Override
    protected ShortcutPresenter createPresenter() {
        return new ShortcutPresenter(device);
    }

    @Override
    protected ShortcutView createView() {
        return this;
    }

    /**
     * During a drag, position follows the slot's list index, while item index keeps the value from
     * the drag start until saveShortcuts renumbers it.
     */
    static class ShortcutSlot {
        int type;
        SecondaryScreenItem item;
        int position = 0;

        public void setPosition(int position) {
            if (item != null) {
                item.setIndex(position);
            }
            this.position = position;
        }

        /**
         * Label constructor. The disabled placeholder keeps item non-null, so hasOrderChanged and
         * canDropOver can read slot.item without a type check.
         */
        ShortcutSlot(int type) {
            this.type = type;
            item = new SecondaryScreenItem();
            item.setEnable(false);
        }

        ShortcutSlot(int type, SecondaryScreenItem item) {
            this.type = type;
            this.item = item;
        }
    }

    class ShortcutViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        ImageView swipe;
        View tipInfo;

        /**
         * Label rows may lack a handle, hence the null check. On touch-down the handle starts the
         * drag and then records the baseline positions. Returning false leaves the event to other
         * handlers.
         */
        public ShortcutViewHolder(View itemView) {
            super(itemView);
            tipInfo = itemView.findViewById(R.id.tip_info);
            icon = itemView.findViewById(butterknife.R.id.icon);
            name = itemView.findViewById(R.id.name);
            swipe = itemView.findViewById(R.id.swipe);
            if (swipe != null) {
                swipe.setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemTouchHelper.startDrag(ShortcutViewHolder.this);
                        refreshPositions();
                    }
                    return false;
                });
            }
        }

        /**
         * The label's tip shows only when the label is the last row, that is, when no item is
         * disabled. For shortcut rows, only the icon's enabled state follows the item's flag. An
         * unknown type makes the name invisible rather than gone, which keeps the row's height.
         */
        public void bind() {
            ShortcutSlot slot = slots.get(getAdapterPosition());
            if (getItemViewType() == TYPE_LABEL) {
                tipInfo.setVisibility(getAdapterPosition() >= slots.size() - 1 ? View.VISIBLE : View.GONE);
            } else {
                Pair<String, Integer> res = getShortcutLabelIcon(slot.item.getType());
                if (TextUtils.isEmpty(res.first)) {
                    name.setVisibility(View.INVISIBLE);
                    icon.setVisibility(View.GONE);
                } else {
                    name.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.VISIBLE);
                    name.setText(res.first);
                    icon.setImageResource(res.second);
                }
                icon.setEnabled(slot.item.isEnable());
                name.setEnabled(true);
                swipe.setEnabled(true);
            }
        }
    }

    /**
     * Reads slots directly, so each change to that list needs one of the notify calls made in this
     * class.
     */
    public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull ShortcutViewHolder holder, int position) {
            holder.bind();
        }

        @Override
        public int getItemCount() {
            return slots != null ? slots.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return slots.get(position).type;
        }

        @NonNull
        @Override
        public ShortcutViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type 0 inflates the label layout, and every other type inflates the shortcut
            // row layout.
            return viewType == TYPE_LABEL ? new ShortcutViewHolder(LayoutInflater.from(mActivity)
                    .inflate(R.layout.layout_item_ble_widget_label, parent, false)) :
                    new ShortcutViewHolder(LayoutInflater.from(mActivity)
                            .inflate(R.layout.layout_item_ble_widget, parent, false));
        }
    }
}
