/*
 * Draws one horizontal strip split into colored segments, one for each model passed to
 * setModelList. Each segment is as wide as its percent of the view width. onDraw walks the list
 * from left to right and carries each segment's right edge into the next one. Each model's marker
 * leaves 1dp gaps between neighbours and pins the last segment to the content's right edge.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;

import java.util.List;

import modules.lib.core.data.view.model.DistributeModel;

public class DataDistributeView1<T extends DistributeModel> extends View {
    private Context context;

    List<T> models;
    private Paint paint;

    public DataDistributeView1(Context context) {
        this(context, null);
        this.context = context;
    }

    public DataDistributeView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DataDistributeView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (models == null || models.isEmpty()) {
            return;
        }
        final float width = getWidth();
        final int size = models.size();
        final float futureDayRadius = DensityUtils.dp2px(20);

        float lastWidth = 0;
        for (int index = 0; index < size; index++) {
            canvas.save();
            DistributeModel model = models.get(index);
            // Multiplying by 1.0f keeps the division in floating point. The new edge builds on
            // lastWidth, which already includes the earlier 1dp trims.
            float nextWidth = lastWidth + model.getPercent() * 1.0f / 100 * width;
            // the right-most segment ends at the content width
            if (model.marker == 2) {
                nextWidth = getWidth() - getPaddingRight() - getPaddingLeft();
            }
            RectF banRect = new RectF();
            // For non-empty segments, marker 1 trims 1dp from the right, marker 2 starts 1dp
            // later, and marker 0 does both, so neighbours end up 2dp apart. Example with width
            // 300 px, no padding and 1dp = 3 px: percents 50/30/20 with markers 1/0/2 give rects
            // 0–147, 150–234 and 237–300.
            int layerMargin = 0;
            if (model.getPercent() > 0) {
                if (model.marker == 1) {//左侧
                    nextWidth -= DensityUtils.dp2px(1);
                } else if (model.marker == 2) {//右侧
                    layerMargin = DensityUtils.dp2px(1);
                } else if (model.marker == 0) {//中间
                    nextWidth -= DensityUtils.dp2px(1);
                    layerMargin = DensityUtils.dp2px(1);
                }
            }
            // Every segment is drawn 20dp tall from the top edge, and futureDayRadius is used as
            // that height.
            banRect.set(lastWidth + layerMargin, 0, nextWidth, futureDayRadius);
            paint.setColor(model.getColor());
            Path bgPath = new Path();
            bgPath.addRect(banRect, Path.Direction.CCW);
            canvas.drawPath(bgPath, paint);
            canvas.restore();
            lastWidth = nextWidth;
        }
    }

    public void setModelList(List<T> list) {
        this.models = list;
        invalidate();
    }

}
