package com.google.android.clockwork.companion.partnerapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Wear OS companion partner API (not published in any registry): one app's
 * notification setting on the watch (package name and importance). The member names are the ones
 * the project calls; the library's own names are not public.
 */
public class AppNotificationConfig implements Parcelable {
    private String packageName;
    private int importance;

    public static Builder f() {
        return new Builder();
    }

    /**
     * @return the package name
     */
    public String d() {
        return packageName;
    }

    /**
     * @return the importance
     */
    public int c() {
        return importance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(importance);
    }

    public static final Creator<AppNotificationConfig> CREATOR = new Creator<AppNotificationConfig>() {
        @Override
        public AppNotificationConfig createFromParcel(Parcel in) {
            return f().b(in.readString()).a(in.readInt()).a();
        }

        @Override
        public AppNotificationConfig[] newArray(int size) {
            return new AppNotificationConfig[size];
        }
    };

    public static class Builder {
        private final AppNotificationConfig config = new AppNotificationConfig();

        /** Sets the importance. */
        public Builder a(int importance) {
            config.importance = importance;
            return this;
        }

        /** Sets the package name. */
        public Builder b(String packageName) {
            config.packageName = packageName;
            return this;
        }

        /** Builds the config. */
        public AppNotificationConfig a() {
            return config;
        }
    }
}
