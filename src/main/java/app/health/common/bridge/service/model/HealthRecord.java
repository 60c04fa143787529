/*
 * Declares the health server's HTTP endpoints for Retrofit, which builds the implementation at
 * runtime. Every call returns an RxJava Observable of retrofit2.Response, so callers see the HTTP
 * status and headers as well as the decoded body, and most bodies are a CommonResult wrapper. GET
 * methods put the data string in the URL query; POST methods marked FormUrlEncoded send it as a
 * form field.
 */
package app.health.common.bridge.service.model;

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
import com.xiaomi.miot.core.api.model.MiscModel;
import com.xiaomi.miot.core.api.model.NfcModel;
import com.xiaomi.miot.core.api.model.NormeZoModel;
import com.xiaomi.miot.core.api.model.StatisticsModel;
import com.xiaomi.miot.core.api.model.UploadFileModel;
import com.xiaomi.miot.core.api.model.UserModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service of the health server (see HealthApiCaller). Each request carries its body as
 * JSON in the "data" parameter; paths resolve relative to the caller's base URL.
 */
public interface HealthRecord {

    /**
     * Paths have no leading slash, so Retrofit resolves them under the base URL's path, which must
     * end in a slash: base path /api/ plus get_devices gives /api/get_devices. Nothing is sent
     * until the Observable is subscribed, and each subscription sends its own request; a null data
     * string drops the parameter instead of sending it empty.
     */
    @GET("get_devices")
    Observable<Response<CommonResult<DeviceModel.DeviceList>>> getDevices(@Query("data") String data);

    /**
     * Decoded straight into CurseSymptomRes with no CommonResult wrapper; getPeriods below
     * likewise.
     */
    @GET("get_symptoms")
    Observable<Response<CurseSymptomRes>> getSymptoms(@Query("data") String data);

    @GET("get_periods")
    Observable<Response<CursePeriodRes>> getPeriods(@Query("data") String data);

    /**
     * FormUrlEncoded needs at least one Field, which data provides; the value is form-encoded into
     * the POST body, so JSON braces and quotes are escaped there.
     */
    @FormUrlEncoded
    @POST("submit_feedback")
    Observable<Response<CommonResult<String>>> submitFeedback(@Field("data") String data);

    @FormUrlEncoded
    @POST("delete_fitness_data")
    Observable<Response<CommonResult<FitnessDataModel.DelResult>>> deleteFitnessData(@Field("data") String data);

    /**
     * The payload maps a string key to a list of results; getFitnessData and getLastSyncTime use
     * the same shape.
     */
    @GET("query_fitness_data")
    Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> queryFitnessData(@Query("data") String data);

    @FormUrlEncoded
    @POST("bind_norme_zo")
    Observable<Response<CommonResult<NormeZoModel.BindResult>>> bindNormeZo(@Field("data") String data);

    /**
     * Mixes body and URL: data goes in the form body, suffix in the URL as the r query parameter;
     * a null suffix leaves r out.
     */
    @FormUrlEncoded
    @POST("ota_upgrade")
    Observable<Response<CommonResult<NormeZoModel.OtaUpgradeResult>>> otaUpgrade(@Field("data") String data, @Query("r") String suffix);

    @GET("get_device_data")
    Observable<Response<CommonResult<List<DeviceModel.DeviceData>>>> getDeviceData(@Query("data") String data);

    @FormUrlEncoded
    @POST("update_user_profile")
    Observable<Response<CommonResult<Boolean>>> updateUserProfile(@Field("data") String data);

    /**
     * POST without FormUrlEncoded or parameters: Retrofit sends an empty body, so the request
     * carries only the URL and headers.
     */
    @POST("remove_user_profile")
    Observable<Response<CommonResult<Boolean>>> removeUserProfile();

    @FormUrlEncoded
    @POST("bind_alipay")
    Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> bindAlipay(@Field("data") String data);

    @GET("check_version")
    Observable<Response<CommonResult<AppModule.UpgradeInfo>>> checkVersion(@Query("data") String data);

    /**
     * Returns CurseRet directly rather than a CommonResult, as do uploadSymptoms,
     * deleteMenstruationRecords and deleteMenstruationIds.
     */
    @FormUrlEncoded
    @POST("report_menstruation")
    Observable<Response<CurseRet>> reportMenstruation(@Field("data") String data);

    @GET("check_norme_zo_bind")
    Observable<Response<CommonResult<NormeZoModel.CheckBindResult>>> checkNormeZoBind(@Query("data") String data);

    @GET("get_statistics")
    Observable<Response<CommonResult<List<StatisticsModel.Value>>>> getStatistics(@Query("data") String data);

    @GET("get_config_by_module")
    Observable<Response<CommonResult<NormeZoModel.GetConfigByModuleResult>>> getConfigByModule(@Query("data") String data);

    @FormUrlEncoded
    @POST("upload_symptoms")
    Observable<Response<CurseRet>> uploadSymptoms(@Field("data") String data);

    @GET("get_latest_version")
    Observable<Response<CommonResult<DeviceModel.LatestVersion>>> getLatestVersion(@Query("data") String data);

    @FormUrlEncoded
    @POST("register_push")
    Observable<Response<CommonResult<Boolean>>> registerPush(@Field("data") String data);

    @FormUrlEncoded
    @POST("sign_norme_zo")
    Observable<Response<CommonResult<NormeZoModel.SignResult>>> signNormeZo(@Field("data") String data);

    @GET("get_big_setting")
    Observable<Response<CommonResult<NormeZoModel.SettingItemResult>>> getBigSetting(@Query("data") String data);

    @FormUrlEncoded
    @POST("apply_device_s_n")
    Observable<Response<CommonResult<DeviceModel.ApplyDeviceSN>>> applyDeviceSN(@Field("data") String data);

    /**
     * Like otaUpgrade, data travels in the body while locale is added to the URL query; a null
     * locale is omitted.
     */
    @FormUrlEncoded
    @POST("bind_device2")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> bindDevice2(@Field("data") String data, @Query("locale") String locale);

    @FormUrlEncoded
    @POST("send_setting")
    Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> sendSetting(@Field("data") String data);

    /**
     * Same payload type as getFdsUrl, which sends data as a query instead of a form field.
     */
    @FormUrlEncoded
    @POST("gen_fds_url")
    Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> genFdsUrl(@Field("data") String data);

    @FormUrlEncoded
    @POST("delete_menstruation_records")
    Observable<Response<CurseRet>> deleteMenstruationRecords(@Field("data") String data);

    /**
     * Takes no arguments, so the request has no query string at all; the same holds for the other
     * parameterless GETs.
     */
    @GET("get_wechat_bind_status")
    Observable<Response<CommonResult<MiscModel.WechatBindResult>>> getWechatBindStatus();

    @GET("get_fitness_data")
    Observable<Response<CommonResult<Map<String, List<FitnessDataModel.Result>>>>> getFitnessData(@Query("data") String data);

    @FormUrlEncoded
    @POST("bind_wechat")
    Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> bindWechat(@Field("data") String data);

    @FormUrlEncoded
    @POST("delete_setting")
    Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> deleteSetting(@Field("data") String data);

    /**
     * Returns a plain Boolean payload, while bindDevice2 returns BindOrUnbindRet and also sends a
     * locale.
     */
    @FormUrlEncoded
    @POST("bind_device")
    Observable<Response<CommonResult<Boolean>>> bindDevice(@Field("data") String data);

    @GET("get_fds_url")
    Observable<Response<CommonResult<Map<String, FDSModel.Value>>>> getFdsUrl(@Query("data") String data);

    @FormUrlEncoded
    @POST("delete_menstruation_ids")
    Observable<Response<CurseRet>> deleteMenstruationIds(@Field("data") String data);

    @GET("get_alipay_bind_info")
    Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> getAlipayBindInfo();

    @GET("get_last_sync_time")
    Observable<Response<CommonResult<Map<String, List<FitnessDataModel.LastSyncTimeResult>>>>> getLastSyncTime(@Query("data") String data);

    /**
     * Two query parameters, appended in declaration order (locale, then data); the body comes back
     * as a String rather than a decoded CommonResult.
     */
    @GET("get_raw_string")
    Observable<Response<String>> getRawString(@Query("locale") String locale, @Query("data") String data);

    @GET("get_app_config")
    Observable<Response<CommonResult<ConfigModel.AppConfig>>> getAppConfig(@Query("data") String data);

    /**
     * BaseResult with no payload type, as for the other report and set calls, so only the result's
     * own fields come back.
     */
    @FormUrlEncoded
    @POST("report_data")
    Observable<Response<BaseResult>> reportData(@Field("data") String data);

    /**
     * The payload is nested: an outer string key maps to a map of string properties.
     */
    @FormUrlEncoded
    @POST("multiple_report_device_property")
    Observable<Response<CommonResult<Map<String, Map<String, String>>>>> multipleReportDeviceProperty(@Field("data") String data);

    @GET("get_bind_key")
    Observable<Response<CommonResult<DeviceModel.GetBindKey>>> getBindKey();

    @GET("get_country_min_age")
    Observable<Response<CommonResult<UserModel.CountryMinAgeResult>>> getCountryMinAge(@Query("data") String data);

    @FormUrlEncoded
    @POST("upload_file")
    Observable<Response<CommonResult<UploadFileModel.UploadFileResult>>> uploadFile(@Field("data") String data);

    @FormUrlEncoded
    @POST("set_big_config")
    Observable<Response<CommonResult<NormeZoModel.SetConfigResult>>> setBigConfig(@Field("data") String data);

    @FormUrlEncoded
    @POST("report_data_log")
    Observable<Response<BaseResult>> reportDataLog(@Field("data") String data);

    @FormUrlEncoded
    @POST("set_device_data")
    Observable<Response<BaseResult>> setDeviceData(@Field("data") String data);

    @GET("get_feedback_types")
    Observable<Response<CommonResult<List<FeedBackModel.FeedBackType>>>> getFeedbackTypes();

    /**
     * Same result type as bindDevice2 and unbindDeviceByKey.
     */
    @FormUrlEncoded
    @POST("unbind_device")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> unbindDevice(@Field("data") String data);

    @FormUrlEncoded
    @POST("rename_device")
    Observable<Response<BaseResult>> renameDevice(@Field("data") String data);

    @GET("get_timestamp")
    Observable<Response<CommonResult<Long>>> getTimestamp();

    @FormUrlEncoded
    @POST("unregister_push")
    Observable<Response<CommonResult<Boolean>>> unregisterPush(@Field("data") String data);

    @FormUrlEncoded
    @POST("report_device_info")
    Observable<Response<BaseResult>> reportDeviceInfo(@Field("data") String data);

    @GET("get_door_lock_list")
    Observable<Response<CommonResult<NfcModel.DoorLockList>>> getDoorLockList();

    @FormUrlEncoded
    @POST("unbind_device_by_key")
    Observable<Response<CommonResult<DeviceModel.BindOrUnbindRet>>> unbindDeviceByKey(@Field("data") String data);

    @GET("get_user_profile")
    Observable<Response<CommonResult<UserModel.UserProfile>>> getUserProfile();

    @GET("check_status")
    Observable<Response<CommonResult<Boolean>>> checkStatus();

    @GET("bind_alipay_delete")
    Observable<Response<CommonResult<MiscModel.AlipayBindResult>>> bindAlipayDelete();
}
