package com.xiaomi.common.api;

import org.junit.Test;

/** A call's answer reaches its subscriber even when it comes before the requester hands the request back. */
public class ApiObservableTest {

    @Test
    public void anErrorBeforeTheRequestIsHandedBackReachesTheSubscriber() {
        ApiObservable<String> call = new ApiObservable<>(callback -> {
            ApiRequest<String> request = new ApiRequest<>(null, callback);
            request.fail(ApiError.CANCELED);
            return request;
        });
        call.test().assertError(ApiException.class);
    }
}
