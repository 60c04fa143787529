/*
 * Offsets only the bottom edge, by 12 dp converted to pixels, so the gap falls between rows.
 */
package module.ui.data.sport.detail.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

/**
 * Spacing of a distribution list: each row after the header (position 0) keeps 12 dp below it.
 */
public class DistributeDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0, and views with no adapter position (-1, as while being removed), get no
        // offset, leaving outRect at zero.
        if (position > 0) {
            outRect.set(0, 0, 0, DensityUtils.dp2px(12f));
        }
    }
}
