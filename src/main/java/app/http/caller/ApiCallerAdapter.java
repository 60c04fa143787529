/*
 * Adapts an ApiCall into an ApiRequestFactory: each create call passes the call and its callback
 * to the ServiceTokenManager singleton.
 */
package app.http.caller;

import androidx.annotation.NonNull;

import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiRequest;
import com.xiaomi.common.api.ApiRequestFactory;

public class ApiCallerAdapter<M> implements ApiRequestFactory<M> {

    private final ApiCall<M, OngoingPlanApi> apiCaller;

    ApiCallerAdapter(@NonNull ApiCall<M, OngoingPlanApi> apiCaller) {
        this.apiCaller = apiCaller;
    }

    @Override
    public ApiRequest<M> create(ApiRequest.Callback<M> callback) {
        // peekInstance returns null until initialize or getInstance has run, so the manager must
        // exist before create is called.
        return ServiceTokenManager.peekInstance().request(apiCaller, callback);
    }
}
