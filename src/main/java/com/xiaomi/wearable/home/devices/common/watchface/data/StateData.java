/*
 * Mutable holder for a load status, its data and an error code. Each setter overwrites all three
 * fields and returns this same instance, ready to pass to LiveData.setValue. Only ERROR keeps a
 * caller's code; every other status resets errorCode to DEFAULT_CODE, and every status except
 * SUCCESS clears data to null.
 */
package com.xiaomi.wearable.home.devices.common.watchface.data;

public class StateData<T> {

    private enum Status {
        IDLE,
        LOADING,
        SUCCESS,
        EMPTY,
        ERROR
    }

    public T data;
    private Status status;
    public int errorCode;

    public static final int DEFAULT_CODE = -11;

    public StateData() {
        update(Status.IDLE, null);
    }

    private StateData<T> update(Status status, T data) {
        return assign(status, data, DEFAULT_CODE);
    }

    /**
     * Returns this rather than a copy, so anyone holding an earlier result sees later changes.
     */
    private StateData<T> assign(Status status, T data, int errorCode) {
        this.data = data;
        this.status = status;
        this.errorCode = errorCode;
        return this;
    }

    public StateData<T> setEmpty() {
        return update(Status.EMPTY, null);
    }

    public StateData<T> setError(int errorCode) {
        return assign(Status.ERROR, null, errorCode);
    }

    public StateData<T> setSuccess(T data) {
        return update(Status.SUCCESS, data);
    }

    /**
     * Same as setError(-11), the value also used when no error is set.
     */
    public StateData<T> setDefaultError() {
        return setError(DEFAULT_CODE);
    }

    public boolean isEmpty() {
        return this.status == Status.EMPTY;
    }

    public boolean isError() {
        return this.status == Status.ERROR;
    }

    public boolean isLoading() {
        return this.status == Status.LOADING;
    }

    public boolean isSuccess() {
        return this.status == Status.SUCCESS;
    }

    public StateData<T> setLoading() {
        return assign(Status.LOADING, null, DEFAULT_CODE);
    }
}
