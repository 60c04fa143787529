/*
 * Base for request observers that want a numeric error: subclasses override onFailure(int, String)
 * rather than the Throwable form, which runs first and picks the code by the exception's type.
 */
package app.http;

import com.xiaomi.common.api.ApiException;

import platform.modules.common.core.mvp.base.BaseObserver;

import retrofit2.HttpException;

/**
 * Observer for server requests: each item goes to onSuccess; an error goes to onFailure(Throwable),
 * which hands its code (HTTP status or server error code, -1 when there is none) and message on to
 * onFailure(int, String).
 */
public abstract class ResultObserver<T> extends BaseObserver<T> {

    @Override
    public void onFailure(Throwable e) {
        int code = -1;
        if (e instanceof HttpException) {
            code = ((HttpException) e).code();
        } else if (e instanceof ApiException) {
            code = ((ApiException) e).getErrorCode();
        }
        onFailure(code, e == null ? null : e.getMessage());
    }

    /**
     * Does nothing by default, so an observer that overrides neither failure method drops errors
     * without notice.
     */
    public void onFailure(int code, String msg) {
    }
}
