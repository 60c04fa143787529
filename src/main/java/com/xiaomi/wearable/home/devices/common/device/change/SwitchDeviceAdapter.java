/*
 * Feeds the device-switch list with one row per known device, the current device moved to the top,
 * and a final extra row for adding a device. The constructor and updateDevices both sort the array
 * in place before rows are bound. bindDeviceRow picks each row's text from whether the device is
 * the current one and whether it is connected. Each row's position is stored as the view's tag, so
 * the single click subscription made at creation reports the right index to the listener.
 */
package com.xiaomi.wearable.home.devices.common.device.change;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import app.bluetooth.connect.DeviceManager;
import device.base.DeviceModel2;
import app.ui.callback.ViewIntListener;

import org.jetbrains.annotations.NotNull;

public class SwitchDeviceAdapter extends RecyclerView.Adapter<SwitchDeviceAdapter.MyViewHolder> {

    private Context context;
    /**
     * Sorted in place, so the caller's array is reordered too; null makes the list empty, with no
     * add row either.
     */
    private DeviceModel2[] devices = null;
    private ViewIntListener listener;

    public SwitchDeviceAdapter(Context context, DeviceModel2[] deviceModels) {
        this.context = context;
        this.devices = deviceModels;
        sortCurrentDeviceFirst(devices);
    }

    private void bindDeviceRow(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.label.setVisibility(View.GONE);
        // The last position is always the add row: with three devices the count is four, and
        // position 3 lands here, never reaching devices[3].
        if (position == getItemCount() - 1) {
            // add device
            holder.deviceDes.setVisibility(View.GONE);
            holder.deviceName.setText(context.getString(R.string.device_add_new));
            holder.arrow.setVisibility(View.GONE);
            holder.deviceIcon.setImageResource(R.drawable.add_device_home_icon);
            holder.deviceIcon.setScaleType(ImageView.ScaleType.CENTER);
            return;
        }
        // The device branch resets visibility itself, since a recycled holder may last have shown
        // the add row with the description hidden.
        holder.deviceDes.setVisibility(View.VISIBLE);
        holder.arrow.setVisibility(View.GONE);
        DeviceModel2 deviceModel = devices[position];
        ImageLoader.loadDeviceImage(holder.deviceIcon, deviceModel, 2);
        holder.deviceDes.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.common_item_sub_title_txt_color));
        holder.deviceName.setText(deviceModel.getDeviceInfo().device.name);
        String yearMonthDay;
        // Only the current device shows battery and current-connection text; other devices get a
        // plain connected or not-connected status.
        if (deviceModel.equals(DeviceManager.getInstance().getCurrentDevice())) {
            if (deviceModel.isConnected()) {
                int electricValue = deviceModel.getDeviceInfo().battery;
                // A battery of zero or less is left out, leaving only the connected text; a
                // battery of 75 gives the percentage string, a line break, then the connected
                // text.
                if (electricValue > 0) {
                    yearMonthDay = context.getString(R.string.device_electric_value_percent,
                            electricValue) + "\n" + context.getString(
                            R.string.device_current_connected);
                    holder.deviceDes.setText(yearMonthDay);
                } else {
                    yearMonthDay = context.getString(R.string.device_current_connected);
                    holder.deviceDes.setText(yearMonthDay);
                }
            } else {
                yearMonthDay = context.getString(R.string.device_current_not_connected);
                holder.deviceDes.setText(yearMonthDay);
            }
        } else {
            holder.deviceDes.setText(deviceModel.isConnected() ? context.getString(
                    R.string.device_status_connected) : context.getString(R.string.device_not_connect));
        }
    }

    /**
     * Swaps the entry equal to the current device with slot 0 and leaves the rest in place, so [A,
     * B, C] with C current becomes [C, B, A]. Arrays of zero or one entries, and a current device
     * already at 0, return early; with no match the order stays.
     */
    private void sortCurrentDeviceFirst(DeviceModel2[] models) {
        if (models == null || models.length <= 1) {
            return;
        }
        for (int i = 0; i < models.length; i++) {
            DeviceModel2 deviceModel = models[i];
            if (deviceModel.equals(DeviceManager.getInstance().getCurrentDevice())) {
                if (i == 0) {
                    return;
                }
                DeviceModel2 temp = models[0];
                models[0] = models[i];
                models[i] = temp;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        bindDeviceRow(holder, position);
    }

    public void setItemClickListener(ViewIntListener listener) {
        this.listener = listener;
    }

    /**
     * Re-sorts the new array before notifying, so the current device stays on top after the list
     * changes.
     */
    public void updateDevices(DeviceModel2[] deviceModel2s) {
        this.devices = deviceModel2s;
        sortCurrentDeviceFirst(devices);
        notifyDataSetChanged();
    }

    /**
     * Valid only below the device count; the add row's position has no entry in the array.
     */
    public DeviceModel2 getItem(int index) {
        return devices[index];
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.length + 1;
    }

    @Override
    @NotNull
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_devicelist_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The tag set in bindDeviceRow gives the position at click time, since one holder is
        // reused for many positions.
        RxClickHelper.subscribeDebouncedClicks(view, v -> {
            // The listener is read at click time, so one set after holders were created still
            // takes effect.
            if (listener != null) {
                listener.onItemChanged(view, (int) view.getTag());
            }
        });
        return holder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item_name_tv)
        TextView deviceName;
        @BindView(R.id.device_item_imgv)
        ImageView deviceIcon;
        @BindView(R.id.device_item_des_tv)
        TextView deviceDes;
        @BindView(R.id.device_item_arrow_imgv)
        ImageView arrow;
        @BindView(R.id.device_item_label_tv)
        TextView label;

        MyViewHolder(View view) {
            super(view);
            // Fills the @BindView fields, so these ids must exist in layout_devicelist_item or
            // binding fails.
            ButterKnife.bind(this, view);
        }
    }
}
