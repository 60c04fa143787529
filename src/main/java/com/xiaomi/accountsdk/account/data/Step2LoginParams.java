/*
 * Holds the inputs for a second login step and carries them across Android component or process
 * boundaries as a Parcelable. A Builder collects the values, and build() copies them into a new
 * instance. writeToParcel and the Parcel constructor must write and read the fields in the same
 * order. The two mutable fields, returnStsUrl and deviceId, travel inside a trailing Bundle keyed
 * by name rather than as positional values.
 */
package com.xiaomi.accountsdk.account.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class Step2LoginParams implements Parcelable {
    private static final String KEY_RETURN_STS_URL = "returnStsUrl";
    private static final String KEY_DEVICE_ID = "deviceId";

    public final String ticket;
    public final String serviceId;
    public final String userId;
    public final String sessionId;
    public final boolean rememberLogin;
    /**
     * Unlike the other fields, returnStsUrl and deviceId are not final, so callers can still
     * change them after build().
     */
    public boolean returnStsUrl;
    public String deviceId;
    public final MetaLoginData metaLoginData;

    private Step2LoginParams(Builder builder) {
        ticket = builder.ticket;
        serviceId = builder.serviceId;
        userId = builder.userId;
        sessionId = builder.sessionId;
        metaLoginData = builder.metaLoginData;
        rememberLogin = builder.rememberLogin;
        returnStsUrl = builder.returnStsUrl;
        deviceId = builder.deviceId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four strings, an int flag, the
     * MetaLoginData parcelable, then the Bundle. Reordering either side misreads every later
     * field. If the Bundle comes back null, returnStsUrl stays false and deviceId stays null.
     */
    public Step2LoginParams(Parcel in) {
        ticket = in.readString();
        serviceId = in.readString();
        userId = in.readString();
        sessionId = in.readString();
        // Any nonzero value means true, matching the 1 or 0 written for rememberLogin.
        rememberLogin = in.readInt() != 0;
        // Passing MetaLoginData's class loader lets the nested parcelable's class be found when it
        // is recreated.
        metaLoginData = in.readParcelable(MetaLoginData.class.getClassLoader());
        Bundle bundle = in.readBundle();
        if (bundle != null) {
            returnStsUrl = bundle.getBoolean(KEY_RETURN_STS_URL, false);
            deviceId = bundle.getString(KEY_DEVICE_ID);
        }
    }

    public static final Creator<Step2LoginParams> CREATOR = new Creator<Step2LoginParams>() {
        @Override
        public Step2LoginParams createFromParcel(Parcel in) {
            return new Step2LoginParams(in);
        }

        @Override
        public Step2LoginParams[] newArray(int size) {
            return new Step2LoginParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ticket);
        dest.writeString(serviceId);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeInt(rememberLogin ? 1 : 0);
        dest.writeParcelable(metaLoginData, flags);

        // The Bundle is written even when deviceId is null; reading it back then gives false or
        // null defaults rather than failing.
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_RETURN_STS_URL, returnStsUrl);
        bundle.putString(KEY_DEVICE_ID, deviceId);
        dest.writeBundle(bundle);

    }

    /**
     * Unset builder fields stay null or false, and build() performs no validation, so any
     * combination is accepted.
     */
    public static class Builder {
        private String ticket;
        private String serviceId;
        private String userId;
        private String sessionId;
        private boolean rememberLogin;
        private boolean returnStsUrl;
        private String deviceId;
        private MetaLoginData metaLoginData;

        public Builder setTicket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setMetaLoginData(MetaLoginData metaLoginData) {
            this.metaLoginData = metaLoginData;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setRememberLogin(boolean rememberLogin) {
            this.rememberLogin = rememberLogin;
            return this;
        }

        public Builder setReturnStsUrl(boolean returnStsUrl) {
            this.returnStsUrl = returnStsUrl;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Step2LoginParams build() {
            return new Step2LoginParams(this);
        }
    }
}
