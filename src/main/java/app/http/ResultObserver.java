package app.http;

import platform.modules.common.core.mvp.base.BaseObserver;
import retrofit2.HttpException;

/**
 * Observer of an HTTP call: a failure that isn't handled as a Throwable is passed on as a code and
 * a message, the HTTP status for an HTTP error and -1 for any other error.
 */
public abstract class ResultObserver<T> extends BaseObserver<T> {

    @Override
    public void onFailure(Throwable e) {
        if (e instanceof HttpException) {
            onFailure(((HttpException) e).code(), e.getMessage());
        } else {
            onFailure(-1, e == null ? null : e.getMessage());
        }
    }

    public void onFailure(int code, String msg) {
    }
}
