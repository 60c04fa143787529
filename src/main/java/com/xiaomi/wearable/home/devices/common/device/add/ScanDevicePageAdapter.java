/*
 * Feeds a list of scan results into a RecyclerView, with one row per ScanDeviceBean. Each bound
 * row stores its bean as the view tag, and the click handler set up when the row is created reads
 * that tag at click time, so a recycled row reports the bean it currently shows. The list is held
 * by reference. showSignal decides whether NormeZo rows show a signal icon and the MAC, or the
 * plain device name.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.miot.core.bluetooth.ble.BleDevice;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import java.util.List;

import framework.lib.module.core.listener.OnItemClickListener;

import org.jetbrains.annotations.NotNull;

public class ScanDevicePageAdapter extends RecyclerView.Adapter<ScanDevicePageAdapter.MyViewHolder> {
    private Context context;
    private List<ScanDeviceBean> beans;
    private OnItemClickListener itemClickListener;
    /**
     * Defaults to true, so the two-argument constructor shows signal icons; only the
     * three-argument constructor can turn them off.
     */
    private boolean showSignal = true;

    ScanDevicePageAdapter(Context context, List<ScanDeviceBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    ScanDevicePageAdapter(Context context, List<ScanDeviceBean> beans, boolean showSignal) {
        this.context = context;
        this.beans = beans;
        this.showSignal = showSignal;
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        ScanDeviceBean bean = beans.get(position);
        if (bean == null) {
            return;
        }
        // The tag is set before the device and product checks, so a click still hands the bean to
        // the listener even if the row is left unfilled below.
        holder.itemView.setTag(bean);
        BleDevice device = bean.getDevice();
        if (device == null) {
            return;
        }
        ScanProductInfo productInfo = bean.getProductInfo();
        if (productInfo == null) {
            return;
        }
        ImageLoader.loadProductImage(holder.deviceIcon, productInfo, 1);
        holder.desTV.setVisibility(View.VISIBLE);
        if (bean.getProductInfo().isNormeZo && showSignal) {
            holder.signalImageView.setVisibility(View.VISIBLE);
            // The icon comes from list position, not from an RSSI value: position 0 is strong, 1
            // to 3 are normal, and 4 and later are weak. For example, position 2 shows the normal
            // icon.
            if (position == 0) {
                holder.signalImageView.setImageResource(R.drawable.icon_signal_strong);
            } else if (position < 4) {
                holder.signalImageView.setImageResource(R.drawable.icon_signal_normal);
            } else {
                holder.signalImageView.setImageResource(R.drawable.icon_signal_weak);
            }
            holder.desTV.setText(String.format("MAC: %s", device.getMac()));
        } else {
            // Rows without a signal icon show the device name in place of the MAC.
            holder.signalImageView.setVisibility(View.GONE);
            holder.desTV.setText(device.getName());
        }
        holder.deviceName.setText(productInfo.productName);
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return beans == null ? 0 : beans.size();
    }

    @SuppressLint("CheckResult")
    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_add_device_item, viewGroup, false);
        final MyViewHolder vh = new MyViewHolder(view);
        // Clicks are debounced, and itemClickListener is read when the click happens, so a
        // listener set after the rows exist still receives them.
        RxClickHelper.subscribeDebouncedClicks(view, o -> {
            if (null != itemClickListener) {
                itemClickListener.onItemClick(view, view.getTag());
            }
        });
        return vh;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item_arrow_imgv)
        ImageView arrow;
        @BindView(R.id.device_item_name_tv)
        TextView deviceName;
        @BindView(R.id.device_item_imgv)
        ImageView deviceIcon;
        @BindView(R.id.device_item_num_tv)
        TextView deviceNum;
        @BindView(R.id.device_item_mac_tv)
        TextView desTV;
        @BindView(R.id.device_item_right_icon)
        ImageView signalImageView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
