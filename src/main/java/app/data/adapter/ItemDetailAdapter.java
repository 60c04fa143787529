/*
 * Shows a plain grid of label entries, each cell holding the entry's key as its name and its
 * description as its value. There are no header rows, so adapter positions index the list directly
 * and every row uses the same layout.
 */
package app.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.LabelEntry;
import com.xiaomi.wearable2.R;

import java.util.List;

public class ItemDetailAdapter extends RecyclerView.Adapter<ItemDetailAdapter.DetailViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<LabelEntry> items;

    public ItemDetailAdapter(Context context, List<LabelEntry> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        // The position is the list index; the item count is the list size, so positions stay in
        // range.
        LabelEntry entry = items.get(position);
        holder.bind(entry);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every row, since getItemViewType is not overridden.
        View root = inflater.inflate(R.layout.layout_data_detail_grid, parent, false);
        return new DetailViewHolder(root);
    }

    class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView valueView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_detail_name);
            valueView = itemView.findViewById(R.id.txt_detail_value);
        }

        public void bind(LabelEntry entry) {
            nameView.setText(entry.key);
            valueView.setText(entry.description);
        }
    }
}
