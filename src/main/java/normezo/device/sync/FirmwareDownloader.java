/*
 * Downloads OTA files for a device into a per-model folder under the download directory, one file
 * per MD5. parseUpgradeResult turns a server upgrade result into FirmwareItem entries; download
 * then fetches one item as a Flowable of percent progress. It reuses a file whose MD5 already
 * matches, can resume with an HTTP Range request, and checks the MD5 before completing.
 */
package normezo.device.sync;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.common.util.FileUtils;
import com.xiaomi.hm.health.bt.sdk.fw.FwType;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;

public class FirmwareDownloader {
    public static final String TAG = "|NORMEZO|OTA|";
    /**
     * Filled only by parseUpgradeResult and never cleared, so repeated calls append the same items
     * again; getFiles returns this same list.
     */
    private List<FirmwareItem> files = new ArrayList<>();
    private NormezoWearDevice device;

    public FirmwareDownloader(NormezoWearDevice device) {
        this.device = device;
    }

    private long contentLength(Response response) {
        // -1 when there is no HEAD response, which isRangeSupported already treats as no range
        // support.
        return response != null ? HttpHeaders.contentLength(response) : -1;
    }

    private File targetFile(String md5) {
        // The folder is created on demand; files are named by MD5, so items with equal MD5 share
        // one path.
        final File f = new File(FileUtil.getStorageDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + device.getModel());
        if (!f.exists()) {
            f.mkdirs();
        }
        return new File(f, md5);
    }

    private Response requestHead(String url) {
        // A new client per call; only a successful HEAD response is returned, while a failure
        // status or an exception yields null.
        OkHttpClient client = new OkHttpClient.Builder().build();
        Request request = new Request.Builder()
                .url(url)
                .head()
                .build();
        try {
            final Response response = client.newCall(request).execute();
            LogUtils2.logInfo(TAG, "download requestHead:" + response);
            if (response.isSuccessful()) {
                return response;
            }
        } catch (Exception e) {
            LogUtils2.logInfo(TAG, e);
        }
        return null;
    }

    private boolean isRangeSupported(Response response) {
        if (response != null) {
            return "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));
        }
        return false;
    }

    /**
     * execute() blocks and create() runs on the subscribing thread, so subscribe on a background
     * scheduler; only delivery moves to the main thread.
     */
    public Flowable<Integer> download(FirmwareItem item) {
        final String url = item.url;
        final String md5 = item.md5;
        final File file = targetFile(md5);
        // The path is stored when the Flowable is built, before subscription, even if the download
        // later fails.
        item.filePath = file.getAbsolutePath();
        return Flowable.<Integer>create(emitter -> {
            emitter.onNext(0);
            // A cached file counts only when md5 is non-empty and matches ignoring case; then 100
            // is emitted and no request is made.
            if (file.exists() && !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(FileUtils.md5OfFile(file))) {
                emitter.onNext(100);
                emitter.onComplete();
                return;
            }
            if (file.exists()) {
                file.delete();
            }
            final File temp = new File(file.getParentFile(), file.getName());
            long contentPosition = 0L;
            try {
                if (temp.exists()) {
                    contentPosition = temp.length();
                    // Resume only if the HEAD response offers byte ranges and the partial data is
                    // shorter than the full length: 4000 of 10000 bytes sends "bytes=4000-", while
                    // 10000 of 10000 restarts at 0.
                    if (contentPosition > 0) {
                        final Response head = requestHead(url);
                        if (!isRangeSupported(head) || contentPosition >= contentLength(head)) {
                            contentPosition = 0L;
                        }
                    }
                } else {
                    contentPosition = 0L;
                }
                final OkHttpClient client = new OkHttpClient.Builder().build();
                final Request.Builder builder = new Request.Builder()
                        .url(url);
                if (contentPosition > 0) {
                    builder.addHeader("Range", "bytes=" + contentPosition + '-');
                }
                final Response response = client.newCall(builder.build()).execute();
                LogUtils2.logInfo(TAG, "download request:" + response);
                if (!response.isSuccessful() || response.body() == null) {
                    if (!emitter.isCancelled()) {
                        emitter.onError(new Exception("response failure"));
                    }
                    return;
                }
                // 如果返回码不是206，则不支持分段
                if (response.code() != 206) {
                    contentPosition = 0L;
                }
                boolean append = true;
                // Append only when resuming, otherwise the file is overwritten from the start.
                if (contentPosition == 0L) {
                    append = false;
                }
                OutputStream os = new FileOutputStream(temp, append);
                final int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];
                int len;
                // Example: resuming at 4000 with a 6000-byte body gives total 10000; after one
                // more 1024-byte read progress is 5024*100/10000 = 50.
                final long total = contentPosition + response.body().contentLength();
                try {
                    while ((len = response.body().byteStream().read(buffer)) != -1) {
                        // Cancellation is checked per buffer and ends without onError or
                        // onComplete; the finally block still closes both streams.
                        if (emitter.isCancelled()) {
                            return;
                        }
                        os.write(buffer, 0, len);
                        contentPosition += len;
                        final int progress = (int) (contentPosition * 100.f / total);
                        LogUtils2.logInfo(TAG, "download progress:" + progress);
                        emitter.onNext(progress);
                    }

                    // An empty md5 skips the check; a mismatch deletes the downloaded data and
                    // signals an error.
                    if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(FileUtils.md5OfFile(temp))) {
                        temp.delete();
                        LogUtils2.logInfo(TAG, "download fail md5 error.");
                        if (!emitter.isCancelled()) {
                            emitter.onError(new Exception("download fail md5 error"));
                        }
                        return;
                    }

                    temp.renameTo(file);
                    LogUtils2.logInfo(TAG, "download success");
                    emitter.onComplete();

                } finally {
                    // Close failures are only printed, so they never reach the emitter.
                    try {
                        os.close();
                        response.body().byteStream().close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                // Network and I/O exceptions go to onError unless the subscriber has cancelled.
                LogUtils2.logInfo(TAG, e);
                if (!emitter.isCancelled()) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST).observeOn(AndroidSchedulers.mainThread());
    }

    public List<FirmwareItem> getFiles() {
        return files;
    }

    public void parseUpgradeResult(final NormeZoModel.OtaUpgradeResult result) {
        // Each of the five kinds is added only when its version, md5 and url are all non-null, in
        // the fixed order font, firmware, GPS, resource, base resource.
        if (result.fontVersion != null && result.fontMd5 != null && result.fontUrl != null) {
            final FirmwareItem item = new FirmwareItem(FwType.FONT,
                    result.fontUrl,
                    result.fontMd5,
                    result.fontVersion);
            files.add(item);
        }
        if (result.firmwareVersion != null && result.firmwareMd5 != null && result.firmwareUrl != null) {
            final FirmwareItem item = new FirmwareItem(FwType.FIRMWARE,
                    result.firmwareUrl,
                    result.firmwareMd5,
                    result.firmwareVersion);
            files.add(item);
        }
        if (result.gpsVersion != null && result.gpsUrl != null && result.gpsMd5 != null) {
            final FirmwareItem item = new FirmwareItem(FwType.FIRMWARE_GPS,
                    result.gpsUrl,
                    result.gpsMd5,
                    result.gpsVersion);
            files.add(item);
        }
        if (result.resourceVersion != null && result.resourceUrl != null && result.resourceMd5 != null) {
            final FirmwareItem item = new FirmwareItem(FwType.RESOURCE_COMPRESS,
                    result.resourceUrl,
                    result.resourceMd5,
                    result.resourceVersion);
            files.add(item);
        }
        if (result.baseResourceVersion != null && result.baseResourceUrl != null && result.baseResourceMd5 != null) {
            final FirmwareItem item = new FirmwareItem(FwType.RESOURCE_BASE,
                    result.baseResourceUrl,
                    result.baseResourceMd5,
                    result.baseResourceVersion);
            files.add(item);
        }
    }
}
