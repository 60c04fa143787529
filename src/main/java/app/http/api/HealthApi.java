/*
 * Retrofit interface for health content: banner groups, recommended articles and a per-user
 * recommended plan, each wrapped in HealthCommonResult and delivered as an Observable. The banner
 * group is fixed inside each path's query string, so group 1 and group 2 are separate methods
 * rather than one method with a parameter.
 */
package app.http.api;

import com.xiaomi.wearable.http.resp.health.HealthBanners;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;
import com.xiaomi.wearable.http.resp.health.HealthNews;
import com.xiaomi.wearable.http.resp.health.HealthRecommendPlan;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HealthApi {

    @GET("/cgi-op/api/v1/watch/health/banners?group=2")
    Observable<HealthCommonResult<HealthBanners>> getBannersGroup2();

    @GET("/cgi-op/api/v1/watch/health/plan/recommend")
    Observable<HealthCommonResult<HealthRecommendPlan>> getRecommendPlan(@Query("userId") String userId);

    @GET("/cgi-op/api/v1/watch/health/banners?group=1")
    Observable<HealthCommonResult<HealthBanners>> getBannersGroup1();

    @GET("/cgi-op/api/v1/watch/health/article/list/recommend")
    Observable<HealthCommonResult<HealthNews>> getRecommendArticles();
}
