/*
 * Draws hairline separators over a list whose adapter must be a SecondaryDetailAdapter. Each
 * visible row gets a line along its top edge, indented 20dp except at adapter position 0, and the
 * last row also gets a line along its bottom. Each line runs from that left edge to the
 * RecyclerView's right edge, in semi-transparent black with a 0.5 px stroke.
 */
package com.xiaomi.wearable.data.sportmodel.summary.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable.common.util.ColorUtil;
import com.xiaomi.wearable2.R;

public class SportDividerDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;

    public SportDividerDecoration() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f);
        paint.setColor(ColorUtil.getColor(R.color.black_15_transparent));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // The cast needs a SecondaryDetailAdapter to be attached; with any other adapter it throws
        // ClassCastException.
        SecondaryDetailAdapter adapter = (SecondaryDetailAdapter) parent.getAdapter();
        paint.setColor(ColorUtil.getColor(R.color.black_15_transparent));

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(child);
            float y = child.getTop();
            float left = child.getLeft() + DensityUtils.dp2px(20.0F);
            if (index == 0) {
                left = child.getLeft();
            }
            Path path = new Path();
            path.moveTo(left, y);
            path.lineTo(parent.getRight(), y);
            c.drawPath(path, paint);
            // The bottom line reuses this row's left value, so in a one-row list both lines start
            // flush with the left edge.
            if (adapter.isLastItem(index)) {
                y = child.getBottom();
                path = new Path();
                path.moveTo(left, y);
                path.lineTo(parent.getRight(), y);
                c.drawPath(path, paint);
            }
        }
    }

}
