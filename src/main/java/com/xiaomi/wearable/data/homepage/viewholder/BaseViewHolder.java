/*
 * Base RecyclerView holder that keeps the item's root view and an optional bottom view, which each
 * subclass here sets to its chart.
 */
package com.xiaomi.wearable.data.homepage.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View rootView;
    public View bottomView;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }
}
