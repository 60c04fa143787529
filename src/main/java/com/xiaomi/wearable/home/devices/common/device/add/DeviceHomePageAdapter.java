/*
 * Shows a list of ScanProductInfo entries as rows with a name and product image, and reports taps
 * by position. Rows of type 1 are drawn as a shorter manual-add row with a fixed icon; every other
 * row is taller and loads its product image. onCreateViewHolder wires a debounced click that reads
 * the position bindItem stored as the view tag, so the listener receives the position of the row's
 * last bind.
 */
package com.xiaomi.wearable.home.devices.common.device.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.common.util.RxClickHelper;
import com.xiaomi.wearable2.R;

import java.util.List;

import framework.lib.module.core.listener.OnItemClickListener;

import org.jetbrains.annotations.NotNull;

public class DeviceHomePageAdapter extends RecyclerView.Adapter<DeviceHomePageAdapter.MyViewHolder> {

    private Context context;
    private OnItemClickListener listener;
    /**
     * Held by reference, not copied; the caller must notify the adapter after changing it.
     */
    private List<ScanProductInfo> products;
    /**
     * Set once any type 1 row is bound and not reset afterwards; while set, the regular row at
     * position 1 shows the manual-scan label.
     */
    private boolean hasManualItem = false;

    public DeviceHomePageAdapter(Context context, List<ScanProductInfo> datas) {
        this.context = context;
        products = datas;
    }

    @NotNull
    @Override
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_devicelist_item, parent, false);
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        RxClickHelper.subscribeDebouncedClicks(view, v -> {
            // A null listener drops the tap; the tag is the position set in bindItem.
            if (null != listener) {
                listener.onItemClick(view, (Integer) view.getTag());
            }
        });
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private void bindItem(MyViewHolder holder, int position) {
        ScanProductInfo scanProductInfo = products.get(position);
        holder.itemView.setTag(position);
        if (scanProductInfo != null) {
            holder.deviceName.setText(scanProductInfo.productName);
            // Label and description are hidden on every bind because holders are reused; otherwise
            // a recycled row would keep the label from its previous position.
            holder.label.setVisibility(View.GONE);
            holder.deviceDes.setVisibility(View.GONE);
            if (scanProductInfo.type == 1) {
                // Row height is set on the existing layout params through DensityUtils.dp2px: 80
                // for a manual row, 110 for a product row.
                holder.itemLinear.getLayoutParams().height = DensityUtils.dp2px(80.0F);
                holder.deviceIcon.setImageResource(R.drawable.add_manual_icon);
                holder.deviceIcon.setScaleType(ImageView.ScaleType.CENTER);
                hasManualItem = true;
            } else {
                holder.itemLinear.getLayoutParams().height = DensityUtils.dp2px(110.0F);
                ImageLoader.loadProductImage(holder.deviceIcon, scanProductInfo, 2);
                if (hasManualItem && position == 1) {
                    holder.label.setVisibility(View.VISIBLE);
                    holder.label.setText(context.getString(R.string.device_add_munual_scan));
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return products == null ? 0 : products.size();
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
        @BindView(R.id.device_item_linear)
        LinearLayout itemLinear;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
