/*
 * Declares the three region endpoints for Retrofit, with paths relative to the caller's base URL;
 * each result is wrapped in a Response, so the status and headers stay available.
 */
package region.api;

import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.wearable.start.region.data.RegionBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface RegionService {
    @GET("healthapp/region/user_region")
    Observable<Response<CommonResult<RegionBean.UserRegion>>> fetchUserRegion();

    @FormUrlEncoded
    @POST("healthapp/region/set_user_region")
    Observable<Response<CommonResult<RegionBean.RegionInfo>>> setUserRegion(@Field(value = "data", encoded = true) String data);

    @FormUrlEncoded
    @POST("healthapp/region/country_to_region")
    Observable<Response<CommonResult<List<RegionBean.CountryRegion>>>> countryToRegion(@Field(value = "data", encoded = true) String data);
}
