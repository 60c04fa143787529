/*
 * Gson model for an upgrade check response: download URL, change log and version details, each
 * read from the JSON key named in its annotation.
 */
package com.xiaomi.miot.core.api.model;

import com.google.gson.annotations.SerializedName;

public class AppModule {
    public static class UpgradeInfo {
        @SerializedName("new_version")
        public int mode;
        @SerializedName("new_version_name")
        public String versionName;
        @SerializedName("new_version_code")
        public int versionCode;
        @SerializedName("download_url")
        public String downloadUrl;
        @SerializedName("change_log")
        public String changeLog;
    }
}
