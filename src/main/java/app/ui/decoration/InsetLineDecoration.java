/*
 * Insets every item by 10dp on the left and right, and draws a thin line along the top of each
 * attached child except the first. Each line runs from 20dp inside the child's left edge to the
 * child's right edge. The first child is skipped by its index among the attached views, not by
 * adapter position. After scrolling, whichever item is topmost on screen therefore gets no line.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

public class InsetLineDecoration extends RecyclerView.ItemDecoration {

    private Paint linePaint;

    public InsetLineDecoration() {
        super();
        initLinePaint();
    }

    private void initLinePaint() {
        linePaint = new Paint();
        linePaint.reset();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(0.75f);
        linePaint.setColor(Color.BLACK);
        linePaint.setAlpha((int) (0xff * 0.63f));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);

        // Only the left and right sides are set; top and bottom keep whatever value outRect
        // already holds.
        int left = DensityUtils.dpToPx(10f), right = DensityUtils.dpToPx(10f);
        outRect.left = left;
        outRect.right = right;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();

        int color = ColorUtils.getColorOrDefault(parent.getContext(), R.color.black_15_transparent);

        // setColor replaces the alpha set in initLinePaint, so the resource color alone decides
        // the line's opacity.
        linePaint.setColor(color);

        // Starting at 1 skips the child at index 0, whatever its adapter position is.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);

            float y = child.getTop();
            // getLeft already includes the 10dp inset from getItemOffsets, so with no RecyclerView
            // padding the line starts 10dp + 20dp = 30dp from the RecyclerView's left.
            float x = child.getLeft() + DensityUtils.dpToPx(20f);

            // the path runs from the start point to the child's right edge
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(child.getRight(), y);

            c.drawPath(path, linePaint);
        }
    }
}
