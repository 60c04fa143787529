/*
 * Builds the three region requests as RxJava observables: each static method binds one
 * RegionService call in a RegionCall and hands it to ApiObservable, so the request runs through
 * the RegionManager singleton. The two write calls first turn a CountryInfo into JSON.
 */
package region.api;

import com.xiaomi.common.api.ApiObservable;
import com.xiaomi.miot.core.api.model.CommonResult;
import com.xiaomi.wearable.start.region.data.RegionBean;

import io.reactivex.Observable;

import java.util.List;

public class RegionApi {

    /**
     * Shared by both JSON calls; with default Gson settings, null fields of CountryInfo are left
     * out of the JSON.
     */
    private static com.google.gson.Gson gson = new com.google.gson.Gson();

    public static Observable<CommonResult<RegionBean.UserRegion>> getUserRegion() {
        return new ApiObservable<>(new RegionCall<>(RegionService::fetchUserRegion));
    }

    public static Observable<CommonResult<List<RegionBean.CountryRegion>>> getCountryRegions(RegionBean.CountryInfo countryInfo) {
        return new ApiObservable<>(new RegionCall<>(s -> {
            return s.countryToRegion(gson.toJson(countryInfo));
        }));
    }

    public static Observable<CommonResult<RegionBean.RegionInfo>> setUserRegion(RegionBean.CountryInfo countryInfo) {
        return new ApiObservable<>(new RegionCall<>(s -> {
            return s.setUserRegion(gson.toJson(countryInfo));
        }));
    }
}
