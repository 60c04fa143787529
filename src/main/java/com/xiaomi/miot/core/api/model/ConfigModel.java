/*
 * Gson model for one app configuration entry, with its name, content, state, version, language and
 * file URL.
 */
package com.xiaomi.miot.core.api.model;

import com.google.gson.annotations.SerializedName;

public class ConfigModel {
    public static class AppConfig {
        public String name;
        public String content;
        public String state;
        public String version;
        public String lang;
        @SerializedName("file_url")
        public String fileUrl;
    }
}
