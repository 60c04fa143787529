/*
 * Retrofit interface combining an NFC door lock listing, weather lookups and stock queries, each
 * returning an Observable. The relative paths resolve against the base URL the Retrofit was built
 * with. The stock info, token and suggestion calls instead take a full @Url per call, so the
 * caller chooses the host.
 */
package app.http.api;

import com.xiaomi.miot.core.api.model.NfcModel;
import com.xiaomi.wearable.http.resp.ble.LocationByNameResp;
import com.xiaomi.wearable.http.resp.ble.StockHostResp;
import com.xiaomi.wearable.http.resp.ble.StockModel;
import com.xiaomi.wearable.http.resp.ble.StockTokenRes;
import com.xiaomi.wearable.http.resp.ble.WeatherResp;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface MiscApi {

    @GET("product/get_all_nfcdoorlock")
    Observable<NfcModel.DoorLockResponse> getNfcDoorLocks();

    @GET("weather/get_city_location_info")
    Observable<LocationByNameResp> getCityLocation(@Query("data") String cityName);

    @GET("weather/get_weather_info_v3")
    Observable<WeatherResp> getWeather(@Query("locale") String locale, @Query("data") String cityId);

    /**
     * The value passed as deviceId is sent as the Authorization header, alongside a raw
     * RequestBody the caller builds.
     */
    @POST
    Observable<StockModel.StockInfo> getStockInfo(@Url String url, @Header("Authorization") String deviceId, @Body RequestBody data);

    @FormUrlEncoded
    @POST
    Observable<StockTokenRes> getStockToken(@Url String url, @FieldMap HashMap<String, String> params);

    @GET
    Observable<StockModel.StockSuggestResult> getStockSuggestions(@Url String url, @QueryMap HashMap<String, String> params, @Header("Authorization") String token);

    /**
     * The path "/" drops any path on the base URL, so the request goes to the host root with the
     * map as its query parameters.
     */
    @GET("/")
    Observable<StockHostResp> getStockHosts(@QueryMap HashMap<String, String> params);

}
