/*
 * Request and result shapes for device binding, bind checks, over-the-air update queries, signing,
 * and per-module key/value settings of a device named by did. Most types are plain field holders
 * whose JSON names come from SerializedName or the field names themselves. Some offer static
 * create factories or constructors that fill the fields in one call. BindRequest.create also puts
 * the serial number into extra_values, SignRequest.create logs what it builds, and
 * SendSettingRequest grows its item list through addItem. OtaUpgradeResult is Serializable and
 * answers whether any component has a new version and whether the upgrade is forced.
 */
package com.xiaomi.miot.core.api.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NormeZoModel {

    public static class BindRequest {

        /**
         * The serial number goes out under the JSON name did, not sn.
         */
        @SerializedName("did")
        public String sn;
        @SerializedName("mac_address")
        public String mac;
        @SerializedName("device_source")
        public int deviceSource;
        @SerializedName("device_type")
        public int deviceType;
        @SerializedName("auth_key")
        public String authKey;
        @SerializedName("firmware_version")
        public String firmwareVersion;
        @SerializedName("software_version")
        public String softwareVersion;
        @SerializedName("system_version")
        public String systemVersion;
        @SerializedName("system_model")
        public String systemModel;
        @SerializedName("device_id")
        public String deviceId;
        @SerializedName("hardware_version")
        public String hardwareVersion;
        /**
         * Null unless create receives a non-empty sn. In that case it is a one-entry map from sn
         * to that same value.
         */
        public Map<String, String> extra_values;

        public static BindRequest create(String sn, String name, String mac, String deviceId, int model, int
                deviceType, int deviceSource, String authKey, String firmwareVersion,
                                         String softwareVersion, String systemVersion, String systemModel, String hardwareVersion) {
            BindRequest request = new BindRequest();
            request.sn = sn;
            request.mac = mac;
            request.deviceId = deviceId;
            request.authKey = authKey;
            request.deviceId = deviceId;
            request.deviceSource = deviceSource;
            request.deviceType = deviceType;
            request.firmwareVersion = firmwareVersion;
            request.softwareVersion = softwareVersion;
            request.systemVersion = systemVersion;
            request.systemModel = systemModel;
            request.hardwareVersion = hardwareVersion;
            // TextUtils.isEmpty treats null and an empty string alike. So a non-empty sn s gives
            // extra_values {sn=s}, and otherwise the map is never created.
            if (!TextUtils.isEmpty(sn)) {
                request.extra_values = new HashMap<>(1);
                request.extra_values.put("sn", sn);
            }
            return request;
        }

        @Override
        public String toString() {
            // Prints authKey and every version field. extra_values is not included.
            return "BindRequest{" +
                    "sn='" + sn + '\'' +
                    ", mac='" + mac + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", deviceType=" + deviceType +
                    ", deviceSource=" + deviceSource +
                    ", authKey='" + authKey + '\'' +
                    ", firmwareVersion='" + firmwareVersion + '\'' +
                    ", softwareVersion='" + softwareVersion + '\'' +
                    ", systemVersion='" + systemVersion + '\'' +
                    ", systemModel='" + systemModel + '\'' +
                    ", hardwareVersion='" + hardwareVersion + '\'' +
                    '}';
        }
    }

    /**
     * bind_code is both the Java and the JSON name; it is 0 when the response lacks it.
     */
    public static class BindResult {

        /**
         * bind_code : 0
         */

        public int bind_code;
    }

    /**
     * The fields are private but still serialized, because Gson reads them by reflection. create
     * is the only code shown that sets them.
     */
    public static class CheckBindRequest {
        @SerializedName("mac_address")
        private String mac;
        private String model;

        public static CheckBindRequest create(String mac, String model) {
            CheckBindRequest request = new CheckBindRequest();
            request.mac = mac;
            request.model = model;
            return request;
        }
    }

    public static class CheckBindResult {

        /**
         * Maps JSON is_bind; false when absent.
         */
        @SerializedName("is_bind")
        public boolean isBind;
    }

    /**
     * Every field is a String, versions and flags included. Only appName and appPlatform are
     * renamed (to appname and appplatform); the rest go out under their Java names.
     */
    public static class OtaUpgradeRequest {

        public String appVersion;
        public String deviceSource;
        public String firmwareFlag;
        public String firmwareVersion;

        public String fontFlag;
        public String fontVersion;

        public String gpsVersion;
        public String hardwareVersion;
        public String productionSource;

        public String resourceFlag;
        public String resourceVersion;

        @SerializedName(value = "appname")
        public String appName;
        public String lang;
        @SerializedName(value = "appplatform")
        public String appPlatform;

        @Override
        public String toString() {
            return "OtaUpgradeRequest{" +
                    "appVersion='" + appVersion + '\'' +
                    ", deviceSource='" + deviceSource + '\'' +
                    ", firmwareFlag='" + firmwareFlag + '\'' +
                    ", firmwareVersion='" + firmwareVersion + '\'' +
                    ", fontFlag='" + fontFlag + '\'' +
                    ", fontVersion='" + fontVersion + '\'' +
                    ", gpsVersion='" + gpsVersion + '\'' +
                    ", hardwareVersion='" + hardwareVersion + '\'' +
                    ", productionSource='" + productionSource + '\'' +
                    ", resourceFlag='" + resourceFlag + '\'' +
                    ", resourceVersion='" + resourceVersion + '\'' +
                    ", appName='" + appName + '\'' +
                    ", lang='" + lang + '\'' +
                    ", appPlatform='" + appPlatform + '\'' +
                    '}';
        }

    }

    public static class OtaUpgradeResult implements Serializable {

        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable across builds as long
         * as the fields stay compatible.
         */
        private static final long serialVersionUID = -4306715594922975795L;

        public long baseResourceLength;
        public String baseResourceMd5;
        public String baseResourceUrl;
        public String baseResourceVersion;

        public int baseResourceFlag;
        public int firmwareFlag;
        public int fontFlag;
        public int resourceFlag;
        public int deviceSource;
        public int productionSource;

        public long firmwareLength;
        public String firmwareMd5;
        public String firmwareUrl;
        public String firmwareVersion;

        public long fontLength;
        public String fontMd5;
        public String fontUrl;
        public String fontVersion;

        public long gpsLength;
        public String gpsMd5;
        public String gpsUrl;
        public String gpsVersion;

        public long resourceLength;
        public String resourceMd5;
        public String resourceUrl;
        public String resourceVersion;

        /**
         * 升级类型，2:强制升级
         */
        public int upgradeType;

        public String lang;

        /**
         * Any upgradeType other than 2, including 0 when unset, is treated as not forced.
         */
        public boolean isForce() {
            return upgradeType == 2;
        }

        /**
         * True when at least one of the five component versions is non-null. Lengths, URLs, hashes
         * and flags are not consulted, and only null counts as absent.
         */
        public boolean isNeedUpdate() {
            return firmwareVersion != null ||
                    gpsVersion != null ||
                    fontVersion != null ||
                    resourceVersion != null ||
                    baseResourceVersion != null;
        }
    }

    /**
     * No annotations, so the JSON names are mac, random, publicKeyHashString and hash_algo as
     * written.
     */
    public static class SignRequest {

        public String mac;
        public String random;
        public String publicKeyHashString;
        public int hash_algo;

        @Override
        public String toString() {
            return "SignRequest{" +
                    "mac='" + mac + '\'' +
                    ", random='" + random + '\'' +
                    ", publicKeyHashString='" + publicKeyHashString + '\'' +
                    ", hash_algo=" + hash_algo +
                    '}';
        }

        /**
         * Fills all four fields, then logs the whole toString, random and hash included, at debug
         * level under tag NORMEZO before returning.
         */
        public static SignRequest create(String mac, String random, String hash, int algo) {
            SignRequest request = new SignRequest();
            request.mac = mac;
            request.random = random;
            request.publicKeyHashString = hash;
            request.hash_algo = algo;
            Log.d("NORMEZO","|NORMEZO|"+request.toString());
            return request;
        }
    }

    public static class SignResult {

        public String server_sign;
    }

    /**
     * Items live in datas, which is package-private. The two-argument constructor leaves it null,
     * while the four-argument one starts it with one item.
     */
    public static class SendSettingRequest {

        /**
         * module : body_thermometer
         * datas : [{"key":"sampleInterval","value":"15"},{"key":"keepUploadDuration","value":"21600"}]
         */

        public String did;
        public String module;
        List<RequestData> datas;

        public SendSettingRequest(String did,String module){
            this.did = did;
            this.module = module;
        }

        public SendSettingRequest(String did, String module, String key, String value) {
            this.did = did;
            this.module = module;
            addItem(key, value);
        }

        /**
         * Creates the list on first use, then appends. For example, constructing with key
         * sampleInterval value 15 and then calling addItem with keepUploadDuration and 21600 gives
         * two items, in that order.
         */
        public void addItem(String key, String value) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            RequestData data = new RequestData(key, value);
            datas.add(data);
        }


        /**
         * A non-static inner class, so each instance needs an enclosing SendSettingRequest;
         * addItem supplies this one.
         */
        public class RequestData {
            public RequestData(String key, String value) {
                this.key = key;
                this.value = value;
            }

            /**
             * key : sampleInterval
             * value : 15
             */

            public String key;
            public String value;
        }

    }

    public static class SetConfigResult {
        /**
         * ret is false and updateTime 0 when the response omits them.
         */
        public boolean ret;

        @SerializedName("update_time")
        public long updateTime;
    }

    public static class GetSettingRequest {

        /**
         * startId is stored as lastId (JSON last_id) and limit as limitCount (JSON limit).
         */
        public GetSettingRequest(String did, String module, long updateTime, int startId, int limit) {
            this.did = did;
            this.module = module;
            this.updateTime = updateTime;
            this.lastId = startId;
            this.limitCount = limit;
        }

        /**
         * module : body_thermometer
         * update_time : 0
         * last_id : 0
         * limit : 0
         */

        public String did;
        public String module;
        @SerializedName("update_time")
        public long updateTime;
        @SerializedName("last_id")
        public int lastId;
        @SerializedName("limit")
        public int limitCount;

    }

    public static class GetConfigByModuleResult {

        public List<SettingItemResult> datas;

        /**
         * Uses the same JSON name, last_id, as GetSettingRequest.lastId.
         */
        @SerializedName("last_id")
        public int lastId;
    }

    public static class SettingItemResult {

        /**
         * module : body_thermometer
         * key : sampleInterval
         * value : 15
         * update_time : 1567326561952
         */

        public String module;
        public String key;
        public String value;

        @SerializedName("update_time")
        public long updateTime;

        @Override
        public String toString() {
            // The printed label reads GetBigSettingResp, not the class name.
            return "GetBigSettingResp" + "{" +
                    "module='" + module + '\'' +
                    ", key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

    public static class SetBigConfigRequest {

        /**
         * Sets all four fields, which go out under their Java names.
         */
        public SetBigConfigRequest(String did, String module, String key, String value) {
            this.did = did;
            this.module = module;
            this.key = key;
            this.value = value;
        }

        /**
         * module : body_thermometer
         * key : sampleDuration
         * value : 10
         */

        public String did;
        public String module;
        public String key;
        public String value;

        @Override
        public String toString() {
            return "SetBigConfigRequest{" +
                    "did='" + did + '\'' +
                    ", module='" + module + '\'' +
                    ", key='" + key + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    public static class GetBigSettingRequest {


        /**
         * module : body_thermometer
         * key : sampleDuration
         * update_time : 0
         */

        public String did;
        public String module;
        public String key;
        @SerializedName("update_time")
        public long updateTime;

        public GetBigSettingRequest(String did, String module, String key, long updateTime) {
            this.did = did;
            this.module = module;
            this.key = key;
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            // Prints updateTime under the label update_time, matching its JSON name.
            return "GetBigSettingRequest{" +
                    "did='" + did + '\'' +
                    ", module='" + module + '\'' +
                    ", key='" + key + '\'' +
                    ", update_time=" + updateTime +
                    '}';
        }
    }

    public static class DeleteSettingRequest {

        /**
         * Sets only did and module. keys stays null until a caller assigns a list to it directly.
         */
        public DeleteSettingRequest(String did, String module) {
            this.did = did;
            this.module = module;
        }

        /**
         * module : body_thermometer
         * keys : ["sampleInterval","sampleDuration"]
         */

        public String did;
        public String module;
        public List<String> keys;


    }

}
