/*
 * Draws a vertical strip of the letters A to Z plus # and turns touches on it into letter
 * callbacks. onMeasure records the size and caps the height at a dimension resource. onDraw splits
 * that height into equal cells and highlights the cell at selectedIndex. onTouchEvent maps a
 * touch's y to the same cells, updates currentLetter and selectedIndex, and reports changes to the
 * listener. The listener must be set before the first touch, because onTouchEvent calls it
 * directly.
 */
package com.xiaomi.wearable.start.region.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.xiaomi.common.util.DensityUtils;
import com.xiaomi.wearable2.R;

/**
 * Description :    右边快速索引view
 */

public class QuickIndexView extends View {
    private static final String TAG = "QuickIndexView";

    private OnLetterSelectListener letterListener;
    private Paint paint;
    /**
     * This order fixes both the top-to-bottom drawing order and the index a touch maps to; there
     * are 27 entries.
     */
    private String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private int viewWidth = 0;
    private int viewHeight = 0;
    /**
     * Starts empty, so the first touched letter always differs and is reported.
     */
    private String currentLetter = "";
    private String normalColor = "#3F3F3F";
    private String selectedColor = "#000000";
    /**
     * Index 0, so A is highlighted before any touch.
     */
    private int selectedIndex = 0;

    private int maxHeight = getResources().getDimensionPixelSize(R.dimen.region_select_index_view_height);

    public QuickIndexView(Context context) {
        this(context, null);
    }

    public QuickIndexView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickIndexView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor(normalColor));
        int textSize = DensityUtils.dpToPx(getContext(), 8.66f);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseY = paint.getFontMetrics().bottom;
        // This is integer division: with viewHeight 550 the step is 550 / 27 = 20, so the cells
        // cover 540 px and the last 10 px stay empty.
        float stepHeight = viewHeight / letters.length;
        for (int i = 0; i < letters.length; i++) {
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor(selectedColor));
                Log.d("INDEX_LETTER_DRAW", "select");
            } else {
                Log.d("INDEX_LETTER_DRAW", "normal");
                paint.setColor(Color.parseColor(normalColor));
            }
            // Each letter is centred horizontally at the middle of its cell, shifted down by the
            // font's bottom metric.
            canvas.drawText(letters[i], viewWidth / 2f, i * stepHeight + stepHeight / 2f + baseY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Only the height is clamped; the width keeps what the parent measured.
        if (viewHeight > maxHeight) {
            viewHeight = maxHeight;
            setMeasuredDimension(viewWidth, maxHeight);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Uses the same truncated step as onDraw: with step 20, y = 65 gives 3.25, index
                // 3, letter D; y = 545 gives 27, which the check below drops.
                int index = (int) (y / (viewHeight / letters.length));
                if (index > letters.length - 1 || index < 0) {
                    break;
                }

                // Moving within one cell repeats the same index, so only a change of letter
                // reaches the listener.
                if (currentLetter.equals(letters[index])) {
                    break;
                }
                currentLetter = letters[index];
                selectedIndex = index;
                Log.d("INDEX_LETTER", letters[index]);
                letterListener.onLetterSelected(letters[index]);
                break;
            case MotionEvent.ACTION_UP:
                // The view is redrawn only on release, so the new highlight appears after the
                // finger lifts.
                letterListener.onTouchReleased();
                invalidate();
                break;
        }
        // Consuming every event, including ones not handled above, keeps the MOVE and UP events of
        // the gesture coming to this view.
        return true;
    }

    public void setOnLetterSelectListener(OnLetterSelectListener listener) {
        letterListener = listener;
    }

    public interface OnLetterSelectListener {
        /**
         * 当某个字母被滑动到的时候回调
         * @param letter
         */
        void onLetterSelected(String letter);

        /**
         * 点击抬起
         */
        void onTouchReleased();
    }
}
