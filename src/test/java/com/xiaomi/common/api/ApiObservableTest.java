/*
 * Checks that an ApiObservable still delivers an error when its requester fails the request before
 * returning it, even when the observable is wrapped by flatMap.
 */
package com.xiaomi.common.api;

import org.junit.Test;

import io.reactivex.Observable;

/**
 * A call's answer reaches its subscriber even when it comes before the requester hands the request back,
 * also through an operator that disposes the call once it has ended (the fitness queries' flatMap).
 */
public class ApiObservableTest {

    @Test
    public void anErrorBeforeTheRequestIsHandedBackReachesTheSubscriber() {
        ApiObservable<String> call = new ApiObservable<>(callback -> {
            // The request is built with a null first argument and the subscriber's callback, then
            // failed at once, before the lambda hands it back.
            ApiRequest<String> request = new ApiRequest<>(null, callback);
            request.fail(ApiError.CANCELED);
            return request;
        });
        // The test subscriber behind flatMap must still receive ApiException.
        call.flatMap(Observable::just).test().assertError(ApiException.class);
    }
}
