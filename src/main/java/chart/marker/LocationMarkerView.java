/*
 * Draws a location pin centred in the view from a MarkerImage. onDraw moves the origin to the view
 * centre and calls drawMarker, which builds the outline with buildPath at the diameter and one
 * pixel larger, cuts the inner circle out of the first, then paints highlight oval, wrapper, inner
 * circle, ring, outline stroke and label in that order. The four anchor objects are scratch state
 * that each buildPath call resets through setRadius, so later helpers read the positions left by
 * the last call. Fills and strokes share fillPaint, and each helper restores what it changes.
 */
package chart.marker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

import com.xiaomi.common.util.ColorUtils;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;

import com.xiaomi.wearable2.R;
public class LocationMarkerView extends View {

    private Context context;
    private MarkerImage config;
    private Paint fillPaint;
    private Paint textPaint;
    /**
     * Multiplies the size passed to setRadius to give the handle length; with size 40 the side and
     * rounded-end handles are 22.08 px long.
     */
    private float bezierKappa = 0.55191505f;
    private Path markerPath;

    /**
     * After setRadius(v), leftCurve sits at (v, 0) and rightCurve at (-v, 0), each with vertical
     * handles.
     */
    private ControlPoint leftCurve;
    private ControlPoint rightCurve;
    /**
     * topAnchor sits at +y, the lower end on screen since canvas y grows downward, and forms the
     * narrow tip; bottomAnchor sits at (0, -v), the rounded end.
     */
    private AnchorPoint topAnchor;
    private AnchorPoint bottomAnchor;
    /**
     * Handle length from the last setRadius call; the inner circle uses config.radius instead.
     */
    private float radius;

    public LocationMarkerView(Context context, MarkerImage config) {
        super(context);
        this.context = context;
        this.config = config;

        initPaints();
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1);
        fillPaint.setAntiAlias(true);

        markerPath = new Path();
        leftCurve = new ControlPoint();
        rightCurve = new ControlPoint();
        topAnchor = new AnchorPoint();
        bottomAnchor = new AnchorPoint();
        // Replaced by every setRadius call, so this first value only stands until the first draw.
        radius = bezierKappa * config.diameter;
        initTextPaint();
    }

    // 按尺寸重置四个锚点及其贝塞尔控制点
    private void setRadius(float value) {
        radius = bezierKappa * value;
        topAnchor.setY(value);
        bottomAnchor.setY(-value);
        topAnchor.offsetX = bottomAnchor.offsetX = 0;
        bottomAnchor.leftControl.x = -radius;
        bottomAnchor.rightControl.x = radius;
        // The tip's handles are only 0.36 of the full length, so the curves meet there more
        // sharply; with value 40 they sit at x ±7.95 instead of ±22.08.
        topAnchor.leftControl.x = -radius * 0.36f;
        topAnchor.rightControl.x = radius * 0.36f;

        leftCurve.setX(value);
        rightCurve.setX(-value);
        leftCurve.offsetY = rightCurve.offsetY = 0;
        // Side handles run from -radius to +radius in y, so each side curve leaves its anchor
        // vertically.
        leftCurve.leftControl.y = rightCurve.leftControl.y = -radius;
        leftCurve.rightControl.y = rightCurve.rightControl.y = radius;
    }

    /**
     * Draws a flat oval config.diameter wide and a quarter of it high (integer division, so 40
     * gives 10), centred on the tip as left by the last buildPath call; drawn first so the wrapper
     * paints over it.
     */
    private void drawHighlight(Canvas canvas) {
        if (!config.highlighted) return;
        RectF pulse = new RectF();
        float ovalHeight = config.diameter / 4;
        pulse.set(topAnchor.offsetX - config.diameter / 2f, topAnchor.offsetY - ovalHeight / 2f, topAnchor.offsetX + config.diameter / 2f, topAnchor.offsetY + ovalHeight / 2f);
        int originColor = fillPaint.getColor();
        fillPaint.setColor(ColorUtils.getColorOrDefault(context, R.color.location_bottom_shader));
        canvas.drawOval(pulse, fillPaint);
        fillPaint.setColor(originColor);
    }

    /**
     * Both buildPath calls mutate the shared anchors, so afterwards bottomAnchor.offsetY is
     * -(diameter + 1) and the inner circle is centred at (0, -1); swapping the two calls would
     * shift that centre and the highlight oval by one pixel.
     */
    private void drawMarker(Canvas canvas, int diameter) {
        canvas.save();
        Path wrapper = buildPath(diameter);
        Path strokePath = buildPath(diameter + 1);
        Path innerCircle = new Path();
        innerCircle.addCircle(bottomAnchor.offsetX, bottomAnchor.offsetY + diameter, config.radius, Path.Direction.CCW);
        //路径求差 得到中间镂空的路径
        wrapper.op(innerCircle, Path.Op.DIFFERENCE);
        // Adds anti-alias and bitmap-filter flags to paints drawn on this canvas without changing
        // fillPaint itself.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        drawHighlight(canvas);
        // The wrapper already has the inner circle cut out, so the inner circle fill drawn next
        // fills that hole instead of overlapping the wrapper.
        if (config.withWrapper) fillPath(canvas, ColorUtils.getColorOrDefault(context, config.wrapperColor), wrapper);
        fillPath(canvas, ColorUtils.getColorOrDefault(context, config.innerCircleColor), innerCircle);
        drawPulse(canvas);
        if (config.withBoard) strokePath(canvas, ColorUtils.getColorOrDefault(context, config.boardColor), strokePath);
        drawLabel(canvas, config.label);
        canvas.restore();
    }

    /**
     * colorId receives a colour already resolved by ColorUtils, not a resource id; the previous
     * colour is put back so later fills are unaffected.
     */
    private void fillPath(Canvas canvas, int colorId, Path innerPath) {
        int colorBackup = fillPaint.getColor();
        fillPaint.setColor(colorId);
        canvas.drawPath(innerPath, fillPaint);
        fillPaint.setColor(colorBackup);
    }

    /**
     * Centres the label on x 0 inside a box running from 2 dp to the text height below leftCurve's
     * y (0); the baseline is the box centre minus half of the font's top + bottom, which places
     * the glyphs' extent evenly around that centre.
     */
    private void drawLabel(Canvas canvas, String label) {
        RectF textBoundary = new RectF();
        float textPaddingTop = DensityUtils.dp2px(2);
        float labelWidth = textPaint.measureText(label);
        float labelHeight = PaintUtils.getTextHeight(textPaint);
        float centerPx = bottomAnchor.offsetX;
        textBoundary.set(centerPx - labelWidth / 2, leftCurve.offsetY + textPaddingTop, centerPx + labelWidth / 2, leftCurve.offsetY + labelHeight);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int offY = (int) (textBoundary.centerY() - (fontMetrics.top + fontMetrics.bottom) / 2);
        canvas.drawText(label, textBoundary.left, offY, textPaint);
    }

    /**
     * Builds a closed outline of four cubic curves: from the tip at +y, through leftCurve on the
     * +x side, over bottomAnchor at -y, through rightCurve on the -x side and back to the tip.
     */
    private Path buildPath(float diameter) {
        setRadius(diameter);
        Path path = new Path();
        // lift is 0.21 of the size; the tip's handles move by lift but the tip point by twice
        // lift, since setY and the += each add it. With diameter 40: lift 8.4, handles at y 48.4,
        // tip at y 56.8.
        float lift = diameter * 0.200f * 1.05f;
        topAnchor.setY(topAnchor.offsetY + lift);
        path.moveTo(topAnchor.offsetX, topAnchor.offsetY += lift);
        path.cubicTo(
                topAnchor.rightControl.x,
                topAnchor.rightControl.y,
                leftCurve.rightControl.x,
                leftCurve.rightControl.y,
                leftCurve.offsetX,
                leftCurve.offsetY);

        path.cubicTo(
                leftCurve.leftControl.x,
                leftCurve.leftControl.y,
                bottomAnchor.rightControl.x,
                bottomAnchor.rightControl.y,
                bottomAnchor.offsetX,
                bottomAnchor.offsetY);


        path.cubicTo(
                bottomAnchor.leftControl.x,
                bottomAnchor.leftControl.y,
                rightCurve.leftControl.x,
                rightCurve.leftControl.y,
                rightCurve.offsetX,
                rightCurve.offsetY);

        path.cubicTo(
                rightCurve.rightControl.x,
                rightCurve.rightControl.y,
                topAnchor.leftControl.x,
                topAnchor.leftControl.y,
                topAnchor.offsetX,
                topAnchor.offsetY);

        path.close();
        return path;
    }

    /**
     * Text size is config.textSize in sp converted to px, so context and config must already be
     * set, as the constructor does before initPaints.
     */
    private void initTextPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(DensityUtils.sp2px(context, config.textSize));
    }

    /**
     * Centred like the inner circle, at bottomAnchor.offsetY + config.diameter, which is -1 only
     * after drawMarker's two buildPath calls, so this must run after them.
     */
    private void drawPulse(Canvas canvas) {
        if (!config.highlighted || !config.withBoard) return;
        Path borderPath = new Path();
        // The ring is 1 px larger than the inner circle and is drawn only when highlighted with a
        // board.
        borderPath.addCircle(bottomAnchor.offsetX, bottomAnchor.offsetY + config.diameter, config.radius + 1, Path.Direction.CCW);
        strokePath(canvas, ColorUtils.getColorOrDefault(context, config.boardColor), borderPath);
    }

    /**
     * Switches the shared fillPaint to a 1.5 px stroke for one draw, then restores style, width
     * and colour so later fills still fill.
     */
    private void strokePath(Canvas canvas, int boardColor, Path path) {
        int colorBackup = fillPaint.getColor();
        Paint.Style styleBackup = fillPaint.getStyle();
        float strokeBackup = fillPaint.getStrokeWidth();

        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1.5f);
        fillPaint.setColor(boardColor);
        canvas.drawPath(path, fillPaint);

        fillPaint.setStyle(styleBackup);
        fillPaint.setStrokeWidth(strokeBackup);
        fillPaint.setColor(colorBackup);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        markerPath.reset();
        // The integer halves of width and height become the origin, so every coordinate in
        // buildPath and the draw helpers is relative to the view centre.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        drawMarker(canvas, config.diameter);
    }
}
