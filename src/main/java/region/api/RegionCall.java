/*
 * Turns a bound RegionService call into the request factory ApiObservable expects; create forwards
 * the call and callback to the RegionManager singleton, which must already exist through init or
 * getInstance.
 */
package region.api;

import androidx.annotation.NonNull;

import com.xiaomi.common.api.ApiCall;
import com.xiaomi.common.api.ApiRequest;
import com.xiaomi.common.api.ApiRequestFactory;

public class RegionCall<M> implements ApiRequestFactory<M> {
    private final ApiCall<M, RegionService> call;

    RegionCall(@NonNull ApiCall<M, RegionService> call) {
        this.call = call;
    }

    @Override
    public ApiRequest<M> create(ApiRequest.Callback<M> callback) {
        return RegionManager.peekInstance().request(call, callback);
    }
}
