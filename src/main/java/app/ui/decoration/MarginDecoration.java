/*
 * Sets item offsets from dimension resources read through the application instance. Items at
 * adapter position 1 and above get the start and end margins as left and right offsets. Items at
 * position 2 and above also get a top gap. Position 0 therefore spans the full width with no
 * offsets, and position 1 has side margins but no gap above it.
 */
package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable2.R;

public class MarginDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // horizontal margins
        if (parent.getChildAdapterPosition(view) >= 1) {
            // The start dimension is always applied to the left side, whatever the layout
            // direction is; getDimensionPixelSize rounds to whole pixels.
            outRect.left = WearableApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.common_margin_start);
            outRect.right = WearableApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.common_margin_end);
        }
        // vertical divider
        if (parent.getChildAdapterPosition(view) >= 2) {
            // Only the top is set, so the gap sits between consecutive cards from the second card
            // on.
            outRect.top = WearableApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.common_card_divider_size);
        }
    }
}
