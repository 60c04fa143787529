/*
 * Adds a fixed left gap before every RecyclerView item except the first, so items are spaced apart
 * without a leading margin. Only the left edge is ever set.
 */
package com.xiaomi.wearable.mine.feedback;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does RecyclerView.NO_POSITION (-1), which is
        // returned for a view not yet tied to an adapter position.
        if (position > 0) {
            outRect.left = spacing;
        }
    }
}
