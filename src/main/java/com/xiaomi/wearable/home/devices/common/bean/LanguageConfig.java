package com.xiaomi.wearable.home.devices.common.bean;

import com.xiaomi.hm.health.bt.model.HMLanguage;

import org.jetbrains.annotations.Nullable;

/**
 * Only displayName is set by the constructor, so language starts null and enabled starts false
 * until their setters run.
 */
public final class LanguageConfig {
    private boolean enabled;
    @Nullable
    private HMLanguage displayName;

    @Nullable
    private String language;

    public LanguageConfig(@Nullable HMLanguage hMLanguage) {
        this.displayName = hMLanguage;
    }

    @Nullable
    public final HMLanguage getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(@Nullable HMLanguage hMLanguage) {
        this.displayName = hMLanguage;
    }

    public final void setLanguage(@Nullable String str) {
        this.language = str;
    }

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Nullable
    public final String getLanguage() {
        return this.language;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
