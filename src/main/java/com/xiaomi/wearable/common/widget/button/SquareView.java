package com.xiaomi.wearable.common.widget.button;

import android.content.Context;
import android.view.View;

/**
 * A square whose side follows the height constraint, whatever width the parent offers.
 */
class SquareView extends View {
    public SquareView(Context context) {
        super(context);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is used for both dimensions
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
