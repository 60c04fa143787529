/*
 * Groups the Gson models for device API calls: bind key lookups, bind and unbind results, paged
 * device lists, device records and firmware version info. Device reads optional values from its
 * extra_values map and treats two devices as equal when their did matches. LatestVersion picks
 * between a diff package and the full package according to whether a diff URL was sent.
 */
package com.xiaomi.miot.core.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DeviceModel {

    public static class GetBindKey {
        public int ret;
        @SerializedName("bindkey")
        public String bindKey;
    }

    public static class BindOrUnbindRet {
        private static final int SUCCESS = 1;
        private static final int INVALID_MODEL = -2;
        private static final int NO_PERMISSION = -1;
        private static final int FAILED = 0;

        public boolean success;
        public int ret;

        /**
         * Success is judged from ret alone and holds only for 1. The success field is not
         * consulted, and 0, -1 and -2 all count as failure.
         */
        public boolean isSuccess() {
            return ret == SUCCESS;
        }

    }

    public static class DeviceList {
        @SerializedName("list")
        public ArrayList<Device> devices;

        @SerializedName("page_next")
        public String next;
    }

    public static class ApplyDeviceSN {
        public String did;
    }

    public static class Device implements Serializable {
        /**
         * A fixed serialVersionUID keeps earlier serialized devices readable after compatible
         * class changes.
         */
        private static final long serialVersionUID = 9876543219000001L;

        public String did;

        public String name;

        public String token;

        public String mac;

        @SerializedName("pd_id")
        public int productId;
        public String model;

        public Map<String, String> extra_values;

        /**
         * Each extra_values getter returns null when the map is absent or lacks its key.
         */
        public String getNodeId() {
            if (extra_values != null) {
                return extra_values.get("third_node_id");
            }
            return null;
        }

        public String getSN() {
            if (extra_values != null) {
                return extra_values.get("sn");
            }
            return null;
        }

        public String getNormezoMac() {
            if (extra_values != null) {
                return extra_values.get("mac_address");
            }
            return null;
        }

        public String getNormezoAuthKey() {
            if (extra_values != null) {
                return extra_values.get("auth_key");
            }
            return null;
        }

        public String getEncryptKey() {
            if (extra_values != null) {
                return extra_values.get("encrypt_key");
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Device) {
                // Equality rests on did alone, so two records with the same did collapse to one in
                // a HashSet even if their names or tokens differ.
                return ((Device) obj).did.equals(did);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Matches equals by hashing on did, and uses 0 for a null did.
            return did != null ? did.hashCode() : 0;
        }
    }

    public static class DeviceData {
        public String type;
        public String key;
        public String value;
        public long time;
    }

    public static class LatestVersion implements Serializable {
        public boolean force;
        public String version;
        public String md5;
        @SerializedName("safe_url")
        public String url;
        @SerializedName("diff_safe_url")
        public String diffUrl;
        @SerializedName("diff_md5")
        public String diffMd5;
        public String changeLog;
        @SerializedName("upload_time")
        public Long uploadTime;

        public boolean isValid() {
            // TextUtils.isEmpty treats null and empty alike, so a missing version makes the info
            // invalid.
            return !TextUtils.isEmpty(version);
        }

        public String getMD5() {
            // The choice depends on diffUrl, not diffMd5, so getUrl and getMD5 always pick from
            // the same package. With diffUrl set, both return the diff values; otherwise both
            // return the full ones.
            if (!TextUtils.isEmpty(diffUrl)) {
                return diffMd5;
            }
            return md5;
        }

        public String getUrl() {
            if (!TextUtils.isEmpty(diffUrl)) {
                return diffUrl;
            }
            return url;
        }

        /**
         * Returns the full package values whatever diffUrl holds.
         */
        public String getFullPackageUrl() {
            return url;
        }

        public String getFullPackageMD5(){
            return md5;
        }
    }
}
