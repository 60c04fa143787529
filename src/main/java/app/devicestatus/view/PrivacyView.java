/*
 * MVP view bound to UnWearSettingPresent, receiving a boolean privacy result and lifecycle calls.
 */
package app.devicestatus.view;

import app.config.mvp.MvpView;

public interface PrivacyView extends MvpView<UnWearSettingPresent> {
    void showPrivacyResult(boolean cameraPriRight);

    void isViewUnavailable();

    void onDestroy();

}
