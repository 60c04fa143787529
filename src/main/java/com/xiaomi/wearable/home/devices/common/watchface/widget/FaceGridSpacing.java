/*
 * An item's offsets depend only on its column, which is taken from its adapter position after the
 * header is skipped.
 */
package com.xiaomi.wearable.home.devices.common.watchface.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the face grids: spacing between cells, edge on the left and right of each row;
 * with a header the first item (banner) spans the row and gets no spacing.
 */
public class FaceGridSpacing extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int edge;
    private final int columns;
    private final boolean hasHeader;

    public FaceGridSpacing(int spacing, int columns, boolean hasHeader) {
        this(spacing, 0, columns, hasHeader);
    }

    public FaceGridSpacing(int spacing, int edge, int columns, boolean hasHeader) {
        this.spacing = spacing;
        this.edge = edge;
        // Clamped to at least one column, so the modulo below never divides by zero.
        this.columns = Math.max(1, columns);
        this.hasHeader = hasHeader;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (hasHeader) {
            if (position == 0) {
                return;
            }
            position--;
        }
        // Example with 3 columns and a header: position 4 becomes 3, which is column 0, so left is
        // edge and right is half the spacing. Column 1 gets half on each side, so two neighbours
        // add up to one full spacing.
        int column = position % columns;
        outRect.left = column == 0 ? edge : spacing / 2;
        outRect.right = column == columns - 1 ? edge : spacing / 2;
        // Only the bottom is set, so the first row has no gap above it.
        outRect.bottom = spacing;
    }
}
