/*
 * Base for view models that expose one StateData through LiveData; each helper updates the shared
 * stateData and publishes it.
 */
package com.xiaomi.wearable.home.devices.common.watchface.presenter;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.wearable.common.base.ui.BaseViewModel;
import com.xiaomi.wearable.home.devices.common.watchface.data.StateData;

public abstract class StateViewModel<D> extends BaseViewModel {
    protected StateData<D> stateData = new StateData<>();
    public MutableLiveData<StateData<D>> stateLiveData;

    public StateViewModel() {
        // Runs from this constructor, before subclass fields are initialised, so an override must
        // not rely on them; a null return falls back to a plain MutableLiveData.
        stateLiveData = createStateLiveData();
        if (stateLiveData == null) {
            stateLiveData = new MutableLiveData<>();
        }
    }

    /**
     * setError and setSuccess use postValue and may run on any thread; the post helpers below use
     * setValue and must run on the main thread.
     */
    protected void setError(int errorCode) {
        stateLiveData.postValue(stateData.setError(errorCode));
    }

    protected void setSuccess(D d) {
        stateLiveData.postValue(stateData.setSuccess(d));
    }

    protected void postError(int errorCode) {
        stateLiveData.setValue(stateData.setError(errorCode));
    }

    protected void postSuccess(D d) {
        stateLiveData.setValue(stateData.setSuccess(d));
    }

    protected MutableLiveData<StateData<D>> createStateLiveData() {
        return null;
    }

    protected void postEmpty() {
        stateLiveData.setValue(stateData.setEmpty());
    }

    protected void postDefaultError() {
        stateLiveData.setValue(stateData.setDefaultError());
    }

    protected void postLoading() {
        stateLiveData.setValue(stateData.setLoading());
    }
}
