/*
 * Draws a thin line at the top of every attached child except the first by index. Each line starts
 * 20dp right of the child's left edge and ends at the RecyclerView's right edge. No item offsets
 * are added, so the lines lie over the item content at each child's top edge.
 */
package app.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

@SuppressWarnings("FieldCanBeLocal")
public class LineSeparatorDecoration extends RecyclerView.ItemDecoration {
    /**
     * Built once in the constructor; only its color changes on each draw pass.
     */
    private Paint linePaint;

    public LineSeparatorDecoration() {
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
        // 0xff * 0.63f truncates to 160, but setColor in onDrawOver replaces the whole ARGB value,
        // alpha included.
        linePaint.setAlpha((int) (0xff * 0.63f));
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();

        int color = ColorUtils.getColorOrDefault(parent.getContext(), R.color.black_15_transparent);

        linePaint.setColor(color);

        // Index 0 is the first attached view, not necessarily adapter position 0, so the topmost
        // visible row never gets a line.
        for (int i = 1; i < childCount; i++) {
            View child = parent.getChildAt(i);

            float y = child.getTop();
            float x = child.getLeft() + DensityUtils.dpToPx(20f);

            Path path = new Path();
            path.moveTo(x, y);
            // The end point is parent.getRight(), not the child's right edge, unlike
            // InsetLineDecoration.
            path.lineTo(parent.getRight(), y);

            c.drawPath(path, linePaint);
        }
    }
}
