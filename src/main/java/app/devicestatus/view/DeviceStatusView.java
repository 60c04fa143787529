/*
 * MVP view bound to SetUnWearPwdPresent; only shows and hides loading.
 */
package app.devicestatus.view;

import app.config.mvp.MvpView;

public interface DeviceStatusView extends MvpView<SetUnWearPwdPresent> {
    void showLoading4();

    void hideLoading();

}
