/*
 * Shows each DetailItem of a list in a RecyclerView. It inflates the bottom grid layout for every
 * row and passes the item to the SportDetailItemView with id detailItemView. It has no mode or
 * layout option, so every item is bound the same way.
 */
package com.xiaomi.wearable.data.sportmodel.swim.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.data.view.SportDetailItemView;
import com.xiaomi.wearable2.R;

import java.util.List;

public class SportDetailAdapter extends RecyclerView.Adapter<SportDetailAdapter.BottomGridHolder> {
    private Context context;
    private List<DetailItem> items;
    private LayoutInflater inflater;

    public SportDetailAdapter(Context context,List<DetailItem> items) {
        this.context = context;
        // The list is held by reference and getItemCount reads its size on each call, so the
        // caller's later changes appear after a notify call.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BottomGridHolder bottomGridHolder, int position) {
        bottomGridHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public BottomGridHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_data_detail_grid_bottom,viewGroup,false);
        return new BottomGridHolder(view);
    }

    class BottomGridHolder extends RecyclerView.ViewHolder {
        SportDetailItemView detailView;
        public BottomGridHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so bind only pushes data into the cached view.
            detailView = itemView.findViewById(R.id.detailItemView);
        }

        public void bind(DetailItem item) {
            detailView.bindItem(item);
        }
    }
}
