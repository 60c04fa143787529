/*
 * Lists feedback types or, in the other mode chosen at construction, the sub-types of one type,
 * each as a row with a right arrow. The showSubTypes flag decides which of the two lists feeds the
 * count and the rows. updateData and setSubTypes replace those lists, and a tap hands the row's
 * bound data object to the listener.
 */
package com.xiaomi.wearable.mine.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.miot.core.api.model.FeedBackModel.FeedBackType;
import com.xiaomi.miot.core.api.model.FeedBackModel.FeedBackType.SubTypeItem;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import framework.lib.module.core.listener.OnItemClickListener;

public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.TypeHolder> implements View.OnClickListener {

    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<FeedBackType> types = new ArrayList<>();
    private List<SubTypeItem> subTypes = new ArrayList<>();
    /**
     * Set only in the constructor; the list it does not select can still be filled but is not
     * shown.
     */
    private boolean showSubTypes;

    FeedbackTypeAdapter(Context context, boolean showSubTypes, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.showSubTypes = showSubTypes;
    }

    static class TypeHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TypeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.common_item_name_tv);
        }

        void bind(Object data) {
            // The data object becomes the tag so onClick can pass it to the listener without a
            // position lookup.
            itemView.setTag(data);
            // Types show wideTagContent and sub-types show showContent; any other object leaves
            // whatever title the recycled row already had.
            if (data instanceof FeedBackType) {
                titleView.setText(((FeedBackType) data).wideTagContent);
            } else if (data instanceof SubTypeItem) {
                titleView.setText(((SubTypeItem) data).showContent);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        Object item = showSubTypes ? subTypes.get(position) : types.get(position);
        holder.bind(item);
    }

    void setSubTypes(List<SubTypeItem> subTypeItemList) {
        // Copies into the adapter's own list, so later changes to the caller's list reach the rows
        // only through another call.
        subTypes.clear();
        subTypes.addAll(subTypeItemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return showSubTypes ? subTypes.size() : types.size();
    }

    @Override
    public void onClick(View v) {
        // The listener gets the clicked view and its tag, which is a FeedBackType or a SubTypeItem
        // depending on the mode.
        listener.onItemClick(v, v.getTag());
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.common_layout_item_right_arrow, parent, false);
        v.setOnClickListener(this);
        return new TypeHolder(v);
    }

    void updateData(List<FeedBackType> list) {
        types.clear();
        types.addAll(list);
        notifyDataSetChanged();
    }
}
