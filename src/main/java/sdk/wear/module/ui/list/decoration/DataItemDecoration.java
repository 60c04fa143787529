/*
 * Adds a 10 dp gap below every list item except the one at adapter position 0, so only the cards
 * after the header are spaced apart.
 */
package sdk.wear.module.ui.list.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

/**
 * Spacing of the data home list: the cards below the calendar header (position 0) are set apart
 * by a gap under each one.
 */
public class DataItemDecoration extends RecyclerView.ItemDecoration {

    private static final float GAP_DP = 10f;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Position 0 and RecyclerView.NO_POSITION (-1, for a view no longer bound to the adapter)
        // leave the rect untouched, so neither gets a gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(0, 0, 0, DensityUtils.dpToPx(GAP_DP));
        }
    }
}
