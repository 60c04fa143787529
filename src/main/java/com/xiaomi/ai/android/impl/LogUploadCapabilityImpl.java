/*
 * Uploads SDK log text and log files to the log-upload server over OkHttp, with a per-day cap on
 * uploads over cellular data and a persistent retry cache. sendData gzips the log, Base64-encodes
 * it into a JSON request and posts it asynchronously with the engine's authorization. When there
 * is no authorization or the upload fails, codes other than 3 and 4 are appended to the
 * "log_cache" array in StorageCapability. uploadCachedLogs drains that array oldest-first as codes
 * 3 and 4, which are never re-cached. uploadFile sends a whole file synchronously, rate-limited by
 * a stored timestamp. Every storage access locks the class object, so all instances share one
 * lock.
 */
package com.xiaomi.ai.android.impl;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.android.capability.LogUploadCapability;
import com.xiaomi.ai.android.capability.StorageCapability;
import com.xiaomi.ai.android.core.Engine;
import com.xiaomi.ai.android.utils.NetworkUtils;
import com.xiaomi.ai.api.Network;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.core.ServerUrlBuilder;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.transport.HttpInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogUploadCapabilityImpl extends LogUploadCapability {

    /**
     * Shared by the asynchronous sendData calls and the blocking uploadFile call; only the connect
     * timeout is configured here.
     */
    private OkHttpClient httpClient;
    /**
     * Count of successful cellular uploads for the current day as last read from storage; it is
     * reloaded before every check because other instances write the same key.
     */
    private int uploadTimes;
    /**
     * Seconds since the epoch of the last successful file upload; 0 until a stored value is
     * loaded, so the first upload always passes the interval check.
     */
    private long lastUploadFileTime = 0;

    /**
     * The config value is read as seconds, and the upload counter is primed from storage at
     * construction.
     */
    public LogUploadCapabilityImpl(Engine engine) {
        super(engine);
        this.httpClient =
                new OkHttpClient.Builder()
                        .addInterceptor(new HttpInterceptor())
                        .connectTimeout(engine.getConfig().getInt("connection.connect_timeout"), TimeUnit.SECONDS)
                        .build();
        loadUploadTimes();
    }

    /**
     * Each live code and its cached-resend code (1 and 3, 2 and 4) map to the same server type, so
     * the server cannot tell a resend from a first send; the result fills both fileType and
     * refText.
     */
    private String getFileType(int type) {
        switch (type) {
            case 1:
            case 3:
                return "aivs.sdk.log.upload.log";
            case 2:
            case 4:
                return "aivs.sdk.log.upload.network_detect";
            default:
                return "unknown";
        }
    }

    /**
     * Reads the whole file using available() as its length and gzips it; returns null if that
     * length exceeds size or any exception occurs, e.g. with size 1048576 a 2 MB file yields null.
     */
    public static String compressFileToBase64(String path, int size) {
        FileInputStream zipFileInput = null;
        String result = null;
        try {
            File file = new File(path);
            zipFileInput = new FileInputStream(file);
            if (zipFileInput.available() > size) {
                Logger.e("LogUploadCapabilityImpl", "uploadFile file too large");
                return null;
            }
            byte[] buf = new byte[zipFileInput.available()];
            zipFileInput.read(buf);
            ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipODS = new GZIPOutputStream(byteOutputStream);
            gzipODS.write(buf);
            // Closing the gzip stream writes the trailer; reading the buffer before this would
            // give an incomplete gzip body.
            gzipODS.close();
            // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP drops line breaks, so
            // the value is one unbroken token inside the JSON field.
            result =
                    Base64.encodeToString(
                            byteOutputStream.toByteArray(), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("LogUploadCapabilityImpl", "uploadFile fiel->base64 error" + e);
        } finally {
            if (zipFileInput != null) {
                try {
                    zipFileInput.close();
                } catch (IOException e2) {
                    Logger.e("LogUploadCapabilityImpl", "in close error" + e2);
                }
            }
        }
        return result;
    }

    /**
     * Skips when caching is disabled or there is no authorization; without auth, sendData silently
     * drops codes 3 and 4, so draining then would empty the cache without sending anything.
     */
    private void uploadCachedLogs() {
        if (!engine.getConfig().getBoolean("logupload.file_cache_enable")) {
            return;
        }
        if (TextUtils.isEmpty(engine.getAuthorization())) {
            return;
        }
        loadUploadTimes();
        // On cellular this is the remaining daily quota, e.g. limit 10 and uploadTimes 7 gives 3
        // entries; on a network that is neither cellular nor Wi-Fi it stays 0 and nothing is sent.
        int count =
                NetworkUtils.getNetworkType(engine.getContext()) == Network.NetworkType.DATA
                        && uploadTimes < engine.getConfig().getInt("logupload.cellular_limit_num")
                        ? engine.getConfig().getInt("logupload.cellular_limit_num") - uploadTimes
                        : 0;
        // if WIFI, upload all
        if (NetworkUtils.getNetworkType(engine.getContext()) == Network.NetworkType.WIFI) {
            count = Integer.MAX_VALUE;
        }
        // The lock covers read, drain and write-back so a concurrent saveLogToCache cannot be
        // overwritten; sendData only enqueues, so no network wait happens while it is held.
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage != null) {
                String jsonExHints = storage.readKeyValue("log_cache");
                if (!TextUtils.isEmpty(jsonExHints)) {
                    try {
                        ObjectMapper objectMapper = APIUtils.getObjectMapper();
                        ArrayNode array = (ArrayNode) objectMapper.readTree(jsonExHints);
                        Logger.i("LogUploadCapabilityImpl", "doCheckCachedLog: local size=" + array.size());
                        // Stops at the quota, at an empty array, or when sendData returns false,
                        // which happens only once the cellular limit is exceeded.
                        for (int i = 0; i < count && array.size() > 0; i++) {
                            // Index 0 is the oldest entry because saveLogToCache appends at the
                            // end; once the array is written back, a removed entry is gone even if
                            // its asynchronous resend later fails.
                            JsonNode obj = array.remove(0);
                            boolean res =
                                    sendData(
                                            obj.get("type").asInt() == 1 ? 3 : 4,
                                            obj.get("id").asText(),
                                            obj.get("log").asText());
                            if (!res) {
                                break;
                            }
                        }
                        // The remaining entries are written back even when the loop stopped early,
                        // so unsent logs stay queued.
                        storage.writeKeyValue("log_cache", array.toString());
                    } catch (IOException e) {
                        Logger.e("LogUploadCapabilityImpl", Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Called only after a successful upload; it also clears the "log_upload_file_name" key before
     * removing the file itself.
     */
    private void deleteUploadFile(String filePath) {
        Logger.d("LogUploadCapabilityImpl", "uploadFile deleteFile:" + filePath);
        StorageCapability storage = engine.getCapability(StorageCapability.class);
        if (storage != null) {
            storage.removeKeyValue("log_upload_file_name");
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns null for null or empty input; on an IOException it logs and still returns the
     * buffer's current contents.
     */
    private static byte[] gzipCompress(String data, String charsetName) {
        if (data == null || data.length() == 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data.getBytes(charsetName));
            gzip.close();
        } catch (IOException e) {
            Logger.e("gzip compress error.", e.getMessage());
        }
        return out.toByteArray();
    }

    /**
     * A null from gzipCompress passes through as null instead of an encoded string.
     */
    private static String compressToBase64(String data, String charsetName) {
        byte[] outData = gzipCompress(data, charsetName);
        return outData == null ? null : Base64.encodeToString(outData, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private void incrementUploadTimes() {
        addUploadTimes(1);
    }

    /**
     * Reloads first so the increment builds on the latest stored count; the stored object then
     * holds only today's key, so counts for earlier days are discarded, and after a day change the
     * count restarts from times.
     */
    private void addUploadTimes(int times) {
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage == null) {
                Logger.e("LogUploadCapabilityImpl", "addUploadTimes: StorageCapability not register");
                return;
            }
            // Locale.US keeps the digits ASCII so this key matches the one loadUploadTimes looks
            // up whatever the device locale.
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
            loadUploadTimes();
            this.uploadTimes += times;
            ObjectNode jsonNode = new ObjectMapper().createObjectNode();
            jsonNode.put(dateStr, this.uploadTimes);
            storage.writeKeyValue("log_upload_times", jsonNode.toString());
            Logger.d("LogUploadCapabilityImpl", "addUploadTimes:" + this.uploadTimes + " at " + dateStr);
        }
    }

    /**
     * Keeps a bounded first-in, first-out queue of failed or unauthorized uploads; a stored value
     * that fails to parse is deleted and replaced with a fresh array.
     */
    private void saveLogToCache(int type, String id, String log) {
        if (!engine.getConfig().getBoolean("logupload.file_cache_enable")) {
            return;
        }
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage != null) {
                ArrayNode array = null;
                String jsonExHints = storage.readKeyValue("log_cache");
                if (!TextUtils.isEmpty(jsonExHints)) {
                    try {
                        ObjectMapper objectMapper = APIUtils.getObjectMapper();
                        array = (ArrayNode) objectMapper.readTree(jsonExHints);
                    } catch (IOException e) {
                        storage.removeKeyValue("log_cache");
                        Logger.e("LogUploadCapabilityImpl", Log.getStackTraceString(e));
                    }
                }
                if (array == null) {
                    array = APIUtils.getObjectMapper().createArrayNode();
                }
                int maxCount = engine.getConfig().getInt("logupload.file_cache_max_num");
                // Only one entry is dropped per save, which keeps the queue at the maximum once it
                // is full.
                if (array.size() >= maxCount) {
                    Logger.w(
                            "LogUploadCapabilityImpl",
                            "save: remove old log " + (Object) array.remove(0));
                }
                ObjectNode node = APIUtils.getObjectMapper().createObjectNode();
                node.put("type", type);
                node.put("id", id);
                node.put("log", log);
                array.add(node);
                storage.writeKeyValue("log_cache", array.toString());
                Logger.d("LogUploadCapabilityImpl", "save: " + node);
            } else {
                Logger.e("LogUploadCapabilityImpl", "save: StorageCapability was not registered");
            }
        }
    }

    /**
     * Sets uploadTimes to today's stored count; a missing record, a record without an integer for
     * today, or a parse error gives 0, and a record lacking today's value is deleted. Without
     * StorageCapability the field keeps its previous value.
     */
    private void loadUploadTimes() {
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage == null) {
                Logger.e("LogUploadCapabilityImpl", "loadUploadTimes: StorageCapability not register");
                return;
            }
            // Same date key format as addUploadTimes, so a stored count from another day never
            // matches.
            String dateStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis());
            String datesStr = storage.readKeyValue("log_upload_times");

            try {
                if (!TextUtils.isEmpty(datesStr)) {
                    ObjectMapper objectMapper = APIUtils.getObjectMapper();
                    ObjectNode jsonJsonObject = (ObjectNode) objectMapper.readTree(datesStr);
                    if (jsonJsonObject != null) {
                        JsonNode jsonJsonNode = jsonJsonObject.get(dateStr);
                        if (jsonJsonNode != null && jsonJsonNode.isInt()) {

                            this.uploadTimes = jsonJsonNode.asInt();
                            Logger.d(
                                    "LogUploadCapabilityImpl",
                                    "loadUploadTimes:" + this.uploadTimes + " at " + dateStr);
                            return;
                        } else {
                            // clear
                            storage.removeKeyValue("log_upload_times");
                        }
                    }
                }
            } catch (IOException e) {
                Logger.e("LogUploadCapabilityImpl", Log.getStackTraceString(e));
            }
            this.uploadTimes = 0;
            Logger.d("LogUploadCapabilityImpl", "no loadUploadTimes recorded : at " + dateStr);
        }
    }

    /**
     * Long.valueOf throws on a missing or non-numeric value; that is ignored and
     * lastUploadFileTime keeps its previous value, initially 0.
     */
    private void loadUploadFileTime() {
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage == null) {
                Logger.e(
                        "LogUploadCapabilityImpl", "uploadFile loadUploadTimes: StorageCapability not register");
                return;
            }
            String timeStr = storage.readKeyValue("log_upload_file_time");
            try {
                lastUploadFileTime = Long.valueOf(timeStr);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    private void saveUploadFileTime() {
        synchronized (LogUploadCapabilityImpl.class) {
            StorageCapability storage = engine.getCapability(StorageCapability.class);
            if (storage == null) {
                Logger.e("LogUploadCapabilityImpl", "uploadFile addUploadTimes: StorageCapability not register");
                return;
            }
            // Stored in seconds, the same unit uploadFile subtracts it from.
            lastUploadFileTime = System.currentTimeMillis() / 1000;
            storage.writeKeyValue("log_upload_file_time", String.valueOf(lastUploadFileTime));
            Logger.d("LogUploadCapabilityImpl", "uploadFile addUploadFileTime:" + lastUploadFileTime);
        }
    }

    /**
     * Returns false only when the cellular quota is exceeded; otherwise true whether the log was
     * sent, cached, dropped or empty. The check uses '>' so uploadTimes equal to the limit still
     * lets one send through.
     */
    public boolean sendData(int type, final String id, final String log) {
        loadUploadTimes();
        if (NetworkUtils.getNetworkType(engine.getContext()) == Network.NetworkType.DATA
                && this.uploadTimes > engine.getConfig().getInt("logupload.cellular_limit_num")) {
            Logger.d(
                    "LogUploadCapabilityImpl",
                    "sendData: reach max track time "
                            + engine.getConfig().getInt("logupload.cellular_limit_num")
                            + " in 4g");
            return false;
        }
        // Without authorization nothing is sent; codes 1 and 2 are cached for a later drain and
        // resend codes are discarded.
        final String authorization = engine.getAuthorization();
        if (TextUtils.isEmpty(authorization)) {
            // types 3 and 4 are never cached
            if (type == 3 || type == 4) {
                return true;
            }
            saveLogToCache(type, id, log);
            return true;
        }
        // An empty log sends nothing and still reports true.
        if (!TextUtils.isEmpty(log)) {
            String url = new ServerUrlBuilder(engine.getConfig()).getLogUploadUrl();
            ObjectNode jsonRequest = APIUtils.getObjectMapper().createObjectNode();
            jsonRequest
                    .put("fileType", getFileType(type))
                    .put("file", compressToBase64(log, "utf-8"))
                    .put("extra", id)
                    .put("appId", engine.getConfig().getString("auth.client_id"))
                    .put("deviceId", engine.getCore().getClientInfo().getDeviceId().get())
                    .put("refText", getFileType(type));

            RequestBody requestBody =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());
            Request request =
                    new Request.Builder().url(url).addHeader("Authorization", authorization).post(requestBody).build();

            // enqueue returns immediately, so the true returned below says nothing about delivery;
            // the outcome is handled in the callbacks on OkHttp's thread.
            httpClient.newCall(request)
                    .enqueue(
                            new Callback() {

                                // A network error drops resend codes and caches the original codes
                                // for the next uploadCachedLogs.
                                @Override
                                public void onFailure(
                                        Call call, IOException e) {
                                    Logger.d("LogUploadCapabilityImpl", "upload failure " + e.getMessage());
                                    if (type == 3 || type == 4) {
                                        return;
                                    }
                                    saveLogToCache(type, id, log);
                                }

                                @Override
                                public void onResponse(
                                        Call call, Response r)
                                        throws IOException {
                                    // string() consumes the body, so the text is read once here
                                    // and reused for logging.
                                    String result =
                                            String.format(
                                                    Locale.US,
                                                    "%d %s\n%s",
                                                    r.code(),
                                                    r.message(),
                                                    r.body().string());
                                    if (r.isSuccessful()) {
                                        Logger.d("LogUploadCapabilityImpl", "upload success:" + result);
                                        // Quota is charged only for successful uploads, and the
                                        // network type is checked when the response arrives, not
                                        // when the request was made.
                                        if (NetworkUtils.getNetworkType(engine.getContext()) == Network.NetworkType.DATA) {
                                            // on mobile data, increase upload times
                                            incrementUploadTimes();
                                        }
                                    } else {

                                        // A non-2xx answer is treated like a network failure:
                                        // resends are dropped and originals are cached.
                                        Logger.e("LogUploadCapabilityImpl", "upload failed:" + result);
                                        if (type == 3 || type == 4) {
                                            return;
                                        }
                                        saveLogToCache(type, id, log);
                                    }
                                }
                            });
        }
        return true;
    }

    @Override
    public boolean onCheckCachedLog() {
        uploadCachedLogs();
        return true;
    }

    /**
     * The sendData result, including the quota refusal, is not passed on; this always reports
     * true.
     */
    @Override
    public boolean onUploadLog(final int type, final String id, final String log) {
        sendData(type, id, log);
        return true;
    }

    /**
     * Blocks on execute, so the caller must not be a thread that cannot wait on network I/O.
     * Returns false with no network, inside the upload interval, or when the file cannot be read
     * or is too large.
     */
    @Override
    public boolean uploadFile(String path) {
        if (!NetworkUtils.isNetworkAvailable(engine.getContext())) {
            Logger.w("LogUploadCapabilityImpl", "uploadFile fail: no net  ");
            return false;
        }
        loadUploadFileTime();
        // Both sides are in seconds, e.g. an interval of 3600 with the last upload 1800 s ago
        // refuses the upload.
        if (System.currentTimeMillis() / 1000 - lastUploadFileTime
                < engine.getConfig().getInt("logupload.file_upload_internal")) {
            Logger.w(
                    "LogUploadCapabilityImpl",
                    "uploadFile fail:  wait more" + engine.getConfig().getInt("logupload.file_upload_internal"));
            return false;
        }
        String fileStr =
                compressFileToBase64(path, engine.getConfig().getInt("logupload.file_upload_max_size"));
        if (TextUtils.isEmpty(fileStr)) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            Logger.w("LogUploadCapabilityImpl", "uploadFile fail:  file empty");
            return false;
        }
        // The device id plus the current millisecond time goes into the extra field to tag this
        // upload.
        String traceId = engine.getCore().getClientInfo().getDeviceId().get() + "-" + System.currentTimeMillis();
        String url = new ServerUrlBuilder(engine.getConfig()).getLogUploadUrl();
        ObjectNode jsonRequest = APIUtils.getObjectMapper().createObjectNode();

        jsonRequest
                .put("fileType", getFileType(1))
                .put("file", fileStr)
                .put("extra", traceId)
                .put("appId", engine.getConfig().getString("auth.client_id"))
                .put("deviceId", engine.getCore().getClientInfo().getDeviceId().get())
                .put("refText", getFileType(1));

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonRequest.toString());

        Request request =
                new Request.Builder()
                        .url(url)
                        .addHeader("Authorization", engine.getAuthorization())
                        .post(requestBody)
                        .build();

        try {
            Response response = httpClient.newCall(request).execute();

            // The upload time is saved before deleting, so a delete error still counts as a
            // success and cannot trigger an immediate re-upload.
            if (response != null && response.isSuccessful()) {
                saveUploadFileTime();
                try {
                    deleteUploadFile(path); // delete
                } catch (Exception e) {
                    Logger.w("LogUploadCapabilityImpl", "uploadFile deleteFile error " + e);
                }
                return true;
            }
            Logger.w(
                    "LogUploadCapabilityImpl",
                    "uploadFile net fail  response" + (response == null ? "null" : response.toString()));
            return false;
        } catch (IOException e) {
            Logger.e("LogUploadCapabilityImpl", "uploadFile send file error " + e);
            return false;
        }
    }
}
