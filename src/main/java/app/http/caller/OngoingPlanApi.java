/*
 * Retrofit interface with one call that fetches the user's ongoing health plans, sending a time
 * zone offset in seconds. It keeps the full Response so that status and headers reach the caller.
 */
package app.http.caller;

import com.xiaomi.miot.core.api.model.OngoingPlanResult;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OngoingPlanApi {
    @GET("/cgi-op/api/v1/miwear/health/plan/getGoingPlansForApp")
    Observable<Response<HealthCommonResult<OngoingPlanResult>>> getOngoingPlan(@Query("zone_offset") long offset);
}
