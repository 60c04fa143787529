/*
 * RecyclerView adapter for the alarm list, with a normal mode and an edit mode. In normal mode
 * each row shows a switch tagged with its position. onCheckedChanged(boolean, ISwitchButton) uses
 * that tag to write the enabled flag into the list and pass the change to the switch listener. Row
 * clicks go to the item click listener. A long press, or setEditMode, changes the mode. In edit
 * mode rows show check boxes tagged with their item, and onCheckedChanged(CompoundButton, boolean)
 * adds or removes that item in selectedItems. The adapter keeps the caller's alarm list by
 * reference, so clearAlarms and the switch handlers change the caller's list.
 */
package com.xiaomi.wearable.home.devices.ble.clock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.app.setting.settingitem.AlarmSettingItem;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.common.widget.button.SwitchButton;
import com.xiaomi.wearable2.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟列表
 */
public class AlarmClockAdapter
        extends RecyclerView.Adapter<AlarmClockAdapter.MyViewHolder> implements ISwitchButton.OnCheckedChangeCallback, CompoundButton.OnCheckedChangeListener {

    /**
     * When true, rows show check boxes in place of switches and row clicks are ignored.
     */
    private boolean editMode = false;
    /**
     * Alarms selected in edit mode. List.contains and List.remove match items here through
     * AlarmSettingItem.equals.
     */
    private List<AlarmSettingItem> selectedItems = new ArrayList<>();
    private Context context;

    /**
     * The caller's list, not a copy. A null list counts as empty in getItemCount.
     */
    private List<AlarmSettingItem> alarmItems;

    private AdapterView.OnItemClickListener onItemClickListener;

    private OnEditModeListener editModeListener = null;
    private OnSwitchChangedListener switchListener;
    private OnSelectionChangedListener selectionListener = null;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AlarmClockAdapter(Context context, List<AlarmSettingItem> alarmSettingItems) {
        this.context = context;
        this.alarmItems = alarmSettingItems;
    }


    /**
     * Detaches the callback first so the state change made here is not reported back through
     * onCheckedChanged; the tag must hold the adapter position set in onBindViewHolder. The
     * stored flag becomes the opposite of the switch's current checked state.
     */
    public void toggleItemEnable(ISwitchButton button) {
        button.setOnCheckedChangeCallback(null);
        int pos = (int) ((View) button).getTag();
        alarmItems.get(pos).setEnable(!button.isChecked());
        notifyItemChanged(pos);
        button.setOnCheckedChangeCallback(this);
    }

    @Override
    public void onBindViewHolder(@NotNull final MyViewHolder holder, final int position) {

        final AlarmSettingItem alarmEditor = alarmItems.get(position);
        // A null entry returns before any view is updated, so a recycled row keeps whatever the
        // previous bind set.
        if (alarmEditor == null)
            return;
        // The long-press handler from onCreateViewHolder reads this tag to find which alarm to
        // select.
        holder.itemView.setTag(alarmEditor);

        holder.itemView.setVisibility(View.VISIBLE);
        holder.clockTimeTv.setText(alarmEditor.getHM());
        // The description joins the repeat type and the time string with " | ", for example "Every
        // day | <time text>".
        holder.clockDesTv.setText(String.format("%s | %s", alarmEditor.getStringRepeatType(context),
                alarmEditor.getTimeString(context)));
        if (editMode) {
            holder.switchCheck.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (selectedItems.contains(alarmEditor)) {
                // The box is set without its listener, so rebinding does not add the item to
                // selectedItems again or remove it.
                DateUtils2.setCheckedWithoutCallback(holder.checkBox, true, this);
            } else {
                DateUtils2.setCheckedWithoutCallback(holder.checkBox, false, this);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.switchCheck.setVisibility(View.VISIBLE);
        }
        holder.clockLine.setVisibility(View.GONE);
        // The switch carries the adapter position, which toggleItemEnable and onCheckedChanged
        // read back as an int. The check box carries the item itself.
        holder.switchCheck.setTag(position);
        holder.checkBox.setTag(alarmEditor);
        if (alarmEditor.isEnable()) {
            // Set silently so binding does not call onCheckedChanged and notify the switch
            // listener for an unchanged alarm.
            DateUtils2.setSwitchCheckedWithoutCallback(holder.switchCheck, true, this);
        } else {
            DateUtils2.setSwitchCheckedWithoutCallback(holder.switchCheck, false, this);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    return;
                }
                if (null != onItemClickListener) {
                    // The position captured at bind time is passed as both position and id, and
                    // the AdapterView argument is null.
                    onItemClickListener.onItemClick(null, holder.itemView, position, position);
                }
            }
        });
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_clock_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // Enters edit mode with the pressed item selected
        RxClickHelper.bindLongClick(holder.itemView, (o) -> {
            if (editMode) {
                return;
            }
            editMode = true;
            // The tag holds the item set in onBindViewHolder. The item is added before
            // notifyDataSetChanged, so the rebind draws its check box as checked.
            AlarmSettingItem alarmSetting = (AlarmSettingItem) holder.itemView.getTag();
            selectedItems.add(alarmSetting);
            notifyDataSetChanged();
            if (editModeListener != null) {
                editModeListener.onEditModeChanged(true);
            }
        });
        return holder;
    }


    public void setEditModeListener(OnEditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }

    public void setSwitchListener(OnSwitchChangedListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Entering or leaving edit mode always clears the current selection.
     */
    public void setEditMode(boolean mode) {
        this.editMode = mode;
        selectedItems.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onCheckedChanged(boolean isChecked, ISwitchButton button) {
        // The tag holds the position set in onBindViewHolder. notifyItemChanged rebinds the row
        // from the updated flag, and then the listener receives the same item.
        int position = (int) ((View) button).getTag();
        AlarmSettingItem clockItem = alarmItems.get(position);
        clockItem.setEnable(isChecked);
        notifyItemChanged(position);

        if (switchListener != null) {
            switchListener.onSwitchChanged(button, clockItem, isChecked);
        }
    }

    public void clearAlarms() {
        // Clears the caller's own list in place, because the adapter holds that list by reference.
        alarmItems.clear();
        notifyDataSetChanged();
    }

    /**
     * true selects every alarm and false selects none. The selection listener is not called from
     * here.
     */
    public void setAllSelected(boolean checked) {
        selectedItems.clear();
        if (checked) {
            selectedItems.addAll(alarmItems);
        }
        notifyDataSetChanged();
    }

    public List<AlarmSettingItem> getAlarmItems() {
        return alarmItems;
    }

    public List<AlarmSettingItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return alarmItems == null ? 0 : alarmItems.size();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // In edit mode the check box tag holds the item. Unchecking removes the first equal
        // element from selectedItems.
        AlarmSettingItem tag = (AlarmSettingItem) buttonView.getTag();
        if (isChecked) {
            selectedItems.add(tag);
        } else {
            selectedItems.remove(tag);
        }
        if (null != selectionListener) {
            selectionListener.onSelectionChanged(buttonView, selectedItems);
        }
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class, and they stay null
     * until it does.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.clock_name_tv)
        TextView clockTimeTv;

        @BindView(R.id.clock_des_tv)
        TextView clockDesTv;

        @BindView(R.id.clock_item_switch)
        SwitchButton switchCheck;

        @BindView(R.id.clock_item_checkbox)
        CheckBox checkBox;

        @BindView(R.id.clock_item_lineview)
        View clockLine;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Called after a switch change has already been written to the alarm item.
     */
    public interface OnSwitchChangedListener {
        void onSwitchChanged(ISwitchButton button, AlarmSettingItem alarm, boolean switchOn);
    }

    public interface OnEditModeListener {
        void onEditModeChanged(boolean editMode);
    }

    /**
     * Receives the adapter's live selection list, not a copy.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(CompoundButton button, List<AlarmSettingItem> selectedItems);
    }
}
