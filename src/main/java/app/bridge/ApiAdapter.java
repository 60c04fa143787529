/*
 * Adapts an ApiCall into a request factory that lets the HealthBridge singleton build each request
 * from the stored call and the given callback.
 */
package app.bridge;

import androidx.annotation.NonNull;

import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiRequest;
import com.xiaomi.common.api.ApiRequestFactory;

import app.health.common.bridge.service.model.HealthRecord;

// Routes an API call through the bridge singleton.
class ApiAdapter<M> implements ApiRequestFactory<M> {

    private final ApiCall<M, HealthRecord> apiCall;

    ApiAdapter(@NonNull ApiCall<M, HealthRecord> apiCall) {
        this.apiCall = apiCall;
    }

    @Override
    public ApiRequest<M> create(ApiRequest.Callback<M> request) {
        // The singleton is looked up on each call, not at construction.
        return HealthBridge.requireInstance().request(apiCall, request);
    }
}
