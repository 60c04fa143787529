/*
 * Callbacks for showing profile ranges, one chosen range, and whether profiles are enabled.
 */
package devices.ble.setting.callback;

import proto.payload.ProtoTypes;

import app.config.mvp.MvpView;

public interface ProfileListView extends MvpView {


    void showProfiles(ProtoTypes.Range[] ranges);

    void setProfileEnabled(boolean enabled);

    void showProfile(ProtoTypes.Range range);
}
