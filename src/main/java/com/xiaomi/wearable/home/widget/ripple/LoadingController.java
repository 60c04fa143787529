/*
 * Contract for a loading indicator driven by an integer status.
 */
package com.xiaomi.wearable.home.widget.ripple;

public interface LoadingController {
    void setStatus(int status);

    void destroy();

    boolean isAnimating();
}
