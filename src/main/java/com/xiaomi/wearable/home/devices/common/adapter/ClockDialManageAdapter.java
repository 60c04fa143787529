/*
 * Shows at most three watch faces from a list in a RecyclerView; each row is a FaceImageView whose
 * icon FaceUtil loads. setFaces swaps in a given list and resetFaces swaps in
 * FaceUtil.getTopFaces, and both redraw every row. Because getItemCount caps the count, bindItem
 * only sees positions 0 to 2 even when the list is longer.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.wearable.common.device.bean.WatchFace;
import com.xiaomi.wearable.home.devices.common.watchface.data.FaceUtil;
import com.xiaomi.wearable.home.devices.common.watchface.widget.FaceImageView;
import com.xiaomi.wearable2.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ClockDialManageAdapter extends RecyclerView.Adapter<ClockDialManageAdapter.MyViewHolder> {
    /**
     * Upper bound on the number of rows shown, whatever the length of the list.
     */
    private final static int MAX_VISIBLE = 3;
    private Context context;
    private List<WatchFace> faces;

    public ClockDialManageAdapter(Context context, List<WatchFace> list) {
        this.context = context;
        this.faces = list;
    }

    private void bindItem(MyViewHolder viewHolder, int position) {
        WatchFace watchFace = this.faces.get(position);
        viewHolder.itemView.setTag(position);
        FaceUtil.loadFaceIcon(watchFace, viewHolder.clockImgView, false);
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder myViewHolder, int position) {
        this.bindItem(myViewHolder, position);
    }

    /**
     * Keeps the given list reference itself. A null list shows no rows.
     */
    public void setFaces(List<WatchFace> list) {
        this.faces = list;
        notifyDataSetChanged();
    }

    public void resetFaces() {
        // Replaces the current list with FaceUtil's top faces and redraws.
        this.faces = FaceUtil.getTopFaces();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<WatchFace> list = this.faces;
        // With 5 faces it shows 3 rows, with 2 faces 2 rows, and with a null list 0 rows.
        return list == null ? 0 : Math.min(list.size(), MAX_VISIBLE);
    }

    @Override
    @NotNull
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_clock_dial_item, viewGroup, false));
    }

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clock_dial_item_img)
        FaceImageView clockImgView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
