// Stand-in for China Telecom's multi-SIM service model (com.chinatelecom.multisimservice, not on Maven Central): the host app's identity.
package com.chinatelecom.multisimservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceConfig implements Parcelable {
    private String packageName;
    private String version;

    public ServiceConfig() {
    }

    protected ServiceConfig(Parcel in) {
        packageName = in.readString();
        version = in.readString();
    }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(version);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceConfig> CREATOR = new Creator<ServiceConfig>() {
        @Override
        public ServiceConfig createFromParcel(Parcel in) {
            return new ServiceConfig(in);
        }

        @Override
        public ServiceConfig[] newArray(int size) {
            return new ServiceConfig[size];
        }
    };
}
