/*
 * Shows coupons in a RecyclerView and styles each card by whether it is valid and highlighted.
 * setCouponList replaces the list, and onBindViewHolder passes each coupon to its holder's
 * updateView, which fills the texts, wires the click and picks the background and colours. The
 * click listener is handed to each holder when it is created, so setListener should be called
 * before the list first lays out its items.
 */
package com.miui.tsmclient.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.sesdk.OrderData;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponViewHolder> {
    /**
     * Owned by the adapter: setCouponList copies into it instead of keeping the caller's list.
     */
    private List<OrderData.Coupon> mCouponList = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;

    public CouponListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for positions outside the list, which onBindViewHolder treats as nothing to
     * bind.
     */
    public OrderData.Coupon getItem(int position) {
        if (position < 0 || position >= mCouponList.size()) {
            return null;
        }
        return mCouponList.get(position);
    }

    @Override
    public int getItemCount() {
        return mCouponList.size();
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        OrderData.Coupon couponInfo = getItem(position);
        if (couponInfo == null) {
            return;
        }
        holder.updateView(couponInfo);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CouponViewHolder viewHolder = new CouponViewHolder(mInflater.inflate(R.layout.nfc_coupon_item, parent,
                false));
        // The listener is copied in here, so holders made before a later setListener call keep the
        // old one.
        viewHolder.setItemClickListener(mListener);
        return viewHolder;
    }

    /**
     * A null list clears the adapter instead of being ignored.
     */
    public void setCouponList(List<OrderData.Coupon> list) {
        mCouponList.clear();
        if (list != null) {
            mCouponList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the four text views and the outer coupon layout, whose background and clickability
     * change with the coupon's state.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;
        private OnItemClickListener mClickListener;
        private TextView mTvTime;
        private TextView mTvAmount;
        private TextView mTvRule;
        private View mLayoutView;

        public CouponViewHolder(View itemView) {
            super(itemView);
            mLayoutView = itemView.findViewById(R.id.layout_coupon);
            mTvName= (TextView) itemView.findViewById(R.id.tv_coupon_name_text);
            mTvTime= (TextView) itemView.findViewById(R.id.tv_coupon_time_text);
            mTvAmount= (TextView) itemView.findViewById(R.id.tv_coupon_amount_text);
            mTvRule = (TextView) itemView.findViewById(R.id.tv_coupon_rule_text);
        }

        public void setItemClickListener(OnItemClickListener listener) {
            mClickListener = listener;
        }

        public void updateView(final OrderData.Coupon couponInfo) {
            mTvName.setText(couponInfo.getTitle());
            mTvTime.setText(couponInfo.getExpireDesc());
            mTvAmount.setText(couponInfo.getDiscountAmount());
            mTvRule.setText(couponInfo.getDiscountDesc());

            // Each bind sets a fresh handler that captures this coupon, so a recycled holder
            // reports the item it now shows. With no listener, no handler is set.
            if (mClickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickListener.onItemClick(couponInfo);
                    }
                });
            }



            // Three looks follow. A valid highlighted coupon gets the selected background and a
            // red time. A valid plain one gets the normal background and a hint-coloured time. An
            // invalid one, highlighted or not, gets the greyed background, hint colour on name,
            // amount and time, and a layout that is not clickable.
            int colorId = R.color.common_hint_txt_color;
            //判断优惠券是否符合标准
            if (!couponInfo.isHighLight() || !couponInfo.isValid()) {
                if (couponInfo.isValid()) {
                    mLayoutView.setClickable(true);
                    mLayoutView.setBackgroundResource(R.drawable.coupon_bg_nomal);
                    mTvName.setTextColor(ContextCompat.getColor(mTvName.getContext(),
                            R.color.common_black));
                    mTvAmount.setTextColor(ContextCompat.getColor(mTvAmount.getContext(),
                            R.color.common_blue));
                    mTvTime.setTextColor(ContextCompat.getColor(mTvTime.getContext(),
                            colorId));
                } else {
                    mLayoutView.setClickable(false);
                    mLayoutView.setBackgroundResource(R.drawable.coupon_bg_not_optional);
                    mTvName.setTextColor(ContextCompat.getColor(mTvName.getContext(),
                            colorId));
                    mTvAmount.setTextColor(ContextCompat.getColor(mTvAmount.getContext(),
                            colorId));
                    mTvTime.setTextColor(ContextCompat.getColor(mTvTime.getContext(),
                            colorId));
                }
            } else {
//              符合标准
                mLayoutView.setClickable(true);
                mLayoutView.setBackgroundResource(R.drawable.coupon_bg_select);
                // The red goes to the time text only. Name and amount use the same colours as a
                // valid plain coupon.
                colorId = R.color.common_red;
                mTvName.setTextColor(ContextCompat.getColor(mTvName.getContext(),
                        R.color.common_black));
                mTvAmount.setTextColor(ContextCompat.getColor(mTvAmount.getContext(),
                        R.color.common_blue));
                mTvTime.setTextColor(ContextCompat.getColor(mTvTime.getContext(),
                        colorId));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OrderData.Coupon couponInfo);
    }

    /**
     * Affects only holders created afterwards, since onCreateViewHolder copies the listener into
     * each new holder.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
