package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ScrollEmbeddedGridView extends GridView {
    public ScrollEmbeddedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure at full content height so the grid can sit inside a scrolling parent
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // The width spec passes through unchanged; only the height is widened. The size is shifted
        // right by two because a MeasureSpec keeps its mode in the top two bits, leaving 30 bits
        // for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
