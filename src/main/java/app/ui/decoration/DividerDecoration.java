/*
 * Adds a bottom gap below the first item of a RecyclerView and draws thin lines over the other
 * items. getItemOffsets gives the item at adapter position 0 a 5dp bottom offset. After the
 * children are drawn, onDrawOver strokes a line along the top edge of each attached child whose
 * adapter position is above 1. Each line starts 20dp in from the child's left and runs to the
 * parent's right edge. The stroke paint is built once in the constructor and recolored on every
 * draw pass.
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

@SuppressWarnings("FieldCanBeLocal")
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Both paints are created in the constructor; strokePaint has its color replaced on every
     * onDrawOver call.
     */
    private Paint strokePaint, fillPaint;

    public DividerDecoration() {
        super();
        initStrokePaint();
        initFillPaint();
    }

    private void initFillPaint() {
        fillPaint = new Paint();
        fillPaint.reset();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.BLACK);
    }

    private void initStrokePaint() {
        strokePaint = new Paint();
        strokePaint.reset();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(0.75f);
        strokePaint.setColor(Color.BLACK);
        // 0xff * 0.63f is 160.65, truncated to 160. setColor in onDrawOver replaces the whole ARGB
        // value, alpha included, before any line is drawn.
        strokePaint.setAlpha((int) (0xff * 0.63f));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            // Only items where parent.getChildAdapterPosition(view) is 0 get a 5dp bottom gap. All others keep the zero
            // offsets from super.
            outRect.set(0, 0, 0, DensityUtils.dpToPx(5f));
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();

        // The color is resolved from resources on each draw pass, so it follows the current
        // context's theme and configuration.
        int color = ColorUtils.getColorOrDefault(parent.getContext(), R.color.black_15_transparent);

        strokePaint.setColor(color);

        // getChildCount counts only the views currently laid out, not every adapter item, so lines
        // are drawn only for visible rows.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            // Skipping positions 0 and 1 leaves no line above the first two items; a view being
            // removed reports RecyclerView.NO_POSITION (-1) and is skipped too.
            if (parent.getChildAdapterPosition(child) <= 1)
                continue;

            float startY = child.getTop();
            // The offset is the child's left edge plus 20dp converted to pixels by
            // DensityUtils.dpToPx.
            float startX = child.getLeft() + DensityUtils.dpToPx(20f);

            Path path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(parent.getRight(), startY);

            c.drawPath(path, strokePaint);

        }
    }
}
