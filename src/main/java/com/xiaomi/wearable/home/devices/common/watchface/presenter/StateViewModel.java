package com.xiaomi.wearable.home.devices.common.watchface.presenter;

import androidx.lifecycle.u;

import com.xiaomi.wearable.common.base.ui.BaseViewModel;
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData;

public abstract class StateViewModel<D> extends BaseViewModel {
    protected StateData<D> stateData = new StateData<>();
    public u<StateData<D>> stateLiveData;

    /**
     * createStateLiveData runs from this constructor, before subclass fields are initialised. An
     * override must not rely on them. A null result falls back to a new instance.
     */
    public StateViewModel() {
        stateLiveData = createStateLiveData();
        if (stateLiveData == null) {
            stateLiveData = new u<>();
        }
    }

    protected void setError(int errorCode) {
        stateLiveData.a(stateData.setError(errorCode));
    }

    protected void setSuccess(D d) {
        stateLiveData.a(stateData.setSuccess(d));
    }

    protected void postError(int errorCode) {
        stateLiveData.b(stateData.setError(errorCode));
    }

    protected void postSuccess(D d) {
        stateLiveData.b(stateData.setSuccess(d));
    }

    /**
     * Subclasses may override this to supply their own live data.
     */
    protected u<StateData<D>> createStateLiveData() {
        return null;
    }

    protected void postEmpty() {
        stateLiveData.b(stateData.setEmpty());
    }

    protected void postDefaultError() {
        stateLiveData.b(stateData.setDefaultError());
    }

    protected void postLoading() {
        stateLiveData.b(stateData.setLoading());
    }
}
