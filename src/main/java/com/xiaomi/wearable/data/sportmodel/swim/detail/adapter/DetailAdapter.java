/*
 * Binds a list of DetailItem values into a RecyclerView, one SportDetailItemView per row, found by
 * its detailItemView id. The mode given at construction is copied into every holder. Mode 0 binds
 * each item plainly; any other mode binds it with a column style worked out from its adapter
 * position. The layout resource falls back to a default grid layout the first time a holder is
 * created.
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

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.ShareGridHolder> {
    private Context context;
    private List<DetailItem> items;
    private LayoutInflater inflater;
    /**
     * -1 means no layout was given. onCreateViewHolder replaces it with the default layout on
     * first use, so later holders reuse that value.
     */
    private int layoutRes = -1;
    private int mode = 0; // 0, 2 or 3

    public DetailAdapter(Context context, List<DetailItem> items) {
        // Uses the default layout and mode 0, so items are bound without a column style.
        this(context,items,-1, 0);
    }

    public DetailAdapter(Context context, List<DetailItem> items,int layoutRes,int mode) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ShareGridHolder viewHolder, int position) {
        DetailItem item = items.get(position);
        // Any mode other than 0 goes through the position-aware bind. That bind maps modes other
        // than 2 and 3 to style 0.
        if (mode == 0) {
            viewHolder.bind(item);
        } else {
            viewHolder.bind(item,position);
        }
    }

    @NonNull
    @Override
    public ShareGridHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (layoutRes == -1) {
            layoutRes = R.layout.layout_data_detail_grid_share;
        }
        View view = inflater.inflate(layoutRes, viewGroup, false);
        return new ShareGridHolder(view,mode);
    }

    class ShareGridHolder extends RecyclerView.ViewHolder {
        SportDetailItemView detailView;

        /**
         * Copy of the adapter's mode, fixed when the holder is created.
         */
        int mode = 0;

        public ShareGridHolder(View itemView,int mode) {
            super(itemView);
            detailView = itemView.findViewById(R.id.detailItemView);
            this.mode = mode;
        }

        /**
         * 根据所在列返回条目视图的对齐样式
         */
        private int getColumnStyle(int position) {
            if (mode == 2) {
                // Mode 2 example: position 0 gives (0+1)%2=1, so style 1; position 1 gives 0, so
                // style 2. The styles alternate within each two-item row.
                if ((position +1) %2 == 0) {
                    return 2;
                } else {
                    return 1;
                }
            } else if (mode == 3){
                // Mode 3 example: positions 0, 1 and 2 give remainders 1, 2 and 0, and so styles
                // 1, 0 and 2, repeating every three items.
                if ((position + 1) %3 == 0) {
                    return 2;
                } else if ((position + 1) % 3 == 2) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        public void bind(DetailItem item) {
            detailView.bindItem(item);
        }


        public void bind(DetailItem item,int position) {
            int style = getColumnStyle(position);
            detailView.bindItemWithGravity(item,style);
        }
    }
}
