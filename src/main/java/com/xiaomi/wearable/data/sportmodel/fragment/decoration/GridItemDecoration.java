/*
 * Draws hairline grid dividers over a RecyclerView laid out by a GridLayoutManager. They are drawn
 * in onDrawOver, after the children, so the lines sit on top of the cells. One paint is set up in
 * the constructor and reused for every line. Each pass works out the first position of the last
 * row from the adapter's item count, then decides for each visible child whether it gets a line on
 * its right edge and one along its bottom.
 */
package com.xiaomi.wearable.data.sportmodel.fragment.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

/**
 * Thin divider lines between the cells of a grid: on the right of every cell but the last in its
 * row, and below every cell but those of the last row.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public GridItemDecoration() {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setColor(ColorUtil.getColor(R.color.black_15_transparent));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager) || parent.getAdapter() == null) {
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        // Rounds the last index down to a multiple of spanCount: 7 items over 3 spans give (6 / 3)
        // * 3 = 6, so only position 6 has no bottom line.
        int lastRowStart = (itemCount - 1) / spanCount * spanCount;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children that are being removed or not yet bound have no adapter position and get no
            // lines.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // The column is taken as position % spanCount, which matches the layout only while
            // every item spans one column; with 3 spans, positions 2, 5 and 8 get no right line.
            if (position % spanCount != spanCount - 1) {
                c.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            if (position < lastRowStart) {
                c.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
