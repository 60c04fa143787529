/*
 * Adds a fixed pixel gap between RecyclerView items through item offsets, never before the first
 * item.
 */
package com.xiaomi.wearable.common.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given pixels between list items: above each item after the first, or left
 * of it in a horizontal list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;

    public SpaceItemDecoration(int space) {
        this(space, false);
    }

    public SpaceItemDecoration(int space, boolean horizontal) {
        this.space = space;
        this.horizontal = horizontal;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Position 0 gets no offset, and neither does a view whose adapter position is NO_POSITION
        // (-1).
        if (parent.getChildAdapterPosition(view) > 0) {
            if (horizontal) {
                // Only the leading edge is offset, so n items get n - 1 gaps and nothing follows
                // the last item.
                outRect.left = space;
            } else {
                outRect.top = space;
            }
        }
    }
}
