/*
 * Response carrying a config reference, its hash and a version.
 */
package com.xiaomi.wearable.http.resp.face;

import android.text.TextUtils;

public class FaceIconZipRes extends FaceResp {

    public DataBean data;

    public static class DataBean {
        public String config;
        public String config_hash;
        public int version;
    }

    /**
     * False when data is null or when config or config_hash is null or empty; version is not
     * checked.
     */
    public boolean valid() {
        return data != null && !TextUtils.isEmpty(data.config) && !TextUtils.isEmpty(data.config_hash);
    }
}
