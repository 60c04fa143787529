/*
 * Paints a share card by hand: a rounded outline inset 5dp, a thick circle in the top-left, the
 * app name with a description line beside it, and a download line in the lower half. onMeasure
 * makes the card half the screen width, or wider if the download text needs it, and takes the
 * height from the spec. It stores both in width and height, which onDraw uses for all positions.
 * The app name string comes from a different R class than the other strings.
 */
package com.xiaomi.wearable.data.sportmodel.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.hm.opuslib.R;
import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.common.util.PaintUtils;

public class ShareBottomCard extends RelativeLayout {

    private Context context;

    int width;
    int height;
    private Paint textPaint;
    private Paint strokePaint;


    public ShareBottomCard(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public ShareBottomCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public ShareBottomCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        // A RelativeLayout skips onDraw by default, so this is needed for any of the card to
        // appear.
        setWillNotDraw(false);
        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2);
        strokePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(DensityUtils.sp2px(12));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        float padding = DensityUtils.dp2px(5);

        RectF strokeRectF = new RectF();
        strokeRectF.set(padding, padding, width - padding, height - padding);
        canvas.drawRoundRect(strokeRectF, padding / 2, padding / 2, strokePaint);

        float originStrokeWidth = strokePaint.getStrokeWidth();

        // drawCircle takes a radius, so this value is a radius: a quarter of the height minus 8dp.
        // With a height of 400px and 1dp = 2px, padding is 10, the radius is 100 - 16 = 84 and the
        // centre is at (110, 110). The stroke is 15px while the circle is drawn, then the old
        // width is restored.
        float sectorDiameter = height / 4 - DensityUtils.dp2px(8);
        strokePaint.setStrokeWidth(15);
        //左上角画圆
        canvas.drawCircle(height / 4 + padding, height / 4 + padding, sectorDiameter, strokePaint);

        strokePaint.setStrokeWidth(originStrokeWidth);

        // onMeasure leaves the same paint at 10sp, so the size is reset here on every draw.
        textPaint.setTextSize(DensityUtils.sp2px(12));
        //app name
        String appName = context.getString(R.string.app_name);
        float singleTextHeight = PaintUtils.getTextHeight(textPaint);
        // The text starts at half the height plus padding, to the right of the circle, with its
        // top at 2 × padding. The description row sits directly under the name row and has the
        // same height.
        RectF textRectF = new RectF(height / 2 + padding, 2 * padding, height / 2 + padding + textPaint.measureText(appName),
                2 * padding + singleTextHeight);
        float baseY = PaintUtils.getBaselineY(textRectF, textPaint);
        canvas.drawText(appName, textRectF.left, baseY, textPaint);

        //app desc
        String appDesc = context.getString(com.xiaomi.wearable2.R.string.share_app_desc);
        RectF textRectF2 = new RectF(height / 2 + padding, textRectF.bottom, height / 2 + padding + textPaint.measureText(appDesc), textRectF.bottom + singleTextHeight);
        float baseY2 = PaintUtils.getBaselineY(textRectF2, textPaint);
        canvas.drawText(appDesc, textRectF2.left, baseY2, textPaint);

        float originalSize = textPaint.getTextSize();
        // The download line is drawn at 9.8sp, left-aligned at 2 × padding, with its baseline
        // placed within the span from half the height to the bottom padding. The earlier size is
        // restored afterwards.
        textPaint.setTextSize(DensityUtils.sp2px(9.8f));
        //download
        String download = getContext().getString(com.xiaomi.wearable2.R.string.share_app_download);
        RectF textRectF3 = new RectF(2 * padding, height / 2, 2 * padding + textPaint.measureText(download), height - padding);
        float baseY3 = PaintUtils.getBaselineY(textRectF3, textPaint);
        canvas.drawText(download, textRectF3.left, baseY3, textPaint);

        textPaint.setTextSize(originalSize);

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = 0;
        int viewHeight = 0;
        // 设置宽度
        viewWidth = DensityUtils.getScreenWidth()/2;
        String download = context.getString(com.xiaomi.wearable2.R.string.share_app_download);
        textPaint.setTextSize(DensityUtils.sp2px(10));
        int downloadTextWidth = (int) (textPaint.measureText(download)+DensityUtils.dp2px(15));
        viewWidth = Math.max(downloadTextWidth,viewWidth);

        // 设置高度
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        width = viewWidth;
        height = viewHeight;
        setMeasuredDimension(width, height);

    }

}
