/*
 * Keeps the tab data in mTabs and one TextView per tab in an inner horizontal LinearLayout, in the
 * same order, so one position indexes both. addTabs rebuilds both together. A click selects its
 * tab and reports its mId. Selecting by position or by tag only marks child views as selected and
 * reports nothing.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs that scrolls when they do not fit; one tab is selected at a time.
 */
public class ScrollingTabContainer extends HorizontalScrollView {

    public static class TabItemData {
        public int mId;
        public String mTitle;
        public String mTag;
    }

    public interface OnTabClickListener {
        void onTabClicked(int tabId);
    }

    private final LinearLayout mTabLayout;
    private final List<TabItemData> mTabs = new ArrayList<>();
    private OnTabClickListener mTabClickListener;

    public ScrollingTabContainer(Context context) {
        this(context, null);
    }

    public ScrollingTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    /** Replaces the tabs and selects the one at the given position. */
    public void addTabs(List<TabItemData> tabs, int selectedPosition) {
        mTabs.clear();
        mTabs.addAll(tabs);
        mTabLayout.removeAllViews();
        // 12dp converted to pixels; for example, density 2.0 gives 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (TabItemData tab : tabs) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tab.mTitle);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setOnClickListener(v -> {
                // The position is looked up at click time; with no equals override, indexOf finds
                // this exact tab object.
                setTabSelected(mTabs.indexOf(tab));
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClicked(tab.mId);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            mTabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setTabSelected(selectedPosition);
    }

    public void setTabSelected(int position) {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            // A position out of range leaves every tab unselected.
            mTabLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /** Selects the tab with the tag and gives its position; an unknown or null tag selects the first. */
    public int setTabSelectedByTag(String tag) {
        // Stays 0 when no tag matches. With no tabs, 0 is returned and nothing is selected.
        int position = 0;
        for (int i = 0; i < mTabs.size(); i++) {
            if (TextUtils.equals(mTabs.get(i).mTag, tag)) {
                position = i;
                break;
            }
        }
        setTabSelected(position);
        return position;
    }
}
