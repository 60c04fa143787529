/*
 * Renders a flat list of SettingItem objects as a RecyclerView settings screen with three row
 * kinds: section labels, plain rows with an arrow, and rows with a switch. getItemViewType picks
 * the kind from the item's class. onCreateViewHolder inflates and configures the layout once per
 * kind. onBindViewHolder fills in the row and fixes its bottom divider. Taps and switch toggles
 * first check that DeviceManager reports a current connection, and only then reach the registered
 * listeners as the item's setting id. The item list is held by reference and read again at bind
 * and event time.
 */
package devices.ble.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable.home.devices.ble.setting.ui.BleSettingFragment;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import app.bluetooth.connect.DeviceManager;

/**
 * 蓝牙设置列表适配器
 */
public class BleSettingAdapter extends RecyclerView.Adapter<BleSettingAdapter.SettingViewHolder> {

    /**
     * View type codes returned by getItemViewType. A label at position 0 gets its own code so that
     * its layout can be created without a top divider.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_SWITCH = 1;
    private static final int TYPE_LABEL_FIRST = 2;
    private static final int TYPE_LABEL = 3;


    /**
     * Null until setItems is called; getItemCount reports 0 meanwhile, so RecyclerView requests no
     * rows.
     */
    private List<SettingItem> items;
    private Context context;
    private SwitchListener switchListener;
    private ItemClickListener clickListener;

    public BleSettingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and redraws every row; later edits to that list appear only
     * after another notify call.
     */
    public void setItems(List<SettingItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, int position) {
        // The divider rule below replaces the visibility that bind just set from isDividerVisible.
        holder.bind(items.get(position));
        if (getItemViewType(position) == TYPE_NORMAL || getItemViewType(position) == TYPE_SWITCH) {
            // Hides the bottom divider of a row that is directly followed by a non-first section
            // label, because that label shows its own top divider. The bound position < count - 2
            // leaves the last two rows out: with 5 items, position 2 looks at row 3, but position
            // 3 keeps its divider even when row 4 is a label.
            holder.divider.setVisibility(position < getItemCount() - 2 && getItemViewType(position + 1) == TYPE_LABEL ? View.GONE : View.VISIBLE);
        }
    }

    public void setSwitchListener(SwitchListener changeListener) {
        this.switchListener = changeListener;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so it only works for positions below getItemCount.
        SettingItem item = items.get(position);
        if (item instanceof SwitchItem) {
            return TYPE_SWITCH;
        } else if (item instanceof LabelItem) {
            // Only a label in the very first slot is TYPE_LABEL_FIRST; a LabelItem anywhere else
            // is TYPE_LABEL.
            if (position == 0) {
                return TYPE_LABEL_FIRST;
            }
            return TYPE_LABEL;
        } else {
            return TYPE_NORMAL;
        }
    }

    @NotNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        SettingViewHolder holder;
        // Visibility set here depends only on the view type, so it is done once per holder;
        // RecyclerView reuses a holder only for rows of the same type.
        if (viewType == TYPE_LABEL_FIRST || viewType == TYPE_LABEL) {
            holder = new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting_label, parent, false));
            holder.dividerTop.setVisibility(viewType == TYPE_LABEL_FIRST ? View.GONE : View.VISIBLE);
        } else {
            holder = new SettingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_setting, parent, false));
            // For plain rows, bind later sets the arrow again from isArrowVisible, while switch
            // rows keep the hidden arrow set here.
            holder.arrowView.setVisibility(viewType == TYPE_NORMAL ? View.VISIBLE : View.GONE);
            holder.switchButton.setVisibility(viewType == TYPE_SWITCH ? View.VISIBLE : View.GONE);
        }
        return holder;
    }

    /**
     * One holder class serves both layouts. It is also the click and checked-change handler of its
     * own row, and it looks the item up through getAdapterPosition when an event arrives rather
     * than keeping a reference to it.
     */
    class SettingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            ISwitchButton.OnCheckedChangeCallback {

        private TextView labelView;
        private TextView nameView;
        private TextView subNameView;
        private ImageView arrowView;
        private SwitchButton switchButton;
        private View divider;
        private View dividerTop;

        public SettingViewHolder(View itemView) {
            super(itemView);
            dividerTop = itemView.findViewById(R.id.top_divider);
            labelView = itemView.findViewById(R.id.label);
            nameView = itemView.findViewById(R.id.name);
            subNameView = itemView.findViewById(R.id.sub_name);
            arrowView = itemView.findViewById(R.id.arrow);
            switchButton = itemView.findViewById(com.hm.opuslib.R.id.checkbox);
            divider = itemView.findViewById(R.id.divider);
        }

        public void bind(SettingItem item) {
            if (item instanceof LabelItem) {
                labelView.setText(item.getTitle());
            } else {
                nameView.setText(item.getTitle());
                // TextUtils.isEmpty treats null and an empty string alike, so items without a
                // subtitle collapse that line.
                if (TextUtils.isEmpty(item.getSubtitle())) {
                    subNameView.setVisibility(View.GONE);
                } else {
                    subNameView.setVisibility(View.VISIBLE);
                    subNameView.setText(item.getSubtitle());
                }
                divider.setVisibility(item.isDividerVisible() ? View.VISIBLE : View.GONE);
                // The switch shows the stored state; onCheckedChanged passes on only values that
                // differ from it.
                if (item instanceof SwitchItem) {
                    switchButton.setChecked(((SwitchItem) item).isChecked());
                    switchButton.setOnCheckedChangeCallback(this::onCheckedChanged);
                } else {
                    // Only plain rows get the row-wide tap handler here; switch rows report
                    // changes through the switch callback instead.
                    itemView.setOnClickListener(this::onClick);
                    arrowView.setVisibility(item.isArrowVisible() ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public void onCheckedChanged(boolean isChecked, ISwitchButton buttonView) {
            // While disconnected the toggle is refused: a toast is shown and the row is rebound,
            // so the switch returns to the item's stored checked value.
            if (!DeviceManager.getInstance().isCurrentConnected()) {
                ToastUtil.showShortSafe(R.string.device_please_to_connect);
                notifyItemChanged(getAdapterPosition());
                return;
            }
            // The cast holds because only rows bound from a SwitchItem register this callback.
            SwitchItem item = (SwitchItem) items.get(getAdapterPosition());
            if (item.isChecked() != isChecked) {
                // The item is updated before the listener runs, so the listener and any later
                // rebind see the new value.
                item.setChecked(isChecked);

                if (switchListener != null) {
                    switchListener.onSwitchChanged(item.getSettingId(), isChecked);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // A tap while disconnected only shows the toast, and no listener call follows.
            if (!DeviceManager.getInstance().isCurrentConnected()) {
                ToastUtil.showShortSafe(R.string.device_please_to_connect);
                return;
            }
            if (clickListener != null) {
                clickListener.onItemClicked(items.get(getAdapterPosition()).getSettingId());
            }
        }
    }

    /**
     * Data for one row. Setters return this so that an item can be built in one chain. Arrow and
     * divider default to visible, and an item built without setSettingId, as labels are, keeps a
     * null id.
     */
    public static class SettingItem {

        private String title;
        private String subtitle;
        private BleSettingFragment.BleDeviceSettingId settingId;
        private boolean arrowVisible = true;
        private boolean dividerVisible = true;

        public BleSettingFragment.BleDeviceSettingId getSettingId() {
            return settingId;
        }

        public SettingItem setSettingId(BleSettingFragment.BleDeviceSettingId id) {
            this.settingId = id;
            return this;
        }

        public SettingItem setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public SettingItem setArrowVisible(boolean visible) {
            this.arrowVisible = visible;
            return this;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public SettingItem setTitle(String title) {
            this.title = title;
            return this;
        }

        public SettingItem setDividerVisible(boolean visible) {
            this.dividerVisible = visible;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public boolean isArrowVisible() {
            return arrowVisible;
        }

        public boolean isDividerVisible() {
            return dividerVisible;
        }
    }

    public static class LabelItem extends SettingItem {

    }

    public static class SwitchItem extends SettingItem {

        private boolean checked;

        /**
         * Returns SwitchItem, while the inherited setters return SettingItem, so in a chain
         * setChecked has to come before them.
         */
        public SwitchItem setChecked(boolean checked) {
            this.checked = checked;
            return this;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /**
     * Called with the setting id and the new state after a toggle made while connected changes the
     * stored value.
     */
    public interface SwitchListener {

        void onSwitchChanged(BleSettingFragment.BleDeviceSettingId settingId, boolean isChecked);
    }

    /**
     * Called with the setting id of a tapped plain row, and only while connected.
     */
    public interface ItemClickListener {

        void onItemClicked(BleSettingFragment.BleDeviceSettingId settingId);
    }
}
