/*
 * Base for layouts that loop two AnimatorSets supplied by subclasses: a connect set and a sync
 * set. The constructor runs the abstract init hooks, then builds both sets, each with an end
 * listener that restarts it while a flag allows. The connect set repeats while connecting is
 * false; the sync set repeats while idle is false. updateRipple starts the connect loop,
 * stopRipple ends it and starts the sync loop, and pauseRipple and destroy cancel both. The hooks
 * run from this constructor, before the subclass's own field initializers.
 */
package com.xiaomi.wearable.home.widget.ripple;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public abstract class BaseRippleLayout extends FrameLayout implements RippleAnimator {

    protected Context context;
    /**
     * When false, the connect set restarts itself each time it ends. cancelConnect and
     * cancelAnimations set it true to break the loop.
     */
    protected boolean connecting = false;
    /**
     * While false, the sync set restarts on end. It is also read by isAnimating and isBusy.
     */
    protected boolean idle = true;
    public Speed speed = Speed.normal;

    protected AnimatorSet syncAnimation;
    protected AnimatorSet connectAnimation;

    public enum Speed {
        normal,
        fast,
    }

    /**
     * pulses动画
     */
    protected ObjectAnimator createPulseAnimator(int index, View view) {
        ObjectAnimator pulseAnimator =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 0f);
        pulseAnimator.setDuration(2000);
        // Staggers the layers: index 1 starts at once and index 3 after 400 ms.
        pulseAnimator.setStartDelay((index - 1) * 200);
        pulseAnimator.setInterpolator(new DecelerateInterpolator());
        return pulseAnimator;
    }

    public abstract void setRippling(boolean rippling);

    /**
     * 是否正在动画
     *
     * @return 在动画返回true,否则false
     */
    @Override
    public boolean isAnimating() {
        // False only when both connecting and idle are true. A new layout (connecting false)
        // reports true.
        return !(connecting && idle);
    }

    public BaseRippleLayout(Context context) {
        this(context, Speed.normal);
    }

    /**
     * The hooks run in this order. The ensure methods call addListener on what
     * getConnectAnimationSet and getSyncAnimationSet return, so those must not return null.
     */
    public BaseRippleLayout(Context context, Speed speed) {
        super(context);
        this.context = context;
        this.speed = speed;
        initPaint();
        initSize();
        initLayers();
        ensureConnectAnimator();
        ensureSyncAnimator();
    }

    protected ObjectAnimator createSpeedPulseAnimator(int index, View view) {
        final ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(view, "alpha", 0f, 0.6f, 0f);
        // Normal speed uses 2000 ms with a 200 ms stagger; fast uses 800 ms with 100 ms. For
        // example, index 4 at fast speed starts after 300 ms.
        scaleXAnimator.setDuration(speed == Speed.normal ? 2000 : 800);
        scaleXAnimator.setStartDelay(speed == Speed.normal ? (index - 1) * 200 : (index - 1) * 100);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());
        return scaleXAnimator;
    }

    @Override
    public void startRipple() {
        idle = true;
    }

    /**
     * 停止连接开始同步
     */
    @Override
    public void stopRipple() {
        // idle is cleared before cancelConnect. That way the end event fired by ending the connect
        // set sees !idle and calls showConnected.
        idle = false;
        cancelConnect();
        // Started only when not already running, so a repeated call does not restart mid-cycle.
        // The end listener keeps it looping while idle is false.
        if (!syncAnimation.isRunning()) {
            if (!hasRipples()) {
                setRippling(true);
            } else {
                showConnected();
            }
            if (!isSyncing()) {
                prepareSync();
            }
            syncAnimation.start();
        }
    }

    /**
     * 同步停止,显示同步完成图片
     */
    @Override
    public void pauseRipple() {
        // cancelAnimations sets idle true before cancelling the sync set, so its end listener
        // already runs showConnected and showSynced. resetLayers and showSynced then run again
        // here.
        cancelAnimations();
        resetLayers();
        showSynced();
    }

    /**
     * 取消所有动画
     */
    @Override
    public void destroy() {
        cancelAnimations();
    }

    @Override
    public boolean isBusy() {
        return !idle;
    }

    /**
     * 重置
     */
    @Override
    public void resetRipple() {
        idle = true;
    }

    @Override
    public void updateRipple() {
        // With connecting false, the end listener keeps restarting the connect set until
        // cancelConnect or cancelAnimations sets it true.
        connecting = false;
        if (!connectAnimation.isRunning()) {
            if (!hasRipples()) {
                setRippling(false);
            }
            connectAnimation.start();
        }
    }

    public abstract AnimatorSet getConnectAnimationSet();

    public abstract AnimatorSet getSyncAnimationSet();

    public abstract void prepareSync();

    /**
     * 取消连接
     */
    public void cancelConnect() {
        connecting = true;
        if (connectAnimation != null && connectAnimation.isRunning()) {
            // end() jumps to the final values and fires onAnimationEnd. That event sees connecting
            // true and does not restart.
            connectAnimation.end();
        }
    }

    public abstract void initPaint();

    public abstract void initSize();

    /**
     * 连接动画
     */
    public void ensureConnectAnimator() {
        // Built once; later calls keep the existing set and its listener.
        if (connectAnimation == null) {
            connectAnimation = getConnectAnimationSet();
            connectAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!connecting) {
                        connectAnimation.start();
                    } else {
                        if (!idle) {
                            showConnected();
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化波纹图层
     */
    public abstract void initLayers();

    /**
     * 同步动画
     */
    public void ensureSyncAnimator() {
        if (syncAnimation == null) {
            syncAnimation = getSyncAnimationSet();
            syncAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!idle) {
                        syncAnimation.start();
                    } else {
                        showConnected();
                        showSynced();
                    }
                }
            });
        }
    }

    protected abstract boolean hasRipples();

    protected abstract boolean isSyncing();

    public abstract void resetLayers();

    public abstract void showSynced();

    public abstract void showConnected();

    /**
     * 取消所有动画
     */
    public void cancelAnimations() {
        connecting = true;
        // connecting and idle are set before each cancel, because cancel also fires
        // onAnimationEnd, and the listeners must not restart either loop.
        if (connectAnimation.isRunning()) {
            connectAnimation.cancel();
        }
        idle = true;
        if (syncAnimation.isRunning()) {
            syncAnimation.cancel();
        }
    }
}
