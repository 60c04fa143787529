/*
 * A fixed-size view sized and drawn entirely from its MarkerImage. The constructor turns the
 * style's colours and text size into two paints, onMeasure makes the view a square of the style's
 * diameter, and onDraw paints the dot and then the label over it.
 */
package maps.lib.widget.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import chart.marker.MarkerImage;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;
import com.xiaomi.wearable.common.util.ColorUtil;

/**
 * A kilometre marker on the route map: a dot of the style's diameter in its wrapper colour, the
 * style's label (the kilometre) written in its middle in the inner circle colour.
 */
public class KilometerMarkerView extends View {

    private final MarkerImage style;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public KilometerMarkerView(Context context, MarkerImage style) {
        super(context);
        this.style = style;
        dotPaint.setColor(ColorUtil.getColor(style.wrapperColor));
        textPaint.setColor(ColorUtil.getColor(style.innerCircleColor));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The style's text size is converted from sp to pixels and then multiplied by 0.6.
        textPaint.setTextSize(DensityUtils.spToPx(style.textSize) * 0.6f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: a diameter of 40 always gives a 40 by 40 view.
        setMeasuredDimension(style.diameter, style.diameter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = style.diameter / 2f;
        canvas.drawCircle(r, r, r, dotPaint);
        android.graphics.RectF box = new android.graphics.RectF(0, 0, style.diameter, style.diameter);
        // Horizontal centring comes from the centre alignment at x = r, while the baseline is
        // computed from the full box so the text sits in the vertical middle.
        canvas.drawText(style.label, r, PaintUtils.getBaselineY(box, textPaint), textPaint);
    }
}
