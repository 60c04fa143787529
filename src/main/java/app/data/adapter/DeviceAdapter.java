/*
 * Shows a list of devices, marks selected ones and reports a new choice to a listener. Binding
 * colors the name and sets the icon's selected state from each item's flag. A tap on an unselected
 * row clears every flag, sets the tapped one, redraws all rows and passes that item's value to the
 * listener. The list belongs to the caller, so its flags change in place.
 */
package app.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.UnbindItem;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable2.R;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Optional; taps still update the selection when it is null.
     */
    private OnDeviceSelectedListener listener;
    private List<UnbindItem> devices;

    public DeviceAdapter(Context context, List<UnbindItem> devices) {
        this.context = context;
        this.devices = devices;
    }

    public void setOnDeviceSelectedListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceViewHolder) {
            // There is no header, so the position is the list index; null items are skipped.
            UnbindItem item = devices.get(position);
            if (item != null) {
                ((DeviceViewHolder) holder).bind(item);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_data_device, parent, false));
    }

    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView iconView;
        public View rootView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_device_name);
            iconView = itemView.findViewById(R.id.img_device);
            rootView = itemView;
        }

        public void bind(UnbindItem item) {
            boolean isSelected = item.selected;
            // Unselected names use the translucent black color and selected names the solid one.
            int color_id = ColorUtil.getColorSafe(R.color.black_40_transparent);
            if (isSelected) {
                color_id = ColorUtil.getColorSafe(R.color.common_black);
                iconView.setSelected(true);
            } else {
                iconView.setSelected(false);
            }
            nameView.setTextColor(color_id);
            nameView.setText(item.title);

            rootView.setOnClickListener(v -> {
                LogUtils2.logInfo("DataFragment", "original view is click ");
                // A tap on a row that is already selected does nothing, so the listener fires only
                // when the choice changes.
                if (!item.selected) {
                    for (int i = 0; i < devices.size(); i++) {
                        devices.get(i).selected = false;
                    }
                    item.selected = true;
                    // The whole list is redrawn because the previously selected row, wherever it
                    // sits, has to lose its highlight.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onDeviceSelected(item.value);
                    }
                }
            });
        }
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(String address);
    }
}
