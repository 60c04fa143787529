/*
 * Sends synced fitness data to the matching server call and turns each reply into a SyncResult.
 * upload routes on dataType, and daily data also routes on dailyType. Profile data is parsed and
 * sent as a user profile, sport file type 1 and other daily types go up as base64 through
 * reportData, and other sport file types are stored through FdsUploader. uploadData sends prepared
 * Normezo records through reportData or reportDataLog depending on the record name, and
 * reportSyncSuccess posts a finish marker. Every upload path reports a null server reply as an
 * error.
 */
package app.fitness.uploader;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.miot.core.api.model.BaseResult;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.Request;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.sync.uploader.data.DataIdNames;
import com.xiaomi.wearable.fitness.sync.uploader.data.NormezoDataId;
import com.xiaomi.wearable.fitness.sync.uploader.data.SyncResult;
import com.xiaomi.wearable.fitness.utils.FitnessFileUtils;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import app.bridge.MiioApiHelper;
import app.prefs.UserInfoManager;
import fitness.profile.parser.FitnessProfileParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServerUploader {
    private static final String TAG = "FitnessServerUploader";

    /**
     * Sends one record whose name and value are both sync_data_finish, stamped with the current
     * time in whole seconds. For example, 1,500 ms becomes 1, because toSeconds truncates.
     */
    private static Observable<BaseResult> reportSyncFinish(String device) {
        Request.Data data = Request.Data.create("sync_data_finish", "sync_data_finish",
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
        List<Request.Data> list = new ArrayList<>();
        list.add(data);

        return MiioApiHelper.reportData(device, list);
    }

    /**
     * Reached only from upload when dataType is 0.
     */
    private static Observable<SyncResult> uploadByType(final String device, FdsQuery query, final byte[] data) {
        // Daily type 5 is parsed as a user profile and type 31 is routed by file type. Every other
        // type goes up as raw base64 data.
        switch (query.dailyType) {
            case 5:
                return uploadProfile(query, data);
            case 31:
                return uploadByVersion(device, query, data);
            default:
                return uploadDevice(device, query, data);
        }
    }

    /**
     * The record name comes from the id, and the id's own timestamp is used instead of the current
     * time. The data string is sent as given, with no encoding, along with the time zone id from
     * FitnessFileUtils.
     */
    private static Observable<BaseResult> uploadRecord(String device, NormezoDataId id, String data) {
        String name = DataIdNames.getNormezoRecordName(id);

        Request.Data data1 = Request.Data.create(name, data, id.timestamp);
        data1.timeZoneID = FitnessFileUtils.getTimeZoneId();

        List<Request.Data> list = new ArrayList<>();
        list.add(data1);
        // Only these three record names use reportData. Every other Normezo record goes through
        // reportDataLog.
        if (TextUtils.equals(name, "normezo_sport_report")
                || TextUtils.equals(name, "normezo_pai_record")
                || TextUtils.equals(name, "normezo_app_estimate_record")) {
            return MiioApiHelper.reportData(device, list);
        } else {
            return MiioApiHelper.reportDataLog(device, list);
        }
    }

    /**
     * Encodes with the URL-safe alphabet and no line breaks but keeps '=' padding, unlike the FDS
     * key parts. For example, 4 bytes encode to 8 characters ending in '=='. The name comes from
     * DataIdNames.getRecordName(query) and the timestamp from query.timeStamp.
     */
    private static Observable<BaseResult> uploadRawData(String device, FdsQuery query, final byte[] data) {
        String raw = android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
        Request.Data data1 = Request.Data.create(DataIdNames.getRecordName(query), raw, query.timeStamp);
        data1.timeZoneID = FitnessFileUtils.getTimeZoneId();

        List<Request.Data> list = new ArrayList<>();
        list.add(data1);

        FitnessLogger.logVerbose(TAG, query + " data size: " + data.length);
        return MiioApiHelper.reportData(device, list);
    }

    /**
     * Emits one SyncResult carrying the server's code and message, so a non-zero code still
     * arrives through onNext rather than onError.
     */
    public static Observable<SyncResult> uploadData(String device, NormezoDataId id, String data) {
        return uploadRecord(device, id, data)
                .flatMap(baseResult -> new Observable<SyncResult>() {
                    @Override
                    protected void subscribeActual(Observer<? super SyncResult> observer) {
                        if (baseResult == null) {
                            observer.onError(new Exception("uploadData: baseResult is null"));
                        } else {
                            observer.onNext(new SyncResult(baseResult.code, baseResult.message));
                            observer.onComplete();
                        }
                    }
                });
    }

    /**
     * Stores maximal_met under profile number 6 only when it is non-zero. A zero, or a null
     * profile, leaves the stored number unchanged.
     */
    private static void applyMaximalMet(UserModel.UserProfile profile) {
        if (profile != null && profile.maximal_met != 0) {
            UserInfoManager.getInstance().setProfileNumber(6, profile.maximal_met);
        }
    }

    /**
     * Subscribes right away with only an onNext handler, so the finish reply is only logged and
     * nothing is returned to the caller.
     */
    public static void reportSyncSuccess(String device) {
        reportSyncFinish(device).subscribe(result ->
                FitnessLogger.logInfo(TAG, "syncSuccessResultToServer: " + result));
    }

    /**
     * Reached from upload for dataType 1 and from uploadByType for daily type 31.
     */
    private static Observable<SyncResult> uploadByVersion(String device, FdsQuery query, final byte[] data) {
        // File type 1 goes through the data-report API. Every other file type is stored in FDS, with
        // the device string used as the FDS model.
        if (query.fileType != 1) {
            return FdsUploader.upload(device, query, data);
        } else {
            return uploadDevice(device, query, data);
        }
    }

    /**
     * Passes the reportData reply's code and message into a SyncResult; a null reply becomes an
     * error instead.
     */
    private static Observable<SyncResult> uploadDevice(String device, FdsQuery query, final byte[] data) {
        return uploadRawData(device, query, data).flatMap(new Function<BaseResult, ObservableSource<SyncResult>>() {
            @Override
            public ObservableSource<SyncResult> apply(final BaseResult baseResult) throws Exception {
                return new Observable<SyncResult>() {
                    @Override
                    protected void subscribeActual(Observer<? super SyncResult> observer) {
                        if (baseResult == null) {
                            observer.onError(new Exception("uploadData: baseResult is null"));
                        } else {
                            observer.onNext(new SyncResult(baseResult.code, baseResult.message));
                            observer.onComplete();
                        }
                    }
                };
            }
        });
    }

    /**
     * Three steps in order: parse on the io scheduler, send the profile to the server, then map
     * the reply to a SyncResult. If parsing yields null, the server call is skipped and a result
     * with code -8 and a parse-error message is emitted. The caller then receives a SyncResult
     * rather than an error.
     */
    private static Observable<SyncResult> uploadProfile(FdsQuery query, final byte[] data) {
        return new Observable<UserModel.UserProfile>() {
            @Override
            protected void subscribeActual(Observer<? super UserModel.UserProfile> observer) {
                observer.onNext(FitnessProfileParser.parseProfile(query, data));
                observer.onComplete();
            }
        }.subscribeOn(Schedulers.io())
                .flatMap(new Function<UserModel.UserProfile, ObservableSource<CommonResult<Boolean>>>() {
                    @Override
                    public ObservableSource<CommonResult<Boolean>> apply(final UserModel.UserProfile userProfile) throws Exception {
                        if (userProfile == null) {
                            return new Observable<CommonResult<Boolean>>() {
                                @Override
                                protected void subscribeActual(Observer<? super CommonResult<Boolean>> observer) {
                                    BaseResult result = new CommonResult<>();
                                    result.code = -8;
                                    result.message = "user profile data parse error";
                                    // The unchecked cast succeeds at runtime because the object
                                    // was created as a CommonResult.
                                    observer.onNext((CommonResult<Boolean>) result);
                                    observer.onComplete();
                                }
                            };
                        }
                        // The local maximal_met is written before the server call, so it stays
                        // changed even if updateUserProfile later fails.
                        applyMaximalMet(userProfile);
                        return MiioApiHelper.updateUserProfile(userProfile);
                    }
                })
                .flatMap(new Function<CommonResult<Boolean>, ObservableSource<SyncResult>>() {
                    @Override
                    public ObservableSource<SyncResult> apply(final CommonResult<Boolean> result) throws Exception {
                        return new Observable<SyncResult>() {
                            @Override
                            protected void subscribeActual(Observer<? super SyncResult> observer) {
                                if (result == null) {
                                    observer.onError(new Exception("setUserProfile booleanCommonResult is null"));
                                } else {
                                    observer.onNext(new SyncResult(result.code, result.message));
                                    observer.onComplete();
                                }
                            }
                        };
                    }
                });
    }

    /**
     * Nothing runs until the caller subscribes. dataType 0 goes to uploadByType and 1 goes to
     * uploadByVersion. As a result, sport data with file type 1 and daily types other than 5 and
     * 31 share the raw reportData path.
     */
    public static Observable<SyncResult> upload(String device, FdsQuery query, final byte[] data) {
        // Daily data routes by daily type and sport data by file type. Any other mode fails on subscribe.
        switch (query.dataType) {
            case 0:
                return uploadByType(device, query, data);
            case 1:
                return uploadByVersion(device, query, data);
            default:
                return Observable.error(new Exception("this should not be happen"));
        }
    }
}
