/*
 * Covers the view's corners with a solid color so the content beneath appears to have rounded
 * corners, with a separate radius for each corner. Each draw pass builds two bitmaps the size of
 * the view. onDraw paints a quarter-circle wedge per corner into an offscreen layer, then paints a
 * square of cover color per corner with SRC_OUT. The cover color therefore remains in the part of
 * each corner square that lies outside its wedge. Radii and color come from XML attributes or from
 * the setters and are read at the next draw.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import modules.lib.core.R;

/**
 * Covers the four corners of the view with the cover color, leaving a quarter circle
 * of the configured radius uncovered at each corner.
 */
public class CircularCoverView extends View {

    /**
     * Corner radii in pixels, with 30 used when the XML attribute is absent. A radius of 0 leaves
     * that corner uncovered, because both masks then draw empty shapes there.
     */
    private int topLeft = 30;
    private int bottomLeft = 30;
    private int topRight = 30;
    private int bottomRight = 30;

    private int coverColor = 0xffeaeaea;

    public CircularCoverView(Context context) {
        this(context, null, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircularCoverView);
        // The styleable is read by index: 0 is the color, and 1 to 4 are the bottom-left,
        // top-left, bottom-right and top-right radii. Each falls back to the field's current
        // value.
        topLeft = typedArray.getDimensionPixelSize(2, topLeft);
        bottomLeft = typedArray.getDimensionPixelSize(1, bottomLeft);
        topRight = typedArray.getDimensionPixelSize(4, topRight);
        bottomRight = typedArray.getDimensionPixelSize(3, bottomRight);
        coverColor = typedArray.getColor(0, coverColor);
    }

    /**
     * Builds the source for the SRC_OUT pass: an r-by-r square of coverColor in each corner. For
     * example, a top-left radius of 30 px gives the square from (0,0) to (30,30).
     */
    private Bitmap createCoverMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        canvas.drawRect(new RectF(0, 0, topLeft, topLeft), paint);
        canvas.drawRect(new RectF(0, getHeight() - bottomLeft, bottomLeft, getHeight()), paint);
        canvas.drawRect(new RectF(getWidth() - topRight, 0, getWidth(), topRight), paint);
        canvas.drawRect(new RectF(getWidth() - bottomRight, getHeight() - bottomRight, getWidth(), getHeight()), paint);
        return mask;
    }

    /**
     * Builds the destination mask. Each corner gets a 90-degree pie of a circle of radius r,
     * centred r pixels in from both edges, so the pie fills the part of the corner square inside
     * the rounded edge. Only this bitmap's alpha affects the result, so its color never shows.
     */
    private Bitmap createCornerMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffffcc44);
        canvas.drawArc(new RectF(0, 0, topLeft * 2, topLeft * 2), 180, 90, true, paint);
        canvas.drawArc(new RectF(0, getHeight() - bottomLeft * 2, bottomLeft * 2, getHeight()), 90, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - topRight * 2, 0, getWidth(), topRight * 2), 270, 90, true, paint);
        canvas.drawArc(new RectF(getWidth() - bottomRight * 2, getHeight() - bottomRight * 2, getWidth(), getHeight()), 0, 90, true, paint);
        return mask;
    }

    /**
     * Method for setting the corners(in pixel units).
     * Every radius corresponds to the quadrant of circle which includes a specified corner of cover.
     *
     * @param topLeft     Radius of top left quadrant.
     * @param topRight    Radius of top right quadrant.
     * @param bottomLeft  Radius of bottom left quadrant.
     * @param bottomRight Radius of bottom right quadrant.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        paint.setStyle(Paint.Style.FILL);

        // The offscreen layer makes SRC_OUT combine with the mask alone rather than with whatever
        // lies beneath the view. restoreToCount then composites the finished corners back.
        int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(createCornerMask(getWidth(), getHeight()), 0, 0, paint);
        // SRC_OUT keeps the cover squares where the wedge mask is transparent, that is, outside
        // the arc. The anti-aliased arc edges give partial alpha along the curve.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(createCoverMask(getWidth(), getHeight()), 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layerId);
    }

    public void setCoverColor(@ColorInt int color) {
        this.coverColor = color;
    }
}
