/*
 * Single callback for showing whether a toggle is on or off.
 */
package devices.ble.setting.callback;

import app.config.mvp.MvpView;

public interface ToggleView extends MvpView {

    void setToggled(boolean toggled);
}
