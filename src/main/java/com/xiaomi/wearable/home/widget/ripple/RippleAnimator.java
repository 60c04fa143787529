/*
 * Contract for a ripple animation: start, stop, pause, reset, update, destroy, and queries for
 * animating or busy state.
 */
package com.xiaomi.wearable.home.widget.ripple;

public interface RippleAnimator {
    boolean isAnimating();

    void startRipple();

    void stopRipple();

    void pauseRipple();

    void destroy();

    boolean isBusy();

    void resetRipple();

    void updateRipple();
}
