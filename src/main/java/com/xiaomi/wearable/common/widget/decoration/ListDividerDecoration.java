/*
 * Adds fixed pixel spacing around RecyclerView items: left and right insets on every item, plus a
 * bottom gap that can be left off the last adapter position. The RecyclerView asks getItemOffsets
 * for each child during layout. The values set in outRect become the space around that child.
 */
package com.xiaomi.wearable.common.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int right;
    private int bottom;
    /**
     * When false, the item at position itemCount - 1 gets no bottom gap. Every other item still
     * gets one.
     */
    private boolean includeLast = true;

    public ListDividerDecoration() {
        this(0, true);
    }

    public ListDividerDecoration(int left, int right, int bottom) {
        this(left, right, bottom, true);
    }

    public ListDividerDecoration(int left, int right, int bottom, boolean includeLast) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.includeLast = includeLast;
    }

    public ListDividerDecoration(int value, boolean includeLast) {
        this(value, value, value, includeLast);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        int currentItem = parent.getChildAdapterPosition(view);
        // With 5 items, only position 4 fails the second test, so only it loses the bottom gap
        // when includeLast is false. A view with no adapter position (-1) still passes and keeps
        // the gap.
        if (includeLast || currentItem < itemCount - 1) {
            outRect.set(left, 0, right, bottom);
        } else {
            outRect.set(left, 0, right, 0);
        }
    }
}
