/*
 * Draws a vertical index strip and turns a finger sliding along it into letter callbacks. By
 * default the strip holds the letters A to Z followed by "#". Layout and hit testing share one
 * rule: every entry gets a slot of height/28 pixels and the block of slots is centred vertically,
 * so onDraw and dispatchTouchEvent must keep the same arithmetic. selectedIndex links the two
 * methods: a touch that lands on a new slot stores its index, notifies the listener, shows the
 * letter in the optional preview TextView and redraws so that slot is highlighted.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SideBar extends View {
    private OnTouchingLetterChangedListener touchingLetterListener;
    private List<String> indexList;
    /**
     * Shared by all instances; initIndexList wraps it with Arrays.asList, which is a fixed-size
     * view over this same array rather than a copy.
     */
    public static String[] indexLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * -1 means no slot is highlighted; after a touch the last chosen slot stays highlighted, since
     * lifting the finger does not reset it.
     */
    private int selectedIndex = -1;
    private Paint paint = new Paint();
    private TextView textView;
    private Context context;

    public SideBar(Context context) {
        this(context, null);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initIndexList();
    }

    private void initIndexList() {
        indexList = Arrays.asList(indexLetters);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelected = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchingLetterListener;
        // letters are drawn vertically centered, each taking 1/28 of the height
        final int handleY = (int) (y - (getHeight() - ((indexList.size() * (getHeight() / 28)))) / 2);
        // Example with height 560 and 27 entries: slots are 20 px and the block is 540 px, so it
        // starts (560 - 540) / 2 = 10 px down. A touch at y = 55 gives handleY 45 and index 45 /
        // 20 = 2, which is "C". Integer division truncates toward zero, so a handleY from -19 to
        // -1 also gives index 0.
        final int touchedIndex = handleY / (getHeight() / 28);

        switch (action) {
            case MotionEvent.ACTION_UP:
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
                break;
            default:
                // Callbacks fire only when the slot changes, so sliding within one letter reports
                // it once; indexes outside the list are ignored and leave selectedIndex as it was.
                if (oldSelected != touchedIndex) {
                    if (touchedIndex >= 0 && touchedIndex < indexList.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(indexList.get(touchedIndex));
                        }

                        if (textView != null) {
                            textView.setText(indexList.get(touchedIndex));
                            textView.setVisibility(View.VISIBLE);
                        }

                        selectedIndex = touchedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        int singleHeight = height / 28;
        for (int i = 0; i < indexList.size(); i++) {
            paint.setColor(Color.parseColor("#000000"));
            paint.setAntiAlias(true);
            paint.setTextSize(30);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#0099FF"));
                paint.setFakeBoldText(true);
            }
            // Centres the text horizontally in the view's width.
            float xPos = width / 2 - paint.measureText(indexList.get(i)) / 2;
            // Puts the baseline at the middle of slot i, using the same offset as the touch math;
            // in the 560 px example, slot 0 draws at 10 + 0 + 10 = 20.
            float yPos = (getHeight() - ((indexList.size() * singleHeight))) / 2 + singleHeight * i + singleHeight / 2;
            canvas.drawText(indexList.get(i), xPos, yPos, paint);
            // Reset clears colour, bold and size, so the selected slot's highlight does not carry
            // into the next entry, and each pass sets them again.
            paint.reset();
        }
    }

    /**
     * Replaces the entries with the caller's list and redraws. Slot height stays height/28 and the
     * block stays centred, so a list longer than 28 entries overflows the view at both ends.
     */
    public void setIndexText(ArrayList<String> text) {
        this.indexList = text;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.touchingLetterListener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
