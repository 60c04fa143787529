/*
 * Connects app code to the HealthRecord service interface. Every public method returns an
 * Observable whose ApiCall.call() invokes exactly one HealthRecord method. That method gets a
 * Gson-built JSON string, a caller string passed through unchanged, an object from
 * UserProfile.getRequestObject(), or nothing. Some helpers build their request object before
 * creating the ApiCall, so its field values are fixed when the helper is called. Others build it
 * inside call(), so a new object is made each time call() runs. Several helpers send the same body
 * to different endpoints, and a few delegate to one another; the only state they share is the
 * single Gson instance.
 */
package app.bridge;

import com.google.gson.Gson;
import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiObservable;
import com.xiaomi.common.util.LocaleUtils;
import com.xiaomi.miot.core.api.model.AppModule;
import com.xiaomi.miot.core.api.model.BaseResult;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.miot.core.api.model.ConfigModel;
import com.xiaomi.miot.core.api.model.CursePeriodRes;
import com.xiaomi.miot.core.api.model.CurseRet;
import com.xiaomi.miot.core.api.model.CurseSymptomRes;
import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.api.model.FDSModel;
import com.xiaomi.miot.core.api.model.FeedBackModel;
import com.xiaomi.miot.core.api.model.FitnessDataModel;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.miot.core.api.model.MiscModel;
import com.xiaomi.miot.core.api.model.NfcModel;
import com.xiaomi.miot.core.api.model.Request;
import com.xiaomi.miot.core.api.model.StatisticsModel;
import com.xiaomi.miot.core.api.model.UploadFileModel;
import com.xiaomi.miot.core.api.model.UserModel;

import app.health.common.bridge.service.model.HealthRecord;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Static entry points for the HealthRecord endpoints. Each method wraps one HealthRecord call in
 * ApiCall, ApiAdapter and ApiObservable and returns the result as an Observable. Most request bodies are
 * turned into JSON by the shared Gson inside call(), so a model passed in and changed after the
 * method returns is sent in its changed state.
 */
public class MiioApiHelper {
    /**
     * The single Gson used for every JSON body in this class, built with default settings. Fields
     * holding null are therefore left out of the output, and no custom type adapters or naming
     * policies apply. Request classes must serialize correctly under plain field-name mapping.
     */
    private static Gson gson = new Gson();
    /**
     * getSymptoms and getPeriods pass the literal 50 rather than this constant. The values match
     * but are not linked, so changing this constant alone leaves those requests unchanged.
     */
    public static final int PAGE_SIZE = 50;
    public static final String SERVICE_NAME = "miothealth";
    public static final String STAGING_SERVICE_NAME = "miothealth-staging";

    /**
     * Delegates with a null cursor. The null reaches Request.GetDevices.create unchanged, so what
     * it means in the request is decided there.
     */
    public static Observable<CommonResult<DeviceModel.DeviceList>> getDevices(int size) {
        return getDeviceList(size, null);
    }

    /**
     * size and next are folded into the request here, at method entry, so later changes to the
     * caller's variables have no effect. Only the JSON step is deferred to call().
     */
    public static Observable<CommonResult<DeviceModel.DeviceList>> getDeviceList(int size, String next) {
        final Request.GetDevices getDevices = Request.GetDevices.create(size, next);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.DeviceList>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.DeviceList>>> call(HealthRecord healthRecord) {
                return healthRecord.getDevices(MiioApiHelper.gson.toJson(getDevices));
            }
        }));
    }

    /**
     * The third constructor argument is fixed at 0 and the fourth at 50, in the same order
     * getPeriods uses. Because nothing other than 0 can be passed here, callers cannot move the
     * third value the way they can with getPeriods.
     */
    public static Observable<CurseSymptomRes> getSymptoms(long startTime, long endTime) {
        final Request.GetMenstruation getMenstruation = new Request.GetMenstruation(startTime, endTime, 0L, 50);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CurseSymptomRes, HealthRecord>() {
            @Override
            public Observable<Response<CurseSymptomRes>> call(HealthRecord healthRecord) {
                return healthRecord.getSymptoms(MiioApiHelper.gson.toJson(getMenstruation));
            }
        }));
    }

    /**
     * Same request type as getSymptoms, but the caller supplies the third argument through
     * nextTime. The fourth stays 50. No check ties nextTime to the startTime..endTime range.
     */
    public static Observable<CursePeriodRes> getPeriods(long startTime, long endTime, long nextTime) {
        final Request.GetMenstruation getMenstruation = new Request.GetMenstruation(startTime, endTime, nextTime, 50);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CursePeriodRes, HealthRecord>() {
            @Override
            public Observable<Response<CursePeriodRes>> call(HealthRecord healthRecord) {
                return healthRecord.getPeriods(MiioApiHelper.gson.toJson(getMenstruation));
            }
        }));
    }

    public static Observable<CommonResult<String>> submitFeedback(@io.reactivex.annotations.NonNull final FeedBackModel feedBackModel) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<String>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<String>>> call(HealthRecord healthRecord) {
                return healthRecord.submitFeedback(MiioApiHelper.gson.toJson(feedBackModel));
            }
        }));
    }

    /**
     * The param object is captured by reference and serialized only inside call(). Its field
     * values at that moment are what the server receives.
     */
    public static Observable<CommonResult<FitnessDataModel.DelResult>> deleteFitnessData(final FitnessDataModel.DelFitnessDataParam delFitnessDataParam) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<FitnessDataModel.DelResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<FitnessDataModel.DelResult>>> call(HealthRecord healthRecord) {
                return healthRecord.deleteFitnessData(MiioApiHelper.gson.toJson(delFitnessDataParam));
            }
        }));
    }

    /**
     * Sends the same GetFitnessDataParam type, and therefore the same JSON shape, as
     * getFitnessData. The two helpers differ only in which HealthRecord method receives the body.
     */
    public static Observable<CommonResult<Map<String, List<FitnessDataModel.Result>>>> queryFitnessData(final FitnessDataModel.GetFitnessDataParam getFitnessDataParam) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, List<FitnessDataModel.Result>>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> call(HealthRecord healthRecord) {
                return healthRecord.queryFitnessData(MiioApiHelper.gson.toJson(getFitnessDataParam));
            }
        }));
    }

    /**
     * The bind request is captured as given, not copied, and is turned into JSON when call() runs.
     */
    public static Observable<CommonResult<NormeZoModel.BindResult>> bindNormeZo(final NormeZoModel.BindRequest bindRequest) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.BindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.BindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.bindNormeZo(MiioApiHelper.gson.toJson(bindRequest));
            }
        }));
    }

    /**
     * Besides the JSON body, HealthRecord.otaUpgrade receives a second string argument. That
     * argument is worked out anew each time call() runs, not once when otaUpgrade is invoked.
     */
    public static Observable<CommonResult<NormeZoModel.OtaUpgradeResult>> otaUpgrade(final NormeZoModel.OtaUpgradeRequest otaUpgradeRequest) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.OtaUpgradeResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.OtaUpgradeResult>>> call(HealthRecord healthRecord) {
                // value in 0..99 taken from the current time
                int suffix = (int) (System.currentTimeMillis() % 100L);
                // Example: a clock reading of 1234567 ms gives 1234567 % 100 = 67, sent as "67".
                // String.valueOf does no padding, so a remainder of 5 goes out as "5", not "05".
                return healthRecord.otaUpgrade(MiioApiHelper.gson.toJson(otaUpgradeRequest), String.valueOf(suffix));
            }
        }));
    }

    /**
     * Shared by getDeviceData and getDeviceDataByIds. Those two differ only in which
     * GetDeviceData.create overload builds the request, one key or a list of keys, and both end at
     * the same getDeviceData endpoint.
     */
    private static Observable<CommonResult<List<DeviceModel.DeviceData>>> getDeviceData2(final Request.GetDeviceData getDeviceData) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<List<DeviceModel.DeviceData>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<List<DeviceModel.DeviceData>>>> call(HealthRecord healthRecord) {
                return healthRecord.getDeviceData(MiioApiHelper.gson.toJson(getDeviceData));
            }
        }));
    }

    /**
     * Gson is not used here. The object returned by getRequestObject() goes to HealthRecord as is,
     * and because it is fetched inside call(), the profile's state at that time is what counts. A
     * null profile fails only when call() runs, not when this method is called.
     */
    public static Observable<CommonResult<Boolean>> updateUserProfile(final UserModel.UserProfile userProfile) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.updateUserProfile(userProfile.getRequestObject());
            }
        }));
    }

    /**
     * Deletes the signed-in user's profile on the health server.
     */
    public static Observable<CommonResult<Boolean>> removeUserProfile() {
        // No request is built and nothing is serialized, because the HealthRecord method takes no
        // argument.
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.removeUserProfile();
            }
        }));
    }

    /**
     * The data string goes to HealthRecord unchanged, with no Gson step. It must already be in the
     * form the endpoint expects; passing it through gson.toJson would add surrounding quotes and
     * escape characters.
     */
    public static Observable<CommonResult<MiscModel.AlipayBindResult>> bindAlipay(final String data) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<MiscModel.AlipayBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.bindAlipay(data);
            }
        }));
    }

    /**
     * versionName and versionCode are fixed into the request at method entry. The HealthRecord
     * method actually called is checkVersion, not one named checkUpgrade.
     */
    public static Observable<CommonResult<AppModule.UpgradeInfo>> checkUpgrade(String versionName, long versionCode) {
        final Request.CheckUpgrade checkUpgrade = Request.CheckUpgrade.create(versionName, versionCode);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<AppModule.UpgradeInfo>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<AppModule.UpgradeInfo>>> call(HealthRecord healthRecord) {
                return healthRecord.checkVersion(MiioApiHelper.gson.toJson(checkUpgrade));
            }
        }));
    }

    /**
     * All five values are copied into a new ReportMenstruation at method entry. isEnd and cycle
     * are plain ints with no range check here, so any value the caller supplies is sent.
     */
    public static Observable<CurseRet> reportMenstruation(String id, long startTime, long endTime, int isEnd, int cycle) {
        final Request.ReportMenstruation reportMenstruation = new Request.ReportMenstruation(id, startTime, endTime, isEnd, cycle);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CurseRet, HealthRecord>() {
            @Override
            public Observable<Response<CurseRet>> call(HealthRecord healthRecord) {
                return healthRecord.reportMenstruation(MiioApiHelper.gson.toJson(reportMenstruation));
            }
        }));
    }

    /**
     * CheckBindRequest is created inside call() from the captured mac and model, so a fresh
     * request object is made on every call() run.
     */
    public static Observable<CommonResult<NormeZoModel.CheckBindResult>> checkNormeZoBind(final String mac, final String model) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.CheckBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.CheckBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.checkNormeZoBind(MiioApiHelper.gson.toJson(NormeZoModel.CheckBindRequest.create(mac, model)));
            }
        }));
    }

    /**
     * key, tag, limit and the time bounds go into Request.Statistics.create at method entry. limit
     * is not clamped here, and there is no check that startTime precedes endTime.
     */
    public static Observable<CommonResult<List<StatisticsModel.Value>>> getStatistics(String key, String tag, int limit, long startTime, long endTime) {
        final Request.Statistics statistics = Request.Statistics.create(key, tag, limit, startTime, endTime);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<List<StatisticsModel.Value>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<List<StatisticsModel.Value>>>> call(HealthRecord healthRecord) {
                return healthRecord.getStatistics(MiioApiHelper.gson.toJson(statistics));
            }
        }));
    }

    /**
     * All five values are captured as final locals, and GetSettingRequest is rebuilt on each
     * call() run. startId and limit go in unchecked, so any paging bounds are left to the server.
     */
    public static Observable<CommonResult<NormeZoModel.GetConfigByModuleResult>> getConfigByModule(final String did, final String module, final long updateTime, final int startId, final int limit) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.GetConfigByModuleResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.GetConfigByModuleResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.GetSettingRequest request = new NormeZoModel.GetSettingRequest(did, module, updateTime, startId, limit);
                return healthRecord.getConfigByModule(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * hp, mood and pain are stored exactly as given. id and menstruationManagementId are two
     * separate strings, both passed unchecked into UploadSymptoms at method entry.
     */
    public static Observable<CurseRet> uploadSymptoms(String id, String menstruationManagementId, long menstruationTime, int hp, int mood, int pain) {
        final Request.UploadSymptoms uploadSymptoms = new Request.UploadSymptoms(id, menstruationManagementId, menstruationTime, hp, mood, pain);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CurseRet, HealthRecord>() {
            @Override
            public Observable<Response<CurseRet>> call(HealthRecord healthRecord) {
                return healthRecord.uploadSymptoms(MiioApiHelper.gson.toJson(uploadSymptoms));
            }
        }));
    }

    /**
     * did, model, appLevel and fwVer are combined into the request at method entry, before the
     * ApiCall exists.
     */
    public static Observable<CommonResult<DeviceModel.LatestVersion>> getLatestVersion(String did, String model, long appLevel, String fwVer) {
        final Request.GetLatestVersion getLatestVersion = Request.GetLatestVersion.create(did, model, appLevel, fwVer);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.LatestVersion>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.LatestVersion>>> call(HealthRecord healthRecord) {
                return healthRecord.getLatestVersion(MiioApiHelper.gson.toJson(getLatestVersion));
            }
        }));
    }

    /**
     * pushId, didMd5 and countryCode go into RegisterPush.create unchanged. No hashing of didMd5
     * takes place here, so the caller supplies its final value.
     */
    public static Observable<CommonResult<Boolean>> registerPush(String pushId, String didMd5, String countryCode) {
        final Request.RegisterPush registerPush = Request.RegisterPush.create(pushId, didMd5, countryCode);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.registerPush(MiioApiHelper.gson.toJson(registerPush));
            }
        }));
    }

    /**
     * mac, random, hash and algo are sent exactly as supplied, and nothing in this method computes
     * or verifies the hash. SignRequest is created inside call(), once per run.
     */
    public static Observable<CommonResult<NormeZoModel.SignResult>> signNormeZo(final String mac, final String random, final String hash, final int algo) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SignResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SignResult>>> call(HealthRecord healthRecord) {
                return healthRecord.signNormeZo(MiioApiHelper.gson.toJson(NormeZoModel.SignRequest.create(mac, random, hash, algo)));
            }
        }));
    }

    /**
     * Single-key variant. It builds the GetDeviceData request at method entry and hands it to
     * getDeviceData2.
     */
    public static Observable<CommonResult<List<DeviceModel.DeviceData>>> getDeviceData(String did, String type, String key, int limit, long timeStart, long timeEnd) {
        return getDeviceData2(Request.GetDeviceData.create(did, type, key, limit, timeStart, timeEnd));
    }

    /**
     * GetBigSettingRequest is built inside call() from the four captured values. It reaches a
     * different endpoint (getBigSetting) from getConfigByModule's module-wide query.
     */
    public static Observable<CommonResult<NormeZoModel.SettingItemResult>> getBigSetting(final String did, final String module, final String key, final long updateTime) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SettingItemResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SettingItemResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.GetBigSettingRequest request = new NormeZoModel.GetBigSettingRequest(did, module, key, updateTime);
                return healthRecord.getBigSetting(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * sn, model, mac and token are fixed into ApplyDeviceSN at method entry. The token is sent as
     * part of the JSON body, not as a separate argument.
     */
    public static Observable<CommonResult<DeviceModel.ApplyDeviceSN>> applyDeviceSN(String sn, String model, String mac, String token) {
        final Request.ApplyDeviceSN applyDeviceSN = Request.ApplyDeviceSN.create(sn, model, mac, token);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.ApplyDeviceSN>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.ApplyDeviceSN>>> call(HealthRecord healthRecord) {
                return healthRecord.applyDeviceSN(MiioApiHelper.gson.toJson(applyDeviceSN));
            }
        }));
    }

    /**
     * Wraps one entry in a one-element list so it can reuse setDeviceDataList. As a result the
     * body sent is always a JSON array of length 1, never a bare object.
     */
    public static Observable<BaseResult> addDeviceData(String did, String type, String key, String value, long time) {
        List<Request.SetDeviceData> list = new ArrayList<>(1);
        list.add(Request.SetDeviceData.create(did, type, key, value, time));
        return setDeviceDataList(list);
    }

    /**
     * All eight strings go into one BindDevice2 request at method entry. childDeviceSn and
     * thirdNodeId may be null as far as this method is concerned; nothing here checks them.
     */
    public static Observable<CommonResult<DeviceModel.BindOrUnbindRet>> bindDevice2(String bindKey, String sn, String model, String mac, String sign, String token, String childDeviceSn, String thirdNodeId) {
        final Request.BindDevice2 bindDevice2 = Request.BindDevice2.create(bindKey, sn, model, mac, sign, token, childDeviceSn, thirdNodeId);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.BindOrUnbindRet>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> call(HealthRecord healthRecord) {
                // The language argument is looked up inside call(), so it reflects the locale when
                // the request is issued, not when bindDevice2 was called.
                return healthRecord.bindDevice2(MiioApiHelper.gson.toJson(bindDevice2), LocaleUtils.getLanguageOrEnglish());
            }
        }));
    }

    /**
     * The map is captured by reference and read only inside call(). Entries added or removed
     * before call() runs are therefore what gets sent.
     */
    public static Observable<CommonResult<NormeZoModel.SetConfigResult>> setConfig(final String did, final String module, final HashMap<String, String> hashMap) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SetConfigResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.SendSettingRequest request = new NormeZoModel.SendSettingRequest(did, module);
                // Iterates HashMap keys, so the order of items in the request follows the map's
                // unspecified iteration order. An empty map produces a request with no added
                // items. A key mapped to null passes null to addItem as the value.
                for (String next : hashMap.keySet()) {
                    request.addItem(next, hashMap.get(next));
                }
                return healthRecord.sendSetting(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * List-of-keys variant of getDeviceData. It goes through the same getDeviceData2 path and
     * endpoint.
     */
    public static Observable<CommonResult<List<DeviceModel.DeviceData>>> getDeviceDataByIds(String did, String type, List<String> keyList, int limit, long timeStart, long timeEnd) {
        return getDeviceData2(Request.GetDeviceData.create(did, type, keyList, limit, timeStart, timeEnd));
    }

    /**
     * Builds the same GenFDSUrl body as getFdsUrl, fixed at method entry. Only the HealthRecord
     * endpoint differs (genFdsUrl here).
     */
    public static Observable<CommonResult<Map<String, FDSModel.Value>>> genFdsUrl(String did, List<Request.GenFDSUrl.Item> items) {
        final Request.GenFDSUrl genFDSUrl = Request.GenFDSUrl.create(did, items);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, FDSModel.Value>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> call(HealthRecord healthRecord) {
                return healthRecord.genFdsUrl(MiioApiHelper.gson.toJson(genFDSUrl));
            }
        }));
    }

    /**
     * Same DelMenstruationIds body as deleteMenstruationIds, but sent to
     * deleteMenstruationRecords. The list is passed to create at method entry, and an empty list
     * is not rejected here.
     */
    public static Observable<CurseRet> deleteMenstruationRecords(List<String> list) {
        final Request.DelMenstruationIds delMenstruationIds = Request.DelMenstruationIds.create(list);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CurseRet, HealthRecord>() {
            @Override
            public Observable<Response<CurseRet>> call(HealthRecord healthRecord) {
                return healthRecord.deleteMenstruationRecords(MiioApiHelper.gson.toJson(delMenstruationIds));
            }
        }));
    }

    /**
     * Takes no input and sends no body; the reply is parsed as MiscModel.WechatBindResult.
     */
    public static Observable<CommonResult<MiscModel.WechatBindResult>> getWechatBindStatus() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<MiscModel.WechatBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.WechatBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.getWechatBindStatus();
            }
        }));
    }

    /**
     * Counterpart to queryFitnessData: identical param handling, different HealthRecord method
     * (getFitnessData).
     */
    public static Observable<CommonResult<Map<String, List<FitnessDataModel.Result>>>> getFitnessData(final FitnessDataModel.GetFitnessDataParam getFitnessDataParam) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, List<FitnessDataModel.Result>>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> call(HealthRecord healthRecord) {
                return healthRecord.getFitnessData(MiioApiHelper.gson.toJson(getFitnessDataParam));
            }
        }));
    }

    /**
     * Like bindAlipay, the data string is passed without JSON encoding. The reply is parsed into
     * the same MiscModel.AlipayBindResult type bindAlipay uses.
     */
    public static Observable<CommonResult<MiscModel.AlipayBindResult>> bindWechat(final String data) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<MiscModel.AlipayBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.bindWechat(data);
            }
        }));
    }

    /**
     * DeleteSettingRequest carries only did and module, with no key. It is rebuilt on each call()
     * run.
     */
    public static Observable<CommonResult<NormeZoModel.SetConfigResult>> deleteSetting(final String did, final String module) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SetConfigResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.DeleteSettingRequest request = new NormeZoModel.DeleteSettingRequest(did, module);
                return healthRecord.deleteSetting(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * Four-field bind. Unlike bindDevice2, it sends no language argument, and its reply is a plain
     * Boolean result rather than BindOrUnbindRet.
     */
    public static Observable<CommonResult<Boolean>> bindDevice(String sn, String token, String bindKey, String smac) {
        final Request.BindDevice bindDevice = Request.BindDevice.create(sn, token, bindKey, smac);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.bindDevice(MiioApiHelper.gson.toJson(bindDevice));
            }
        }));
    }

    /**
     * Same GenFDSUrl body as genFdsUrl, sent to the getFdsUrl endpoint instead.
     */
    public static Observable<CommonResult<Map<String, FDSModel.Value>>> getFdsUrl(String did, List<Request.GenFDSUrl.Item> items) {
        final Request.GenFDSUrl genFDSUrl = Request.GenFDSUrl.create(did, items);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, FDSModel.Value>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> call(HealthRecord healthRecord) {
                return healthRecord.getFdsUrl(MiioApiHelper.gson.toJson(genFDSUrl));
            }
        }));
    }

    /**
     * Same body as deleteMenstruationRecords, sent to the deleteMenstruationIds endpoint.
     */
    public static Observable<CurseRet> deleteMenstruationIds(List<String> list) {
        final Request.DelMenstruationIds delMenstruationIds = Request.DelMenstruationIds.create(list);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CurseRet, HealthRecord>() {
            @Override
            public Observable<Response<CurseRet>> call(HealthRecord healthRecord) {
                return healthRecord.deleteMenstruationIds(MiioApiHelper.gson.toJson(delMenstruationIds));
            }
        }));
    }

    /**
     * No body is sent. The reply type matches bindAlipay's, so both results can be handled by the
     * same code.
     */
    public static Observable<CommonResult<MiscModel.AlipayBindResult>> getAlipayBindInfo() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<MiscModel.AlipayBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.getAlipayBindInfo();
            }
        }));
    }

    /**
     * The GetLastSyncTime request is built inside call() from did alone, once per run. The reply
     * maps a string key to a list of LastSyncTimeResult.
     */
    public static Observable<CommonResult<Map<String, List<FitnessDataModel.LastSyncTimeResult>>>> getLastSyncTime(final String did) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, List<FitnessDataModel.LastSyncTimeResult>>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, List<FitnessDataModel.LastSyncTimeResult>>>>> call(HealthRecord healthRecord) {
                return healthRecord.getLastSyncTime(MiioApiHelper.gson.toJson(Request.GetLastSyncTime.create(did)));
            }
        }));
    }

    /**
     * The reply type is plain String, not CommonResult, so any status inside the body is left for
     * the caller to read. locale and data are passed verbatim, with no Gson step.
     */
    public static Observable<String> getRawString(final String locale, final String data) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<String, HealthRecord>() {
            @Override
            public Observable<Response<String>> call(HealthRecord healthRecord) {
                return healthRecord.getRawString(locale, data);
            }
        }));
    }

    /**
     * name, version, lang and appId are fixed into Request.AppConfig at method entry. lang is
     * supplied by the caller rather than read from LocaleUtils as bindDevice2 does.
     */
    public static Observable<CommonResult<ConfigModel.AppConfig>> getAppConfig(String name, String version, String lang, String appId) {
        final Request.AppConfig appConfig = Request.AppConfig.create(name, version, lang, appId);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<ConfigModel.AppConfig>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<ConfigModel.AppConfig>>> call(HealthRecord healthRecord) {
                return healthRecord.getAppConfig(MiioApiHelper.gson.toJson(appConfig));
            }
        }));
    }

    /**
     * Builds the same ReportData body as reportDataLog. The datas list goes to create at method
     * entry, and the two helpers differ only in the HealthRecord endpoint.
     */
    public static Observable<BaseResult> reportData(String did, List<Request.Data> datas) {
        final Request.ReportData reportData = Request.ReportData.create(did, datas);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<BaseResult, HealthRecord>() {
            @Override
            public Observable<Response<BaseResult>> call(HealthRecord healthRecord) {
                return healthRecord.reportData(MiioApiHelper.gson.toJson(reportData));
            }
        }));
    }

    /**
     * The list itself is serialized, giving a top-level JSON array of DeviceProps. The reply maps
     * each outer string key to a map of string to string.
     */
    public static Observable<CommonResult<Map<String, Map<String, String>>>> multipleReportDeviceProperty(final List<Request.DeviceProps> list) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Map<String, Map<String, String>>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Map<String, Map<String, String>>>>> call(HealthRecord healthRecord) {
                return healthRecord.multipleReportDeviceProperty(MiioApiHelper.gson.toJson(list));
            }
        }));
    }

    /**
     * Takes no input; the bind key comes back inside DeviceModel.GetBindKey.
     */
    public static Observable<CommonResult<DeviceModel.GetBindKey>> getBindKey() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.GetBindKey>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.GetBindKey>>> call(HealthRecord healthRecord) {
                return healthRecord.getBindKey();
            }
        }));
    }

    /**
     * CountryMinAgeRequest is created inside call() from the captured countryCode. The code is not
     * validated or normalized here.
     */
    public static Observable<CommonResult<UserModel.CountryMinAgeResult>> getCountryMinAge(final String countryCode) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<UserModel.CountryMinAgeResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<UserModel.CountryMinAgeResult>>> call(HealthRecord healthRecord) {
                return healthRecord.getCountryMinAge(MiioApiHelper.gson.toJson(new UserModel.CountryMinAgeRequest(countryCode)));
            }
        }));
    }

    /**
     * Only prefix and suffix are sent, wrapped in UploadFileRequest. No file content passes
     * through this method; the result type is UploadFileResult.
     */
    public static Observable<CommonResult<UploadFileModel.UploadFileResult>> uploadFile(final String prefix, final String suffix) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<UploadFileModel.UploadFileResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<UploadFileModel.UploadFileResult>>> call(HealthRecord healthRecord) {
                return healthRecord.uploadFile(MiioApiHelper.gson.toJson(new UploadFileModel.UploadFileRequest(prefix, suffix)));
            }
        }));
    }

    /**
     * Sends a single key/value pair through SetBigConfigRequest to the setBigConfig endpoint.
     * sendSetting instead uses SendSettingRequest and the sendSetting endpoint, though both return
     * SetConfigResult.
     */
    public static Observable<CommonResult<NormeZoModel.SetConfigResult>> setBigConfig(final String did, final String module, final String key, final String value) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SetConfigResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.SetBigConfigRequest request = new NormeZoModel.SetBigConfigRequest(did, module, key, value);
                return healthRecord.setBigConfig(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * Same ReportData body as reportData, sent to the reportDataLog endpoint.
     */
    public static Observable<BaseResult> reportDataLog(String did, List<Request.Data> datas) {
        final Request.ReportData reportData = Request.ReportData.create(did, datas);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<BaseResult, HealthRecord>() {
            @Override
            public Observable<Response<BaseResult>> call(HealthRecord healthRecord) {
                return healthRecord.reportDataLog(MiioApiHelper.gson.toJson(reportData));
            }
        }));
    }

    /**
     * Serializes the list as a top-level JSON array. The list is held by reference, so entries
     * changed before call() runs alter what is sent. An empty list is sent as "[]" rather than
     * being rejected.
     */
    public static Observable<BaseResult> setDeviceDataList(final List<Request.SetDeviceData> list) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<BaseResult, HealthRecord>() {
            @Override
            public Observable<Response<BaseResult>> call(HealthRecord healthRecord) {
                return healthRecord.setDeviceData(MiioApiHelper.gson.toJson(list));
            }
        }));
    }

    /**
     * Takes no input and returns the feedback type list that submitFeedback's model is sent
     * alongside.
     */
    public static Observable<CommonResult<List<FeedBackModel.FeedBackType>>> getFeedbackTypes() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<List<FeedBackModel.FeedBackType>>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<List<FeedBackModel.FeedBackType>>>> call(HealthRecord healthRecord) {
                return healthRecord.getFeedbackTypes();
            }
        }));
    }

    /**
     * Passes null as the second argument to UnbindDevice.create. If create stores it in a field,
     * Gson's default settings leave that field out of the JSON. unbindDeviceByKey fills the same
     * slot and calls a different endpoint.
     */
    public static Observable<CommonResult<DeviceModel.BindOrUnbindRet>> unbindDevice(String did) {
        final Request.UnbindDevice unbindDevice = Request.UnbindDevice.create(did, null);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.BindOrUnbindRet>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> call(HealthRecord healthRecord) {
                return healthRecord.unbindDevice(MiioApiHelper.gson.toJson(unbindDevice));
            }
        }));
    }

    /**
     * did and newName are fixed into RenameDevice at method entry. An empty or null name is not
     * checked here.
     */
    public static Observable<BaseResult> renameDevice(String did, String newName) {
        final Request.RenameDevice renameDevice = Request.RenameDevice.create(did, newName);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<BaseResult, HealthRecord>() {
            @Override
            public Observable<Response<BaseResult>> call(HealthRecord healthRecord) {
                return healthRecord.renameDevice(MiioApiHelper.gson.toJson(renameDevice));
            }
        }));
    }

    /**
     * Single-pair form of the sendSetting endpoint. It uses the four-argument SendSettingRequest
     * constructor, whereas setConfig uses the two-argument one plus addItem calls.
     */
    public static Observable<CommonResult<NormeZoModel.SetConfigResult>> sendSetting(final String did, final String module, final String key, final String value) {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NormeZoModel.SetConfigResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> call(HealthRecord healthRecord) {
                NormeZoModel.SendSettingRequest request = new NormeZoModel.SendSettingRequest(did, module, key, value);
                return healthRecord.sendSetting(MiioApiHelper.gson.toJson(request));
            }
        }));
    }

    /**
     * Takes no input; the reply carries a Long inside CommonResult.
     */
    public static Observable<CommonResult<Long>> getTimestamp() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Long>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Long>>> call(HealthRecord healthRecord) {
                return healthRecord.getTimestamp();
            }
        }));
    }

    /**
     * Takes one deviceId, whereas registerPush takes three values. Only that id is placed in
     * UnregisterPush.
     */
    public static Observable<CommonResult<Boolean>> unregisterPush(String deviceId) {
        final Request.UnregisterPush unregisterPush = Request.UnregisterPush.create(deviceId);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.unregisterPush(MiioApiHelper.gson.toJson(unregisterPush));
            }
        }));
    }

    /**
     * sn and fwVer are fixed into ReportDeviceInfo at method entry, and the reply is a bare
     * BaseResult.
     */
    public static Observable<BaseResult> reportDeviceInfo(String sn, String fwVer) {
        final Request.ReportDeviceInfo reportDeviceInfo = Request.ReportDeviceInfo.create(sn, fwVer);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<BaseResult, HealthRecord>() {
            @Override
            public Observable<Response<BaseResult>> call(HealthRecord healthRecord) {
                return healthRecord.reportDeviceInfo(MiioApiHelper.gson.toJson(reportDeviceInfo));
            }
        }));
    }

    /**
     * Takes no input and sends no body; the reply is parsed as NfcModel.DoorLockList.
     */
    public static Observable<CommonResult<NfcModel.DoorLockList>> getDoorLockList() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<NfcModel.DoorLockList>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<NfcModel.DoorLockList>>> call(HealthRecord healthRecord) {
                return healthRecord.getDoorLockList();
            }
        }));
    }

    /**
     * Same request type as unbindDevice, but with model filled in, and sent to unbindDeviceByKey
     * instead of unbindDevice.
     */
    public static Observable<CommonResult<DeviceModel.BindOrUnbindRet>> unbindDeviceByKey(String did, String model) {
        final Request.UnbindDevice unbindDevice = Request.UnbindDevice.create(did, model);
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<DeviceModel.BindOrUnbindRet>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> call(HealthRecord healthRecord) {
                return healthRecord.unbindDeviceByKey(MiioApiHelper.gson.toJson(unbindDevice));
            }
        }));
    }

    /**
     * The reply is parsed into UserModel.UserProfile, the same type updateUserProfile accepts.
     * That helper sends getRequestObject() rather than the profile itself.
     */
    public static Observable<CommonResult<UserModel.UserProfile>> getUserProfile() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<UserModel.UserProfile>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<UserModel.UserProfile>>> call(HealthRecord healthRecord) {
                return healthRecord.getUserProfile();
            }
        }));
    }

    /**
     * Takes no input; the reply is a Boolean inside CommonResult.
     */
    public static Observable<CommonResult<Boolean>> checkStatus() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<Boolean>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<Boolean>>> call(HealthRecord healthRecord) {
                return healthRecord.checkStatus();
            }
        }));
    }

    /**
     * No body is sent. The reply shares the AlipayBindResult type with bindAlipay,
     * getAlipayBindInfo and bindWechat.
     */
    public static Observable<CommonResult<MiscModel.AlipayBindResult>> bindAlipayDelete() {
        return new ApiObservable<>(new ApiAdapter<>(new ApiCall<CommonResult<MiscModel.AlipayBindResult>, HealthRecord>() {
            @Override
            public Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> call(HealthRecord healthRecord) {
                return healthRecord.bindAlipayDelete();
            }
        }));
    }
}
