package app.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

public class StartIndentDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Items where parent.getChildAdapterPosition(view) is 0 or negative keep zero offsets. Only larger values are
        // indented 10dp at the start.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.set(DensityUtils.dpToPx(10f), 0, 0, 0);
        }
    }

}
