/*
 * Card image that paints a name and a card number as white anti-aliased text over the image drawn
 * by its superclass. The setters store the string and invalidate. onDraw draws only the strings
 * that are non-empty, sharing one lazily created Paint whose alpha and size are set before each
 * string.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

public class CardImageView extends SelectorImageView {
    private String cardEndDate;
    private String cardNo;
    private String name;
    private Paint paint;
    private int txtPaddingLeft = 0;
    private int txtPaddingTop = 0;

    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Positions are computed only while txtPaddingLeft is still 0, so a view with no width at
     * inflation gets them later in onDraw. For example, 600 by 350 gives left 100 and top (350 /
     * 7) * 6 = 300.
     */
    private void initTxtPadding() {
        if (this.txtPaddingLeft == 0) {
            this.txtPaddingLeft = getWidth() / 6;
            this.txtPaddingTop = (getHeight() / 7) * 6;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initTxtPadding();
        if (!TextUtils.isEmpty(this.name)) {
            if (this.paint == null) {
                Paint paint2 = new Paint(1);
                this.paint = paint2;
                paint2.setColor(-1);
            }
            // Alpha and size are set before every draw because the same Paint is shared with the
            // card number, which uses alpha 200.
            this.paint.setAlpha(255);
            this.paint.setTextSize(getResources().getDimension(R.dimen.tsm_text_size_huge));
            // The name sits at a fixed offset of 13dp by 30dp, whatever the view's size.
            canvas.drawText(this.name, (float) DensityUtils.dpToPx(13.0f), (float) DensityUtils.dpToPx(30.0f), this.paint);
        }
        if (!TextUtils.isEmpty(this.cardNo)) {
            if (this.paint == null) {
                Paint paint3 = new Paint(1);
                this.paint = paint3;
                paint3.setColor(-1);
            }
            this.paint.setAlpha(200);
            this.paint.setTextSize(getResources().getDimension(R.dimen.tsm_text_size_card_number));
            canvas.drawText(this.cardNo, (float) this.txtPaddingLeft, (float) this.txtPaddingTop, this.paint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initTxtPadding();
    }

    public void setCardDate(String cardEndDate) {
        this.cardEndDate = cardEndDate;
        invalidate();
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
        invalidate();
    }

    public void setName(String name) {
        this.name = name;
        invalidate();
    }
}
