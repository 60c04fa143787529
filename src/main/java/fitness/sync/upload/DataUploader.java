/*
 * Takes an assembled fitness file for a device, uploads it to the server through ServerUploader,
 * then keeps or deletes the stored copy and reports the sync state to DeviceSyncManager. New files
 * enter through onFileReady, and stored files are re-sent through uploadData, which reads the file
 * on uploadExecutor; both paths reach upload. upload runs daily data (dataType 0) one at a time on
 * blockingExecutor and starts other types at once. A successful or parse-error result goes to
 * scheduleSave, and any other result or an error goes to handleUploadResult. All file reads,
 * writes and deletes run on the shared single-thread uploadExecutor.
 */
package fitness.sync.upload;

import android.content.Context;

import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wear.common.fitness.data.FdsFileHeader;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.fitness.sync.uploader.data.SyncResult;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import m4.l.m.e.sync.DeviceSyncManager;
import m4.l.m.e.e.status.UploadDataType;
import app.fitness.uploader.ServerUploader;

public class DataUploader {
    private static final String TAG = "FitnessDataUploader";
    /**
     * Static, so one thread serves every instance, and each file read, write and delete queued
     * here runs in submission order.
     */
    private static ExecutorService uploadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Also static and single-threaded; it runs uploadBlocking, whose latch wait keeps the next
     * daily upload from starting until the previous one has a result or an error.
     */
    private static ExecutorService blockingExecutor = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String deviceId;
    /**
     * Collects the subscription of every upload started here, handed over in onSubscribe.
     */
    private final CompositeDisposable disposables;

    public DataUploader(String deviceId) {
        this.deviceId = deviceId;
        // File operations use the application-wide instance from WearableApplication, so the
        // uploader keeps no caller's context.
        this.context = WearableApplication.getInstance();
        this.disposables = new CompositeDisposable();
    }

    /**
     * Deletes the stored copy of the file for this query, queued on uploadExecutor; the caller
     * does not wait for it.
     */
    private void saveAsync(Context context, String did, FdsQuery fdsQuery) {
        uploadExecutor.submit(() -> {
            FitnessFileUtils.deleteFitnessFile(context, did, fdsQuery);
        });
    }

    /**
     * Reports through DeviceSyncManager.onFitnessDataResult: handleUploadResult passes
     * STATE_COMPLETE, and uploadData passes 1 when the file cannot be read.
     */
    private void markSyncStatus(String did, FdsQuery fdsQuery, @UploadDataType int dataType) {
        DeviceSyncManager.getInstance().onFitnessDataResult(did, fdsQuery, dataType);
    }

    /**
     * onDone runs on each result and on error, and it runs before the follow-up save or delete is
     * queued, so a waiting daily upload is released first.
     */
    private void uploadToServer(String did, FdsQuery fdsQuery, byte[] data, Runnable onDone) {
        ServerUploader.upload(did, fdsQuery, data)
                .subscribe(new Observer<SyncResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(SyncResult result) {
                        FitnessLogger.logInfo(TAG, "syncToServer: " + result + " (" + fdsQuery + ")");
                        if (onDone != null) {
                            onDone.run();
                        }
                        // A data parse error takes the same path as success, so the file goes
                        // through scheduleSave rather than handleUploadResult.
                        if (result.isSuccess || result.isDataParseError) {
                            scheduleSave(context, did, fdsQuery);
                        } else {
                            handleUploadResult(context, did, fdsQuery, data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logError(TAG, "syncToServer", e);
                        if (onDone != null) {
                            onDone.run();
                        }
                        // An error is handled the same way as a failed result.
                        handleUploadResult(context, did, fdsQuery, data);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Decides whether the bytes of a failed upload are written back to storage by
     * handleUploadResult.
     */
    private boolean needsResync(FdsQuery fdsQuery) {
        // For sport data or daily type 31, the file is kept only when the file type is 1.
        if (fdsQuery.dataType == 1 || fdsQuery.dailyType == 31) {
            if (fdsQuery.fileType == 1) {
                return true;
            }
        } else {
            // fdsQuery.timeZone is scaled by QUARTER_HOUR_MILLIS and must equal the device offset
            // at the record time (timeStamp is in seconds); only then is the record's day compared
            // with today, and a record from another day returns true.
            long timeZoneMillis = FitnessFileUtils.QUARTER_HOUR_MILLIS * fdsQuery.timeZone;
            long offset = FitnessFileUtils.getTimeZoneOffset(TimeUnit.SECONDS.toMillis(fdsQuery.timeStamp));
            if (timeZoneMillis == offset) {
                Calendar calendar = Calendar.getInstance();
                Calendar other = Calendar.getInstance();
                other.setTimeInMillis(TimeUnit.SECONDS.toMillis(fdsQuery.timeStamp));
                return !FitnessFileUtils.isSameDay(calendar, other);
            }
            // A differing zone is logged and falls through to false, so the bytes are not saved.
            FitnessLogger.logInfo(TAG, "inconsistent timeZone " + fdsQuery);
        }
        return false;
    }

    /**
     * Writes the file back and marks it partial only when needsResync allows it, then reports
     * completion to DeviceSyncManager in every case.
     */
    private void handleUploadResult(Context context, String did, FdsQuery fdsQuery, byte[] data) {
        if (needsResync(fdsQuery)) {
            saveAndMark(context, did, fdsQuery, data);
        }
        markSyncStatus(did, fdsQuery, UploadDataType.STATE_COMPLETE);
    }

    /**
     * Unlike markSyncStatus, this reports through DeviceSyncManager.handleDataSaved.
     */
    private void recordSyncStatus(String did, FdsQuery fdsQuery, @UploadDataType int dataType) {
         DeviceSyncManager.getInstance().handleDataSaved(did, fdsQuery, dataType);
    }

    // 阻塞等待上传完成
    private void uploadBlocking(String did, FdsQuery fdsQuery, byte[] data) {
        // The latch is released by onDone inside uploadToServer, so this blockingExecutor thread
        // stays blocked until a result or an error arrives.
        final CountDownLatch latch = new CountDownLatch(1);
        FitnessLogger.logInfo(TAG, "blockingSyncToServer: " + " (" + fdsQuery + ")");
        uploadToServer(did, fdsQuery, data, latch::countDown);
        try {
            latch.await();
        } catch (Exception ex) {
            // An interrupted wait is logged and the method returns, which lets the next queued
            // daily upload start.
            FitnessLogger.logError(TAG, "latch ", ex);
        }
    }

    private void scheduleSave(Context context, String did, FdsQuery fdsQuery) {
        // The stored file is deleted only for daily data or file type 1. Completion is recorded
        // either way.
        if (fdsQuery.dataType == 0 || fdsQuery.fileType == 1) {
            saveAsync(context, did, fdsQuery);
        }
        recordSyncStatus(did, fdsQuery, UploadDataType.STATE_COMPLETE);
    }

    /**
     * Writes the bytes on uploadExecutor and records STATE_PARTIAL only if the write succeeds; a
     * failed write leaves the status unchanged.
     */
    private void saveAndMark(Context context, String did, FdsQuery fdsQuery, byte[] data) {
        uploadExecutor.submit(() -> {
            if (FitnessFileUtils.saveFitnessFile(context, did, fdsQuery, data)) {
                // 保存成功后更新状态
                recordSyncStatus(did, fdsQuery, UploadDataType.STATE_PARTIAL);
            }
        });
    }

    private void upload(String did, FdsQuery fdsQuery, byte[] data) {
        // Daily data uploads run one at a time, each waiting on blockingExecutor for the previous
        // one to finish. Other uploads start at once and can overlap.
        if (fdsQuery.dataType == 0) {
            blockingExecutor.execute(() -> {
                uploadBlocking(did, fdsQuery, data);
            });
        } else {
            // onDone is null here because no thread waits on these uploads.
            uploadToServer(did, fdsQuery, data, null);
        }
    }

    /**
     * When FitnessFileUtils.isFileObsolete reports true, a copy is saved and marked partial before
     * the upload starts; the upload itself runs either way.
     */
    private void uploadIfNeeded(Context context, String did, FdsQuery fdsQuery, byte[] data) {
        if (FitnessFileUtils.isFileObsolete(fdsQuery)) {
            saveAndMark(context, did, fdsQuery, data);
        }
    }

    /**
     * Called with the header built from the query as data, and with that header followed by the
     * body as fdsContent.
     */
    public void onFileReady(FdsQuery fdsQuery, FdsFileHeader data, byte[] fdsContent) {
        final String did = deviceId;
        // Null content, a missing header, or content exactly as long as the header carries no body
        // and is recorded complete without upload; for example, a transfer with only the 7 query
        // bytes yields header bytes alone from concatHeader and ends here.
        if (fdsContent == null || data == null || data.toBytes() == null || fdsContent.length == data.toBytes().length) {
            FitnessLogger.logInfo(TAG, "empty fitness file: ("  + fdsQuery + ")");
            this.recordSyncStatus(did, fdsQuery, UploadDataType.STATE_COMPLETE);
            return;
        }

        uploadIfNeeded(context, did, fdsQuery, fdsContent);
        upload(did, fdsQuery, fdsContent);
    }

    /**
     * Re-sends a stored file; the read runs on uploadExecutor, so it comes after any save or
     * delete queued earlier.
     */
    public void uploadData(String did, FdsQuery fdsQuery) {
        uploadExecutor.submit(() -> {
            byte[] content = FitnessFileUtils.readFitnessFile(context, did, fdsQuery);
            if (content != null) {
                upload(did, fdsQuery, content);
            } else {
                // A missing file reports 1, the value of STATE_PARTIAL, to onFitnessDataResult.
                markSyncStatus(did, fdsQuery, 1);
            }
        });
    }
}
