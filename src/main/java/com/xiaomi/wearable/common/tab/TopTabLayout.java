/*
 * Horizontal row of equal-width TextView tabs built from a title array. Taps update the current
 * index and text colours and notify a TabSelectListener. onDraw paints thin dividers between tabs
 * and an indicator bar under the current tab. Colour setters repaint at once, through invalidate
 * or updateTabs.
 */
package com.xiaomi.wearable.common.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs of equal width: the current one in the selected text colour and underlined
 * by the indicator, dividers between tabs; a tap selects a tab and tells the listener.
 */
public class TopTabLayout extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.WHITE;
    private int dividerColor = Color.TRANSPARENT;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = Color.GRAY;
    /**
     * Index into the child tabs. It is not range-checked on set, and onDraw guards the indicator
     * against it.
     */
    private int currentTab;
    private TabSelectListener listener;

    public TopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Without this, LinearLayout with no background skips onDraw, and neither dividers nor
        // indicator would appear.
        setWillNotDraw(false);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabs();
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabs();
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    public void setTabData(String[] titles) {
        // Old tabs are dropped, so each call rebuilds the row from the titles.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(v -> {
                // Without a listener a tap only selects. A tap on the current tab calls
                // onTabReselect without any change. Otherwise the state changes before
                // onTabSelect, so the listener sees the new current tab.
                if (listener == null) {
                    setCurrentTab(position);
                } else if (position == currentTab) {
                    listener.onTabReselect(position);
                } else {
                    setCurrentTab(position);
                    listener.onTabSelect(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Keeps the index within the new tabs: a current of 3 with two titles becomes min(3, 1) =
        // 1, and with no titles it becomes 0.
        currentTab = Math.min(currentTab, Math.max(0, titles.length - 1));
        updateTabs();
    }

    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One dp in pixels: it is the divider width, and twice it is the indicator height.
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(dividerColor);
        // Dividers start at the second tab, one at each tab's left edge over the middle half of
        // the height. With density 3 and height 48, each is 3 px wide from y 12 to y 36.
        for (int i = 1; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getLeft(), getHeight() * 0.25f, tab.getLeft() + density, getHeight() * 0.75f, paint);
        }
        // With no tabs, or an index past the last tab, no indicator is drawn.
        if (currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            paint.setColor(indicatorColor);
            // Spans the current tab's width along the bottom. With density 3 and height 48, it
            // fills y 42 to y 48.
            canvas.drawRect(tab.getLeft(), getHeight() - 2 * density, tab.getRight(), getHeight(), paint);
        }
    }
}
