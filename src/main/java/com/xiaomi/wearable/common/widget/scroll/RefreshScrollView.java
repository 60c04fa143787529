/*
 * Nested scroll view with a damped pull effect: at the top or bottom scroll edge, finger movement
 * shifts the first child by a third of the drag. onFinishInflate captures that child, and
 * onTouchEvent passes every event to handleTouch before normal scrolling. originalRect holds the
 * child's resting bounds from the first edge move until resetPosition clears them. A listener
 * receives the child's top during the pull and, on release, whether that top reached maxDistance.
 */
package com.xiaomi.wearable.common.widget.scroll;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class RefreshScrollView extends NestedScrollView {



    private static final int dragDivisor = 3; //滑动阻尼系数
    private final int maxDistance = 250; //下拉的最大距离
    private float pullOffset = 0F;
    private float lastY; //上一次触摸的Y轴坐标
    /**
     * First child, taken once inflation finishes. It stays null when there are no children, and
     * then touches only scroll.
     */
    private View contentView;
    private Rect originalRect = new Rect(); //contentView的初始位置
    public OnPullDownListener pullListener; //下拉刷新的监听事件

    public RefreshScrollView(Context context) {
        super(context);
    }

    public RefreshScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    /**
     * 处理触摸事件
     * @param e MotionEvent
     */
    public void handleTouch(MotionEvent e){
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //因为是阻尼滑动，所以触摸移动的距离需要减小一下
                float dy = lastY - e.getY();
                // The cast applies to dy before the division, so dy = 14.7 gives 14 / 3 = 4, and
                // moves under 3 px give 0.
                int distanceY = (int) dy / dragDivisor;
                lastY = e.getY();
                if (isAtScrollEdge()) { //滑动到了边界
                    // The first move at the edge only records the bounds and does not move the
                    // child. From then on isPulledDown returns true.
                    if (originalRect.isEmpty()) { //首次下拉
                        originalRect.set(contentView.getLeft(),contentView.getTop()
                                ,contentView.getRight(),contentView.getBottom());
                    } else { //重新布局contentView
                        // Dragging the finger down makes distanceY negative, so top and bottom
                        // both grow and the child shifts down without changing height.
                        contentView.layout(contentView.getLeft(), contentView.getTop() - distanceY,
                                contentView.getRight(), contentView.getBottom() - distanceY);
                        if (pullListener != null) {
                            pullListener.onPull(contentView.getTop());
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isPulledDown()) { //如果下拉了，那么回弹
                    if(pullListener != null){
                        // maxDistance is compared in pixels with the child's current top inside
                        // this view.
                        if(contentView.getTop() >= maxDistance){
                            pullListener.onRelease(true);
                        } else {
                            pullListener.onRelease(false);
                        }
                    }
                    resetPosition();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 重置contentView的位置
     */

    public void resetPosition() {
        // The animation starts at the current offset and eases to zero while layout jumps straight
        // back to the saved bounds, so the child appears to slide home. Clearing originalRect ends
        // the pulled state.
        TranslateAnimation anim = new TranslateAnimation(0, 0,
                contentView.getTop() - originalRect.top, 0);
        anim.setDuration(200);
        contentView.startAnimation(anim);
        contentView.layout(originalRect.left, originalRect.top,
                originalRect.right, originalRect.bottom);
        originalRect.setEmpty();
    }

    /**
     * 判断是否已经下拉
     */
    public boolean isPulledDown() {
        return !originalRect.isEmpty();
    }

    /**
     * 判断是否滚动到边界
     */
    public boolean isAtScrollEdge() {
        int scrollEdge = contentView.getMeasuredHeight() - this.getHeight();
        int currentY = this.getScrollY();
        // A scrollY of 0 is the top edge, and content height minus view height is the bottom edge.
        return currentY == 0 || currentY == scrollEdge;
    }

    public int getMaxDistance() {
        return maxDistance ;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.getChildCount() > 0) {
            contentView = this.getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (contentView == null) {
            return super.onTouchEvent(e);
        }
        handleTouch(e);
        return super.onTouchEvent(e);
    }

    /**
     * 下拉监听器
     */
    public interface OnPullDownListener {
        /**
         * 下拉
         * @param distance contentView当前Top值
         */
        void onPull(int distance);

        /**
         *  手指松开
         * @param areach  是否滑动到刷新高度
         */
        void onRelease(boolean areach);
    }


    public void setOnPullDownListener(OnPullDownListener pullListener) {
        this.pullListener = pullListener;
    }
}
