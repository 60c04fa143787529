/*
 * Item decoration that adds 20dp above and below every calendar item, converted to pixels by
 * DensityUtils, so adjacent items end up 40dp apart. Drawing is left to the default.
 */
package com.xiaomi.wearable.data.sportbasic.calendar.adapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.common.util.DensityUtils;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Assigned after super, so these values replace any offsets that super wrote.
        outRect.bottom = DensityUtils.dp2px(20.0F);
        outRect.top = DensityUtils.dp2px(20.0F);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

}
