package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing; // px

    /**
     * The spacing is in pixels, and the caller converts any dp value.
     */
    public TopSpacingDecoration(int pxSpacing) {
        topSpacing = pxSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = topSpacing;
        }
        // The 10dp side insets apply to every item. The top spacing skips items where
        // parent.getChildAdapterPosition(view) is 0 or less.
        outRect.left = DensityUtils.dpToPx(10f);
        outRect.right = DensityUtils.dpToPx(10f);
    }
}
