/*
 * Holds one language option: an HMLanguage value, an optional language string and an enabled flag.
 * Only displayName is set at construction; language stays null and enabled stays false until their
 * setters are called. All three fields are mutable and the setters do no checks.
 */
package com.xiaomi.wearable.home.devices.common.bean;

import com.xiaomi.hm.health.bt.model.HMLanguage;

import org.jetbrains.annotations.Nullable;

public final class LanguageConfig {
    private boolean enabled;
    @Nullable
    private HMLanguage displayName;

    @Nullable
    private String language;

    public LanguageConfig(@Nullable HMLanguage displayName) {
        this.displayName = displayName;
    }

    @Nullable
    public final HMLanguage getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(@Nullable HMLanguage displayName) {
        this.displayName = displayName;
    }

    public final void setLanguage(@Nullable String language) {
        this.language = language;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
