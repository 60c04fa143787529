/*
 * Retrofit interface for watch face catalogue data keyed by device model: banner tabs, face tabs
 * and paged face lists, face details, icon lookups by posted body, and a raw download. The list
 * calls pass page, size and firmware_version as query parameters, so the caller tracks paging
 * state.
 */
package app.http.api;

import com.xiaomi.wearable.http.resp.face.FaceBannerResp;
import com.xiaomi.wearable.http.resp.face.FaceDetailResp;
import com.xiaomi.wearable.http.resp.face.FaceIconResp;
import com.xiaomi.wearable.http.resp.face.FaceIconZipRes;
import com.xiaomi.wearable.http.resp.face.FaceTabListResp;
import com.xiaomi.wearable.http.resp.face.FaceTabResp;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface WatchFaceApi {

    //查询banner
    @GET("/api/watchface/prize/pic_tabs")
    Observable<FaceBannerResp> getPicTabs(@Query("model") String model);

    //查询功能icon 资源包下载地址
    @GET("/api/watchface/prize/function_icon_config")
    Observable<FaceIconZipRes> getFunctionIcons(@Query("model") String model, @Query("version") int version);

    //查询表盘列表
    @GET("/api/watchface/prize/tabs")
    Observable<FaceTabResp> getTabs(@Query("model") String model,
                           @Query("page") int page,
                           @Query("size") int pageSize,
                           @Query("firmware_version") String firmwareVersion);

    //查询表盘详情
    @GET("/api/watchface/prize/detail")
    Observable<FaceDetailResp> getFaceDetail(@Query("model") String model,
                                    @Query("id") String id);

    //查询表盘详情列表（分页）
    @GET("/api/watchface/prize/by_tab")
    Observable<FaceTabListResp> getFacesByTab(@Query("model") String model,
                                     @Query("tab_id") String tabId,
                                     @Query("page") int page,
                                     @Query("size") int pageSize,
                                     @Query("firmware_version") String firmwareVersion);

    //获取app的icon
    @POST("/api/app/get_icons")
    Observable<FaceIconResp> getAppIcons(@Body RequestBody body);


    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadUrl(@Url String url);

    //获取表盘上的icon
    @POST("/api/watchface/get_icons/v2")
    Observable<FaceIconResp> getWatchFaceIcons(@Body RequestBody body);

}
