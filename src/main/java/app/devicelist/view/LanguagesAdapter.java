/*
 * RecyclerView adapter over a caller-owned list of LanguagesModel rows: each row is inflated from
 * item_language_setting, bound with its name and check mark, and given a click handler that
 * reports its model, while setData swaps the list contents and redraws every row.
 */
package app.devicelist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.home.devices.common.bean.LanguagesModel;
import com.xiaomi.wearable2.R;

import java.util.List;

/**
 * Rows of the device language screen: each shows the language's display name and a check mark on
 * the enabled one; a tap hands the row's model to the listener.
 */
public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.Holder> {

    /**
     * Gets the tapped row's model; the adapter never changes enabled flags itself, so the check
     * mark moves only after new data is set.
     */
    public interface OnCityItemClickListener {
        void onItemSelect(@NonNull LanguagesModel languagesModel);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView checked;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.language_name);
            checked = view.findViewById(R.id.language_checked);
        }
    }

    private final Context context;
    /**
     * The caller's own list object, kept without copying; setData mutates it, so it must be
     * modifiable.
     */
    private final List<LanguagesModel> list;
    private final OnCityItemClickListener listener;

    public LanguagesAdapter(Context context, List<LanguagesModel> list, OnCityItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Refills the list given at construction in place (the screen passes an ArrayList), so the
     * screen's own reference sees the new rows too.
     */
    public void setData(List<LanguagesModel> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_language_setting, parent, false));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LanguagesModel model = list.get(position);
        holder.name.setText(model.displayName);
        // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned either
        // way.
        holder.checked.setVisibility(model.enabled ? View.VISIBLE : View.INVISIBLE);
        // The handler is replaced on every bind, so a recycled row never reports the model it
        // showed before.
        holder.itemView.setOnClickListener(v -> listener.onItemSelect(model));
    }
}
