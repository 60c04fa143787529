/*
 * Moves encrypted binary data to and from object storage through per-key URLs that MiioApiHelper
 * returns. Each key joins the URL-safe base64 of a query encoding and of the model string with an
 * underscore. Download requests three key variants in one call and uses the first entry that has
 * an objectKey, while upload requests only one. The chosen entry's objectKey is the AES key:
 * downloads fetch base64 text with a blocking OkHttp GET and decrypt it, and uploads encrypt to
 * base64 and send it as a JSON string body. Both network steps run on the RxJava io scheduler.
 */
package app.fitness.uploader;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.FDSModel;
import com.xiaomi.miot.core.api.model.Request;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.sync.uploader.data.SyncResult;
import com.xiaomi.wearable.fitness.utils.AesCoder;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import app.bridge.MiioApiHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FdsUploader {
    private static final String TAG = "FitnessFDSUploader";

    /**
     * Used for every key part except the model part of the cloud item, which uses NO_WRAP alone.
     * The URL-safe alphabet, with no '=' padding and no line breaks, keeps the encoded parts
     * usable inside a key string.
     */
    private static final int BASE64_FLAGS = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;

    /**
     * The three items are requested together and checked in order: header key, then buildItem key,
     * then cloud key. A lookup falls through to the next one when its entry is missing or its
     * objectKey is empty. On success the stream emits one decrypted byte array.
     */
    public static Observable<byte[]> download(String model, final FdsQuery query) {
        final Request.GenFDSUrl.Item item1 = buildHeaderItem(model, query);
        final Request.GenFDSUrl.Item item2 = buildItem(model, query);
        final Request.GenFDSUrl.Item item3 = buildCloudItem(model, query);
        return genUrls(model, item1, item2, item3)
                .flatMap(new Function<CommonResult<Map<String, FDSModel.Value>>, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(final CommonResult<Map<String, FDSModel.Value>> result) throws Exception {
                        FitnessLogger.logInfo(TAG, "getFDSDownloadUrl: " + result.isSuccess());
                        // A failed result, or one with a null map, becomes an error whose message
                        // is result.toString(), so the subscriber gets onError and never onNext.
                        if (result.isSuccess() && result.result != null) {
                            Map<String, FDSModel.Value> stringValueMap = result.result;

                            FDSModel.Value value = stringValueMap.get(item1.toKey());
                            if (value == null || TextUtils.isEmpty(value.objectKey)) {
                                FitnessLogger.logInfo(TAG, "getFDSDownloadUrl: new value objectKey is null, retry V2 one");
                                value = stringValueMap.get(item2.toKey());
                                if (value == null || TextUtils.isEmpty(value.objectKey)) {
                                    FitnessLogger.logInfo(TAG, "getFDSDownloadUrl: V2 value objectKey is null, retry V1 one");
                                    value = stringValueMap.get(item3.toKey());
                                }
                            }
                            // The value can still be null here, or lack an objectKey, if all three
                            // lookups missed; downloadFile turns both cases into errors.
                            return downloadFile(value);
                        }
                        FitnessLogger.logInfo(TAG, "getFDSDownloadUrl: " + result);
                        return new Observable<byte[]>() {
                            @Override
                            protected void subscribeActual(Observer<? super byte[]> observer) {
                                observer.onError(new Exception(result.toString()));
                            }
                        };
                    }
                });
    }

    /**
     * Only the header-style key is requested here, and it is built the same way as download's
     * first key. Data written here for a model and query is therefore found by download's first
     * lookup for the same pair.
     */
    public static Observable<SyncResult> upload(String model, FdsQuery query, final byte[] sourceData) {
        final Request.GenFDSUrl.Item uploadItem = buildHeaderItem(model, query);
        return genUrl(model, uploadItem)
                .flatMap(new Function<CommonResult<Map<String, FDSModel.Value>>, ObservableSource<SyncResult>>() {
                    @Override
                    public ObservableSource<SyncResult> apply(final CommonResult<Map<String, FDSModel.Value>> result) throws Exception {
                        // A null result is handled here rather than failing. The error branch
                        // below gives a null result a different message from a result that carries
                        // a failure code.
                        boolean success = result != null && result.isSuccess();
                        FitnessLogger.logInfo(TAG, "getFDSUploadUrl: " + success);
                        if (success) {
                            // The entry is looked up by the same item's key; a missing entry gives
                            // null, which uploadFile reports as an error.
                            return uploadFile(result.result.get(uploadItem.toKey()), sourceData);
                        } else {
                            return new Observable<SyncResult>() {
                                @Override
                                protected void subscribeActual(Observer<? super SyncResult> observer) {
                                    observer.onError(result != null ?
                                            new Exception("getFDSUploadUrl code: " + result.code + ", msg: " + result.message) :
                                            new Exception("getFDSUploadUrl: mapCommonResult is null"));
                                }
                            };
                        }
                    }
                });
    }

    /**
     * Upload goes through getFdsUrl with a single item, while download uses genFdsUrl with
     * three.
     */
    private static Observable<CommonResult<Map<String, FDSModel.Value>>> genUrl(String model, Request.GenFDSUrl.Item item) {
        List<Request.GenFDSUrl.Item> list = new ArrayList<>();
        list.add(item);
        // The API takes a list even for one item; callers find entries in the returned map by
        // item.toKey().
        return MiioApiHelper.getFdsUrl(model, list);
    }

    private static Observable<CommonResult<Map<String, FDSModel.Value>>> genUrls(String model, Request.GenFDSUrl.Item... segments) {
        List<Request.GenFDSUrl.Item> list = new ArrayList<>();
        for (Request.GenFDSUrl.Item i : segments) {
            list.add(i);
        }
        // The varargs keep their order in the list, but download does not rely on that order
        // because it looks results up by key.
        return MiioApiHelper.genFdsUrl(model, list);
    }

    // little-endian: 4-byte timestamp, then time zone and flags as one byte each
    private static byte[] packHeader(FdsQuery query) {
        // Six bytes: 4 for the int timestamp and 1 each for timeZone and packFlags(). For example,
        // timestamp 1 is written first as 01 00 00 00.
        ByteBuffer byteBuffer = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(query.timeStamp);
        byteBuffer.put(query.timeZone);
        byteBuffer.put(query.packFlags());
        return byteBuffer.array();
    }

    /**
     * Never throws. Code is 0 when isSuccessful() holds and the HTTP status otherwise, and a transport
     * IOException gives code -1 with the exception message.
     */
    private static CommonResult<String> fetchContent(String url) {
        Call call = get(url);
        CommonResult<String> result = new CommonResult<>();
        try {
            Response resp = call.execute();
            FitnessLogger.logInfo(TAG, "download code: " + resp.code() + ", msg: " + resp.message());
            // A 2xx status maps to 0, and any other status is stored as is (for example, 404 stays
            // 404). The body is read in both cases.
            result.code = resp.isSuccessful() ? 0 : resp.code();
            result.message = resp.message();

            ResponseBody body = resp.body();
            if (body != null) {
                // string() reads the whole body into memory and closes it. It can throw
                // IOException, which the catch below turns into code -1.
                result.result = body.string();
            }
        } catch (IOException e) {
            FitnessLogger.logDebug(TAG, "download", e);
            result.code = -1;
            result.message = e.getMessage();
        }
        return result;
    }

    private static Request.GenFDSUrl.Item buildHeaderItem(String model, FdsQuery query) {
        StringBuilder sb = new StringBuilder();
        // The 6-byte header always encodes to exactly 8 base64 characters, so dropping padding
        // loses nothing here. The model bytes use the platform default charset.
        sb.append(Base64.encodeToString(packHeader(query), BASE64_FLAGS));
        sb.append("_");
        sb.append(Base64.encodeToString(model.getBytes(), BASE64_FLAGS));
        return new Request.GenFDSUrl.Item(query.dataType, sb.toString());
    }

    /**
     * Same shape as buildItem, except that the model part is encoded with NO_WRAP alone, so it
     * keeps the standard alphabet and '=' padding. Download tries this key last.
     */
    private static Request.GenFDSUrl.Item buildCloudItem(String model, FdsQuery query) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64.encodeToString(query.toBytes(), BASE64_FLAGS));
        sb.append("_");
        sb.append(Base64.encodeToString(model.getBytes(), Base64.NO_WRAP));
        return new Request.GenFDSUrl.Item(query.dataType, sb.toString());
    }

    /**
     * Encodes the full query.toBytes() instead of the 6-byte header. Download tries this key
     * second.
     */
    private static Request.GenFDSUrl.Item buildItem(String model, FdsQuery query) {
        StringBuilder sb = new StringBuilder();
        sb.append(Base64.encodeToString(query.toBytes(), BASE64_FLAGS));
        sb.append("_");
        sb.append(Base64.encodeToString(model.getBytes(), BASE64_FLAGS));
        return new Request.GenFDSUrl.Item(query.dataType, sb.toString());
    }

    /**
     * Builds a new OkHttpClient for each request and returns a Call that has not run yet;
     * fetchContent executes it synchronously.
     */
    private static Call get(String url) {
        OkHttpClient httpClient = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).get().build();
        return httpClient.newCall(request);
    }

    /**
     * Does nothing until subscribed, then runs on the io scheduler. It emits the decrypted bytes
     * and completes. It errors when the value is null, when its objectKey is empty, or when the
     * fetch fails or returns an empty body.
     */
    private static Observable<byte[]> downloadFile(final FDSModel.Value fdsValue) {
        return new Observable<byte[]>() {
            @Override
            protected void subscribeActual(Observer<? super byte[]> observer) {
                if (fdsValue == null) {
                    observer.onError(new Exception("download: empty value"));
                } else if (TextUtils.isEmpty(fdsValue.objectKey)) {
                    FitnessLogger.logInfo(TAG, "download objectKey is null");
                    observer.onError(new Exception("download objectKey is null"));
                } else {
                    CommonResult<String> base64Result = fetchContent(fdsValue.url);
                    if (base64Result.isSuccess() && !TextUtils.isEmpty(base64Result.result)) {
                        String base64Data = base64Result.result;
                        AesCoder aesCoder = new AesCoder(fdsValue.objectKey);
                        // The objectKey is the AES key and the fetched body is base64 ciphertext;
                        // the log line below guards a null decrypt result.
                        byte[] rawData = aesCoder.decryptBase64(base64Data);
                        FitnessLogger.logVerbose(TAG, fdsValue.objectName + " download data: " + base64Data + " raw data size: " + (rawData == null ? 0 : rawData.length));
                        observer.onNext(rawData);
                        observer.onComplete();
                    } else {
                        observer.onError(new Exception("download " + base64Result));
                    }
                }
            }
        }.subscribeOn(Schedulers.io());
    }

    /**
     * A non-2xx status still emits SyncResult(false) through onNext; only a transport IOException
     * from execute() reaches onError. A null entry fails before any encryption.
     */
    private static Observable<SyncResult> uploadFile(final FDSModel.Value fdsValue, final byte[] rawData) {
        return new Observable<SyncResult>() {
            @Override
            protected void subscribeActual(Observer<? super SyncResult> observer) {
                if (fdsValue == null) {
                    observer.onError(new Exception("upload: empty value"));
                } else {
                    AesCoder aesCoder = new AesCoder(fdsValue.objectKey);
                    String base64Data = aesCoder.encryptToBase64(rawData);
                    FitnessLogger.logVerbose(TAG, fdsValue.objectName + " upload raw data size: " + rawData.length + " new: " + base64Data);
                    Call call = post(fdsValue.url, fdsValue.method, base64Data);
                    try {
                        Response httpLog = call.execute();
                        FitnessLogger.logInfo(TAG, "upload code: " + httpLog.code() + ", msg: " + httpLog.message());
                        observer.onNext(new SyncResult(httpLog.isSuccessful()));
                        observer.onComplete();
                    } catch (IOException e) {
                        observer.onError(e);
                    }
                }
            }
        }.subscribeOn(Schedulers.io());
    }

    private static Call post(String url, String method, String base64Content) {
        OkHttpClient httpClient = new OkHttpClient();
        // Gson turns the base64 string into a JSON string literal. A null media type means the
        // request carries no Content-Type header.
        RequestBody fileBody = RequestBody.create(null, new com.google.gson.Gson().toJson(base64Content));
        // The HTTP verb comes from the FDS entry. OkHttp rejects a body on GET or HEAD, so the
        // entry must name a method that allows a body.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(method, fileBody);
        return httpClient.newCall(builder.build());
    }
}
