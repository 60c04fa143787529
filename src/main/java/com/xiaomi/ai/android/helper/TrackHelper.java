/*
 * Batches tracking logs as JSON and posts them to a tracking endpoint, keeping batches that could
 * not be sent in shared preferences for later. postTrackData turns a log into a JSON node and
 * hands it to postTrackNode, which adds it to an in-memory array and then either waits for more,
 * arming a delayed flush, or sends the whole array asynchronously. Batches that fail or cannot be
 * sent go to saveTrackData, and loadLocalTrackData replays them at construction and after each
 * successful post. A per-day count of successful posts on mobile data caps sending on that
 * network.
 */
package com.xiaomi.ai.android.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.android.utils.NetworkUtils;
import com.xiaomi.ai.android.utils.PreferenceUtils;
import com.xiaomi.ai.api.Network;
import com.xiaomi.ai.api.TrackLogV3;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.core.AivsConfig;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.log.Logger;
import com.xiaomi.ai.transport.HttpInterceptor;
import com.xiaomi.ai.util.TextUtils2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TrackHelper {
    private final static String TAG = "TrackHelper";
    private final static String TRACK_URL_RELEASE = "https://tracker.ai.example/track/v3";
    private final static String TRACK_URL_PREVIEW = "https://tracker-preview.ai.example/track/v3";
    private AivsConfig config;
    private Context context;
    private OkHttpClient httpClient;
    private ScheduledExecutorService scheduler;
    /**
     * Pending delayed flush; it is rescheduled on each waiting add, so the cache flushes
     * checkInterval seconds after the latest node unless a full batch is sent sooner.
     */
    private ScheduledFuture<?> checkTask;
    private int trackTimes; // track 上报次数,每天重新计数
    /**
     * yyyyMMdd string of the day trackTimes belongs to; a different current date resets the count.
     */
    private String trackDate;
    private String authorization;
    /**
     * Seconds before a delayed flush, read from general_track.period_check_interval with a default
     * of 10.
     */
    private int checkInterval;
    /**
     * In-memory batch of nodes not yet sent or stored; it is serialized and emptied as one JSON
     * array when flushed.
     */
    private ArrayNode trackCache;

    public interface OnErrorListener {
        void onError(AivsError error);
    }

    private OnErrorListener errorListener;
    private String trackUrl;

    /**
     * Serializes the log to a JSON string and parses it back into an ObjectNode. Returns null for
     * a null log or any failure; only a JsonProcessingException is reported to the listener, as
     * 40010002.
     */
    private ObjectNode toJsonNode(TrackLogV3.TrackLog log) {
        if (log == null) {
            return null;
        }
        try {
            String finalStr = APIUtils.toJsonString(log);
            ObjectNode node = (ObjectNode) APIUtils.getObjectMapper().readTree(finalStr);
            Logger.d(TAG, "trackLogToString:" + node.toString());
            return node;
        } catch (JsonProcessingException e) {
            if (errorListener != null) {
                errorListener.onError(new AivsError(40010002, "required field not set"));
            }
            Logger.e(TAG, Log.getStackTraceString(e));
            Logger.e(TAG, "convert event_params to string failed");
        } catch (IOException e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Passing null with waitMore false sends whatever is cached, or does nothing when the cache is
     * empty.
     */
    private class PeriodCheckRunnable implements Runnable {

        @Override
        public void run() {
            Logger.d(TAG, "PeriodCheckRunnable ");
            postTrackNode(null, false);
        }
    }

    public TrackHelper(Context context, String authorization, AivsConfig config) {
        this.context = context;
        this.authorization = authorization;
        this.config = config;
        trackCache = APIUtils.getObjectMapper().createArrayNode();
        scheduler = Executors.newScheduledThreadPool(1);
        checkInterval = config.getInt("general_track.period_check_interval", 10);
        if (TextUtils.isEmpty(this.authorization)) {
            Logger.e(TAG, "TrackHelper:authorization is empty");
        }
        // An aivs.env of 0 selects the release endpoint; any other value selects preview.
        boolean isRelease = config.getInt("aivs.env") == 0;
        trackUrl = isRelease ? TRACK_URL_RELEASE : TRACK_URL_PREVIEW;
        Logger.d(TAG, "mTrackUrl:" + trackUrl);
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpInterceptor())
                .connectTimeout(config.getInt("connection.connect_timeout"), TimeUnit.SECONDS)
                .build();
        // Both loads run last because replaying stored data goes through postTrackNode, which
        // needs trackTimes, the URL and the HTTP client already set.
        loadTrackTimes();
        loadLocalTrackData();
    }

    /**
     * Restores today's count from the track_times preference, a JSON object keyed by the date
     * string. A record for another day is removed, and a missing, unreadable or non-integer entry
     * leaves the count at 0.
     */
    private void loadTrackTimes() {
        long time = System.currentTimeMillis();
        String currDate = new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(time);
        trackDate = currDate;
        String trackRecord = PreferenceUtils.getString(context,
                "common_track.xml", "track_times");
        Logger.d(TAG, "trackRecord:" + trackRecord);
        try {
            if (!TextUtils.isEmpty(trackRecord)) {
                ObjectNode node = (ObjectNode) APIUtils.getObjectMapper().readTree(trackRecord);
                if (node != null) {
                    JsonNode jsonNode = node.get(currDate);
                    if (jsonNode != null && jsonNode.isInt()) {
                        trackTimes = jsonNode.asInt();
                        Logger.d(TAG, "load track times:" + trackTimes + " at " + currDate);
                        return;
                    } else {
                        PreferenceUtils.remove(context,
                                "common_track.xml", "track_times");
                    }
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
        trackTimes = 0;
        Logger.d(TAG, "no track times recorded : at " + currDate);
    }

    /**
     * Adds a node to the cache and, unless waiting, sends the whole cache in one asynchronous
     * POST. Returns false when nothing is queued or sent (null node with waitMore, daily limit
     * reached, empty cache, empty authorization) and true otherwise, including when the batch is
     * only stored for lack of network. With waitMore true, sending still starts once the cache
     * reaches the batch size.
     */
    private synchronized boolean postTrackNode(final JsonNode trackNode, boolean waitMore) {
        if (trackNode == null && waitMore) {
            Logger.e(TAG, "postTrackData: track data is empty");
            return false;
        }
        resetTrackTimesIfNewDay(new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(System.currentTimeMillis()));
        int maxTrackTimes = config.getInt("general_track.max_track_times");
        // The limit applies only on mobile data and compares with >, so with a maximum of 5 a
        // count of 5 still posts and 6 blocks; a blocked node is not cached.
        boolean limitEnable = NetworkUtils.getNetworkType(context) == Network.NetworkType.DATA
                && trackTimes > maxTrackTimes;
        if (limitEnable) {
            Logger.d(TAG, "postTrackData: reach max track time " + maxTrackTimes + " in 4g");
            return false;
        }
        if (trackNode != null) {
            Logger.d(TAG, "postTrackData: waitMore=" + waitMore + ", trackData:" + trackNode.toString());
            trackCache.add(trackNode);
        } else {
            Logger.d(TAG, "postTrackData: waitMore=" + waitMore + ", trackData is null");
            if (trackCache.size() == 0) {
                Logger.d(TAG, "postTrackData: no track cache");
                return false;
            }
        }
        // Batch size is capped at 10: a configured 25 becomes 10, while 4 stays 4.
        int maxTrackDataNum = config.getInt("general_track.max_track_data_num");
        if (maxTrackDataNum > 10) {
            maxTrackDataNum = 10;
        }
        if (waitMore && trackCache.size() < maxTrackDataNum) {
            Logger.d(TAG, "postTrackData:wait more track data, " + trackCache.size() + "/" + maxTrackDataNum);
            if (checkTask == null) {
                Logger.d(TAG, "start task");
                checkTask = scheduler.schedule(new PeriodCheckRunnable(), checkInterval, TimeUnit.SECONDS);
            } else {
                Logger.d(TAG, "reset task");
                checkTask.cancel(true);
                checkTask = scheduler.schedule(new PeriodCheckRunnable(), checkInterval, TimeUnit.SECONDS);
            }
            return true;
        }
        // post track data
        Logger.d(TAG, "postTrackData: ready to post, size:" + trackCache.size());
        // The cache is turned into a string and cleared before any sending, so each batch leaves
        // memory once, either in the request or through saveTrackData.
        final String json = trackCache.toString();
        trackCache.removeAll();
        // This flush already covers what the pending task would send, so the task is cancelled.
        if(checkTask != null && !checkTask.isCancelled()){
            Logger.d(TAG, "cancle task");
            checkTask.cancel(true);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Logger.e(TAG, "postTrackData:network is not available");
            saveTrackData(json);
        } else {
            Logger.d(TAG, "postTrackData:" + json);
            if (TextUtils.isEmpty(authorization)) {
                Logger.e(TAG, "postTrackData: mAuthorization is empty");
                saveTrackData(json);
                return false;
            }
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);
            Request request = new Request.Builder()
                    .url(trackUrl)
                    .post(body)
                    .addHeader("Authorization", authorization)
                    .build();
            // Runs on OkHttp's threads; the callbacks work on the captured json string rather than
            // on the cache.
            httpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Logger.e(TAG, "postTrackData: onFailure " + json);
                            if (e != null) {
                                Logger.e(TAG, Log.getStackTraceString(e));
                            }
                            // A transport failure returns the batch to local storage for a later
                            // replay.
                            saveTrackData(json);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            if (response == null) {
                                Logger.d(TAG, "postTrackData: failed");
                                return;
                            }
                            if (response.isSuccessful()) {
                                try {
                                    Logger.d(TAG, "postTrackData: success, code=" + response.code()
                                            + ", msg:" + response.body().string());
                                    // A successful post replays any stored backlog, which goes
                                    // back through postTrackNode in batches.
                                    loadLocalTrackData();
                                } catch (Exception e) {
                                    Logger.e(TAG, Log.getStackTraceString(e));
                                }
                                // 4g时才计数
                                if (NetworkUtils.getNetworkType(context) == Network.NetworkType.DATA) {
                                    // The count grows only after a success, so failed posts on
                                    // mobile data do not use up the daily limit.
                                    saveTrackTimes();
                                } else {
                                    Logger.d(TAG, "postTrackData: not using 4g");
                                }
                            } else {
                                Logger.e(TAG, "postTrackData: failed, code=" + response.code() +
                                        ", msg:" + response.toString());
                                // Only a 401 is handled: with a listener the batch is dropped and
                                // the error reported, without one it is stored; other failing
                                // codes neither store nor report the batch.
                                if (response.code() == 401) {
                                    if (errorListener != null) { // 有回调时不保存追踪数据
                                        errorListener.onError(new AivsError(401, "authorization fail"));
                                    } else {
                                        saveTrackData(json);
                                    }
                                }
                            }
                            try {
                                response.close();
                            } catch (Exception e) {
                                Logger.e(TAG, Log.getStackTraceString(e));
                            }
                        }
                    });
        }
        return true;
    }

    /**
     * Increments today's count, resetting it first if the day changed, and overwrites track_times
     * with a single-entry object, so counts for earlier days are discarded.
     */
    private synchronized void saveTrackTimes() {
        long time = System.currentTimeMillis();
        String currDate = new SimpleDateFormat("yyyyMMdd", Locale.US)
                .format(time);
        resetTrackTimesIfNewDay(currDate);
        trackTimes++;

        ObjectNode node = new ObjectMapper()
                .createObjectNode();
        node.put(currDate, trackTimes);
        PreferenceUtils.putString(context,
                "common_track.xml",
                "track_times",
                node.toString());
        Logger.d(TAG, "addTrackTimes:" + trackTimes + " at " + currDate);
    }

    /**
     * Compares against the stored day string, so the first call after midnight starts the count
     * again from 0.
     */
    private void resetTrackTimesIfNewDay(String currDate) {
        if (!currDate.equals(trackDate)) {
            trackDate = currDate;
            trackTimes = 0;
        }
    }

    /**
     * Takes the stored backlog out of track_info before reposting, so nodes that fail again are
     * stored anew by saveTrackData rather than duplicated. Each node except the last is posted
     * with waitMore true: from an empty cache, 12 nodes with a batch size of 10 send 10, cache 1,
     * then send 2 on the last node. The class lock is shared with saveTrackData.
     */
    private synchronized void loadLocalTrackData() {
        synchronized (TrackHelper.class) {
            String trackInfo = PreferenceUtils.getString(context,
                    "common_track.xml",
                    "track_info");
            if (!TextUtils2.isEmpty(trackInfo)) {
                PreferenceUtils.remove(context,
                        "common_track.xml",
                        "track_info");
                try {
                    ArrayNode dataList =
                            (ArrayNode) APIUtils.getObjectMapper().readTree(trackInfo);
                    if (dataList != null) {
                        Logger.i(TAG, "readLocal: local track data size:" + dataList.size());
                        int index = 0;
                        Iterator<JsonNode> iter = dataList.iterator();
                        while (iter.hasNext()) {
                            JsonNode node = iter.next();
                            Logger.d(TAG, "node:" + node);
                            index++;
                            boolean isWait = index < dataList.size();
                            postTrackNode(node, isWait);
                        }
                    } else {
                        Logger.i(TAG, "readLocal: no cached data");
                    }
                } catch (IOException e) {
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Appends the nodes of a JSON array string to the stored track_info array under the class
     * lock. Stored text that cannot be parsed is discarded; a new string that cannot be parsed
     * adds nothing but the store is still rewritten.
     */
    protected void saveTrackData(String trackDataListStr) {
        if (TextUtils.isEmpty(trackDataListStr)) {
            Logger.w(TAG, "saveTrackData: trackDataListStr is empty");
            return;
        }
        synchronized (TrackHelper.class) {
            final String json = trackDataListStr;
            String trackInfo = PreferenceUtils.getString(context,
                    "common_track.xml",
                    "track_info");
            ArrayNode cacheList = null;
            if (!TextUtils2.isEmpty(trackInfo)) {
                try {
                    cacheList = (ArrayNode) APIUtils
                            .getObjectMapper().readTree(trackInfo);
                } catch (IOException e) {
                    PreferenceUtils.remove(context,
                            "common_track.xml",
                            "track_info");
                    Logger.e(TAG, Log.getStackTraceString(e));
                }
            }
            if (cacheList == null) {
                cacheList = APIUtils.getObjectMapper().createArrayNode();
            }
            int cacheSize = config.getInt(
                    "general_track.max_local_track_num");
            try {
                ArrayNode dataList =
                        (ArrayNode) APIUtils.getObjectMapper().readTree(json);
                Iterator<JsonNode> iter = dataList.iterator();
                while (iter.hasNext()) {
                    JsonNode node = iter.next();
                    cacheList.add(node);
                }
            } catch (IOException e) {
                Logger.e(TAG, Log.getStackTraceString(e));
            }
            // Drops the oldest nodes until fewer than max_local_track_num remain: with a limit of
            // 3, stored 2 plus new 2 gives 4, two are removed and 2 are kept.
            while (cacheList.size() >= cacheSize) {
                JsonNode jsonNode = cacheList.remove(0);
                Logger.w(TAG, "saveTrackData: remove old trackEvent " + jsonNode);
            }
            PreferenceUtils.putString(context,
                    "common_track.xml",
                    "track_info",
                    cacheList.toString());
            Logger.d(TAG, "saveTrackData: " + cacheList.toString());
        }
    }

    /**
     * Empties the whole preferences file, removing both the stored backlog and the daily count
     * record; the in-memory cache and count stay as they are.
     */
    public void clearTrackData() {
        Logger.d(TAG, "clearTrackData");
        PreferenceUtils.clear(context, "common_track.xml");
    }

    /**
     * A log that fails to convert becomes null, which is rejected when waiting and otherwise just
     * flushes the cache.
     */
    public boolean postTrackData(TrackLogV3.TrackLog log, boolean isWait) {
        ObjectNode node = toJsonNode(log);
        return postTrackNode(node, isWait);
    }

    /**
     * Read by later posts; while it is empty, each flush that finds a network stores its batch
     * instead of sending it.
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }
}
