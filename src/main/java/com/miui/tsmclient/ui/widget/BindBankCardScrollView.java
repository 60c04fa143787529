/*
 * Scroll view over a form of BindBankCardInputItemView rows held in the container layout. It
 * watches touches without consuming them to detect taps, maps a tap to a row and tells the
 * listener whether the tap landed outside that row's input. It then smooth-scrolls that row to the
 * top. Dragging is blocked unless setScrollable(true) is called, since mCanScroll starts false. A
 * scroll requested before the rows are laid out is stored and retried from onLayout.
 */
package com.miui.tsmclient.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.xiaomi.wearable.nfc.NfcLogger;
import com.xiaomi.wearable2.R;

public class BindBankCardScrollView extends ScrollView {
    private static final String TAG = "BindBankCardScrollView";
    private boolean mCanScroll;
    private boolean mIsItemClick;
    private int mLastMotionY;
    /**
     * Row waiting to be scrolled to after layout. Both 0 and -1 mean nothing is pending, because
     * onLayout only retries values above 0.
     */
    private int mNeedScrollToPosition;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Vertical scroll offset recorded in onScrollChanged, used to turn a touch y into a content y.
     */
    private int mScrolledY;
    private int mTouchSlop;
    private LinearLayout mViewContainer;

    public interface OnItemClickListener {
        void onItemClicked(int position, boolean beyondInputArea);
    }

    public BindBankCardScrollView(Context context) {
        super(context);
    }

    public BindBankCardScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BindBankCardScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private int pointToPosition(int y) {
        // For example, with 200px scrolled, a touch at y 50 is content y 250; with row bottoms of
        // 120, 240 and 360 that is row 2. A point below the last row gives -1.
        int contentY = y + this.mScrolledY;
        for (int i = 0; i < this.mViewContainer.getChildCount(); i++) {
            if (contentY < this.mViewContainer.getChildAt(i).getBottom()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // When scrolling is disabled, MOVE events are consumed here so the view never scrolls.
        if (motionEvent.getAction() != MotionEvent.ACTION_MOVE || isScrollable()) {
            return super.dispatchTouchEvent(motionEvent);
        }
        return true;
    }

    public boolean isScrollable() {
        return this.mCanScroll;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mViewContainer = (LinearLayout) findViewById(R.id.container);
        // Movement up to this slop still counts as a tap.
        this.mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // A tap counts as a click only if no move went past the touch slop. The row's children
        // must all be BindBankCardInputItemView or the cast fails.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                int pointToPosition = pointToPosition((int) motionEvent.getY());
                OnItemClickListener onItemClickListener = this.mOnItemClickListener;
                // The row is reported only if no move past the slop happened since DOWN and the
                // point maps to a row. Raw coordinates are passed because isBeyondInputArea tests
                // screen positions.
                if (this.mIsItemClick && onItemClickListener != null && pointToPosition != -1) {
                    boolean isBeyondInputArea = ((BindBankCardInputItemView) this.mViewContainer.getChildAt(pointToPosition)).isBeyondInputArea((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                    NfcLogger.log(TAG, "select at : " + pointToPosition + ", beyond input area :" + isBeyondInputArea);
                    onItemClickListener.onItemClicked(pointToPosition, isBeyondInputArea);
                    scrollTo(pointToPosition);
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                int y = (int) motionEvent.getY();
                // Each move is compared with the DOWN position until one goes past the slop, which
                // ends the tap.
                if (Math.abs(y - this.mLastMotionY) > this.mTouchSlop) {
                    this.mLastMotionY = y;
                    this.mIsItemClick = false;
                }
            }
        } else {
            this.mIsItemClick = true;
            this.mLastMotionY = (int) motionEvent.getY();
        }
        // Returning the superclass result leaves interception to ScrollView; this method only
        // observes.
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int pendingPosition = this.mNeedScrollToPosition;
        // Retries a scroll that was stored while the rows had no position yet.
        if (pendingPosition > 0) {
            scrollTo(pendingPosition);
        }
    }

    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        this.mScrolledY = scrollY;
    }

    /**
     * Does nothing for a position outside the rows. A top of 0 for a row other than the first is
     * treated as not laid out yet, so the position is stored for onLayout instead.
     */
    public void scrollTo(final int position) {
        if (position >= 0 && position <= this.mViewContainer.getChildCount() - 1) {
            final int top = this.mViewContainer.getChildAt(position).getTop();
            if (top == 0 && position != 0) {
                this.mNeedScrollToPosition = position;
                return;
            }
            this.mNeedScrollToPosition = -1;
            // Posting runs the scroll after the current pass. The pending marker is cleared first
            // so onLayout does not repeat the scroll.
            this.mViewContainer.post(new Runnable() {

                public void run() {
                    BindBankCardScrollView.this.smoothScrollTo(0, top);
                    // If the row moved since its top was read, keep the position pending
                    // so the next layout tries again.
                    View child = BindBankCardScrollView.this.mViewContainer.getChildAt(position);
                    if (child != null && top != child.getTop()) {
                        BindBankCardScrollView.this.mNeedScrollToPosition = position;
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setScrollable(boolean scrollable) {
        this.mCanScroll = scrollable;
    }
}
