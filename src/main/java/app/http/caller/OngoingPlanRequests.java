/*
 * Builds the Observable for the ongoing plan request by wrapping an ApiCall in ApiCallerAdapter
 * and ApiObservable, so the call runs through ServiceTokenManager's caller.
 */
package app.http.caller;

import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiObservable;
import com.xiaomi.miot.core.api.model.OngoingPlanResult;
import com.xiaomi.wearable.http.resp.health.HealthCommonResult;

import io.reactivex.Observable;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class OngoingPlanRequests {
    public static Observable<HealthCommonResult<OngoingPlanResult>> fetchOngoingPlan() {
        return new ApiObservable<>(new ApiCallerAdapter<>(new ApiCall<HealthCommonResult<OngoingPlanResult>, OngoingPlanApi>() {
            @Override
            public Observable<Response<HealthCommonResult<OngoingPlanResult>>> call(OngoingPlanApi ongoingPlanApi) {
                // The offset is read at call time and includes daylight saving; for example, UTC+8
                // gives 28800000 ms, which is sent as zone_offset=28800.
                return ongoingPlanApi.getOngoingPlan(TimeUnit.MILLISECONDS.toSeconds(TimeZone.getDefault().getOffset(System.currentTimeMillis())));
            }
        }));
    }
}
