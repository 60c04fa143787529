/*
 * Carries the outcome of reading the lift-wrist screen setting. It holds either a nonzero error
 * code, from the int constructor, or the fetched view with code left at 0.
 */
package com.xiaomi.wearable.home.devices.common.wrist;

import com.xiaomi.wearable.app.setting.settingitem.LiftWristBrightView;

import org.jetbrains.annotations.Nullable;

public final class WristResult {

    @Nullable private LiftWristBrightView brightView;
    private int code;

    public WristResult(int code) {
        this.code = code;
    }

    /**
     * Callers check getCode first, because brightView stays null when the int constructor was
     * used.
     */
    public WristResult(@Nullable LiftWristBrightView brightView) {
        this.brightView = brightView;
    }

    @Nullable
    public final LiftWristBrightView getBrightView() {
        return this.brightView;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setBrightView(@Nullable LiftWristBrightView brightView) {
        this.brightView = brightView;
    }

    public final int getCode() {
        return this.code;
    }
}
