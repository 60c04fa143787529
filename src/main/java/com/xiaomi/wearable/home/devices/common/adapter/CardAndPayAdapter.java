/*
 * Shows CardItemBean rows in a RecyclerView, each with a rounded icon, a title, an optional
 * description and a divider line. RecyclerView calls onCreateViewHolder to inflate a row and wrap
 * it in MyViewHolder, whose ButterKnife binding fills the view fields. It then calls
 * onBindViewHolder, which hands off to bindItem to fill those fields from cards at that position.
 * updateCards refills the cards list and redraws every row, and getItemCount treats a null list as
 * empty.
 */
package com.xiaomi.wearable.home.devices.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ImageLoader;
import com.xiaomi.wearable.home.devices.common.bean.CardItemBean;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CardAndPayAdapter extends RecyclerView.Adapter<CardAndPayAdapter.MyViewHolder> {

    /**
     * Starts as the list given to the constructor. updateCards clears and refills this same list
     * object rather than replacing the reference.
     */
    private List<CardItemBean> cards;
    private Context context;
    /**
     * Corner radius in pixels, converted once from 6 dp at construction and reused for every icon
     * load.
     */
    private int imageCornerRadius;

    public CardAndPayAdapter(Context context, List<CardItemBean> list) {
        this.context = context;
        this.cards = list;
        imageCornerRadius = DensityUtils.dp2px(6.0f);
    }

    private void bindItem(MyViewHolder viewHolder, int position) {
        CardItemBean cardItemBean = this.cards.get(position);
        viewHolder.itemView.setTag(position);
        // Cards with no icon URL load their defaultIconRes instead. Both branches pass
        // card_default_bg as the fallback drawable and use the same corner radius.
        if (TextUtils.isEmpty(cardItemBean.iconUrl)) {
            ImageLoader.loadImageResWithOptions(viewHolder.cardImageView, cardItemBean.defaultIconRes, R.drawable.card_default_bg, imageCornerRadius);
        } else {
            ImageLoader.loadImageUrlWithOptions(viewHolder.cardImageView, cardItemBean.iconUrl, R.drawable.card_default_bg, imageCornerRadius);
        }
        viewHolder.titleTV.setText(cardItemBean.title);
        // A null or empty description hides the value text. The else branch must set VISIBLE
        // again, because a recycled holder may still be hidden from an earlier row.
        if (TextUtils.isEmpty(cardItemBean.description)) {
            viewHolder.valueTV.setVisibility(View.GONE);
        } else {
            viewHolder.valueTV.setVisibility(View.VISIBLE);
            viewHolder.valueTV.setText(cardItemBean.description);
        }
        // Only the last row hides its divider. With 3 cards, position 2 hides it and positions 0
        // and 1 show it. Both branches set visibility for the same recycling reason.
        if (position == getItemCount() - 1) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NotNull MyViewHolder myViewHolder, int position) {
        this.bindItem(myViewHolder, position);
    }

    /**
     * Creates the list on first use if it was null, then copies the items of list into it. A null
     * list just empties the adapter. notifyDataSetChanged rebinds every row, which also moves the
     * hidden divider to the new last row.
     */
    public void updateCards(List<CardItemBean> list) {
        if (this.cards == null) {
            this.cards = new ArrayList<>();
        }
        this.cards.clear();
        if (list != null) {
            this.cards.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        List<CardItemBean> list = this.cards;
        return list == null ? 0 : list.size();
    }

    @Override
    @NotNull
    public MyViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_card_list_item, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(inflate);
        // This adapter attaches no click handling to its rows.
        inflate.setClickable(false);
        return myViewHolder;
    }

    /**
     * Non-static holder. ButterKnife.bind in its constructor fills the four view fields, so they
     * can be used as soon as the holder exists.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_list_img)
        ImageView cardImageView;
        @BindView(R.id.card_line_view)
        View lineView;
        @BindView(R.id.card_list_title_tv)
        TextView titleTV;
        @BindView(R.id.card_list_value_tv)
        TextView valueTV;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
