/*
 * Item decoration that draws hairline grid borders over the children of a RecyclerView and
 * reserves 0.5dp above and below each item. Every visible child gets a top line. A child also gets
 * a right line unless it ends a row, and when includeEdge is set the last row gets a bottom line.
 * A single Paint is set up once and reused for every line on every frame.
 */
package com.xiaomi.wearable.data.sportmodel.detail.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    /**
     * Must equal the layout manager's column count, because row ends are found from adapter
     * position modulo this value.
     */
    private int spanCount;
    private Paint paint;

    public GridSpacingDecoration(int spanCount) {
        this(spanCount, true);
    }

    public GridSpacingDecoration(int spanCount, boolean includeEdge) {
        initPaint();
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Paint stroke width is in pixels, so the line is 0.75px regardless of density.
        paint.setStrokeWidth(0.75f);
        paint.setColor(ColorUtil.getColorSafe(R.color.black_15_transparent));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set: no side offsets, 0.5dp top and bottom.
        outRect.set(0, DensityUtils.dpToPx(0.5f), 0, DensityUtils.dpToPx(0.5f));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int children = parent.getChildCount();
        for (int i = 0; i < children; i++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);

            Path topLine = new Path();
            topLine.moveTo(child.getLeft(), child.getTop());
            topLine.lineTo(child.getRight(), child.getTop());
            c.drawPath(topLine, paint);

            // With spanCount 2, position 0 gives 1 % 2 = 1, so a right line is drawn; position 1
            // gives 2 % 2 = 0, so the row's last cell gets none.
            if ((adapterPosition + 1) % spanCount != 0) {
                Path rightLine = new Path();
                rightLine.moveTo(child.getRight(), child.getTop());
                rightLine.lineTo(child.getRight(), child.getBottom());
                c.drawPath(rightLine, paint);
            }

            if (includeEdge) {
                // Compares the adapter position with the number of visible children; with two
                // children and spanCount 2, positions 0 and 1 both pass (0+2 ≥ 2, 1+2 ≥ 2), so
                // both get a bottom line.
                if (adapterPosition + spanCount >= children) {
                    Path bottomLine = new Path();
                    bottomLine.moveTo(child.getLeft(), child.getBottom());
                    bottomLine.lineTo(child.getRight(), child.getBottom());
                    c.drawPath(bottomLine, paint);
                }
            }
        }
    }
}
