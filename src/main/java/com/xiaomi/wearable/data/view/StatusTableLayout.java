/*
 * Treats its StatusTextView children as a single-choice tab row, with selectedIndex holding the
 * chosen child's index, or -1 for none. Every onLayout pass reconciles the children with that
 * index and reattaches the click listeners, so setCurrentTab takes effect through requestLayout. A
 * click on an unselected tab moves the selection and reports onTabSelected; a click on the
 * selected tab reports onTabReselected. Children of other types are skipped.
 */
package com.xiaomi.wearable.data.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 使用LinearLayout布局继承
 *
 */
public class StatusTableLayout extends LinearLayout {

    /**
     * -1 means no tab has been chosen yet; the first layout then adopts a tab from the children's
     * own XML state.
     */
    public int selectedIndex = -1;
    /**
     * -1 leaves each child's own select color. Any other value is copied to every StatusTextView
     * child during layout, so setSelectColor reaches them only on the next layout pass.
     */
    public int selectColor = -1;

    public interface TabSelectListener {
        void onTabSelected(int position);

        void onTabReselected(int position);
    }

    TabSelectListener tabSelectListener;

    public StatusTableLayout(Context context) {
        super(context);
    }

    public StatusTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int size = getChildCount();
        // 先遍历一遍view，设置其选择说明
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            if (childView instanceof StatusTextView) {
                StatusTextView child = (StatusTextView) childView;
                if (selectColor != -1) {
                    child.selectColor = selectColor;
                }
                // 如果这个还没有设置，那么将第一个自己设置的选项定为初始选项
                if (selectedIndex == -1) {
                    // Only the first child found selected is adopted; once selectedIndex is set,
                    // later children fall to the else branch. With children 0..2 where 1 and 2
                    // start selected, index 1 wins and 2 is cleared.
                    if (child.selectType == StatusTextView.SELECT_TYPE_SELECTED) {
                        selectedIndex = i;
                    }
                } else {
                    // 否则以第一个为准,将其他全部设置为未选
                    if (selectedIndex == i) {
                        child.setSelectType(StatusTextView.SELECT_TYPE_SELECTED);
                    } else {
                        child.setSelectType(StatusTextView.SELECT_TYPE_UNSELECTED);
                    }
                }
            }
        }
        // 遍历添加点击事件
        for (int i = 0; i < size; i++) {
            View childView = getChildAt(i);
            if (childView instanceof StatusTextView) {
                StatusTextView child = (StatusTextView) childView;
                if (i != selectedIndex) {
                    // Repeats the clearing for every child other than selectedIndex; when no tab
                    // is chosen, this leaves all of them unselected.
                    child.setSelectType(child.SELECT_TYPE_UNSELECTED);
                }
                // Copied to an effectively final local so the lambda captures this child's index
                // rather than the loop variable.
                int tabIndex = i;
                // The listener is replaced on every layout, so any click listener set elsewhere on
                // a child is overwritten.
                child.setOnClickListener(v -> {
                    if (child.selectType == StatusTextView.SELECT_TYPE_UNSELECTED) {
                        // 如果未选择
                        // 将这个选项设置为选中，选中记录设置为这个选项
                        child.setSelectType(StatusTextView.SELECT_TYPE_SELECTED);
                        // With no earlier selection, getChildAt(-1) returns null and only the new
                        // tab is marked.
                        StatusTextView lastselectView = (StatusTextView) getChildAt(selectedIndex);
                        if (lastselectView != null) {
                            lastselectView.setSelectType(StatusTextView.SELECT_TYPE_UNSELECTED);
                        }
                        selectedIndex = tabIndex;
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabSelected(tabIndex);
                        }
                    } else {
                        // 否则就是重复选择
                        if (tabSelectListener != null) {
                            tabSelectListener.onTabReselected(tabIndex);
                        }
                    }
                });
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCurrentTab(int selectedIndex) {
        // Applied by the layout pass that requestLayout schedules. An index that is out of range,
        // or that points to a child of another type, leaves every tab unselected.
        this.selectedIndex = selectedIndex;
        requestLayout();
    }

    public void setOnTabSelectListener(TabSelectListener tabSelectListener) {
        this.tabSelectListener = tabSelectListener;
    }

    public void setSelectColor(int color) {
        this.selectColor = color;
        invalidate();
    }
}
