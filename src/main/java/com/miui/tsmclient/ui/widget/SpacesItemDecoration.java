/*
 * Adds an even gap around each RecyclerView item, with a top gap only on the first item.
 */
package com.miui.tsmclient.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpacesItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        // Add top margin only for the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            // Later items need no top offset because the bottom gap of the item above already
            // spaces them, keeping each gap one mSpace wide.
            outRect.top = mSpace;
        }
    }
}
