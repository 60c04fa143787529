/*
 * Text view that draws its own text sized to the exact glyph bounds, so no font padding shows
 * above or below. An optional secondary string is drawn to the right after a 3 dp gap. onMeasure
 * and drawTexts both call measureText to refresh textBounds from the current text.
 * setSecondaryText measures the secondary string with its own paint and requests a new layout, so
 * the extra width is picked up.
 */
package com.xiaomi.wearable.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaomi.common.util.DensityUtils;

public class NoPaddingTextView extends AppCompatTextView {
    /**
     * This is the TextView's own paint, so the anti-alias flag and color set while drawing also
     * change the paint that measured the text.
     */
    private Paint textPaint = getPaint();
    private Rect textBounds = new Rect();
    /**
     * Always true in the code shown, so onMeasure always replaces the size the TextView computed.
     */
    private Boolean wrapContent = true;
    private TextView secondaryView;
    private Paint secondaryPaint;
    private Rect secondaryBounds;
    private int gap = DensityUtils.dpToPx(3.0F);
    private Context context;
    public NoPaddingTextView(Context context) {
        super(context);
        this.context = context;
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * After offset, textBounds starts at (0, 0) and its bottom equals the glyph height. Drawing at
     * x = -left puts the leftmost ink at 0, and baseline y = height - original bottom puts the top
     * ink at 0. Example: top -30, bottom 8 gives height 38 and baseline 30. The secondary text
     * shares that baseline and starts at the primary width plus gap.
     */
    private void drawTexts(Canvas canvas) {
        String primaryText = measureText();
        int disLeft = textBounds.left;
        int disTop = textBounds.bottom;
        textBounds.offset(-disLeft, -textBounds.top);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getCurrentTextColor());
        canvas.drawText(primaryText, (float)(-disLeft), (float)(textBounds.bottom - disTop), textPaint);
        // All three are created together on the first setSecondaryText, so this skips the
        // secondary text until that call.
        if (secondaryView != null && secondaryBounds != null && secondaryPaint != null) {
            // secondaryView is never added to the hierarchy; it only holds the string that is
            // drawn.
            String value = secondaryView.getText().toString();
            canvas.drawText(value, (float)(textBounds.right + gap), (float)(textBounds.bottom - disTop), secondaryPaint);
        }
    }

    private String measureText() {
        String text = getText().toString();
        int len = text.length();
        textPaint.getTextBounds(text, 0, len, textBounds);
        // Forces zero width for empty text, so the measured width is then just the secondary part.
        if (len == 0) {
            textBounds.right = textBounds.left;
        }
        return text;
    }

    /**
     * The secondary objects are created on the first call and reused afterwards. Each call
     * replaces the text and size, and the text is always drawn fake-bold.
     */
    public void setSecondaryText(String value , float textSize) {
        if (secondaryView == null){
            secondaryView = new TextView(this.context);
            secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondaryBounds = new Rect();
        }
        secondaryView.setText(value);
        String secondaryText = secondaryView.getText().toString();
        secondaryPaint.setTextSize(textSize);
        secondaryPaint.setFakeBoldText(true);
        // Bounds are taken after the new text size is applied, so the measured width can take them in.
        secondaryPaint.getTextBounds(secondaryText, 0, secondaryText.length(), secondaryBounds);
        requestLayout();
        invalidate();
    }

    /**
     * super.onDraw is not called, so the TextView's own text rendering is skipped and only
     * drawTexts paints the text.
     */
    protected void onDraw(Canvas canvas) {
        this.drawTexts(canvas);
    }

    /**
     * The parent's measure specs are honored only by super.onMeasure; the final size ignores them,
     * even for exact sizes.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.wrapContent) {
            this.measureText();
            // Size is exactly the glyph bounds, for example bounds top -30 and bottom 8 give a
            // height of 38. The width also takes in the gap and the secondary text drawn after it.
            int secondaryWidth = secondaryBounds != null ? gap + secondaryBounds.right : 0;
            this.setMeasuredDimension(this.textBounds.right - this.textBounds.left + secondaryWidth,
                    -this.textBounds.top + this.textBounds.bottom);
        }
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
