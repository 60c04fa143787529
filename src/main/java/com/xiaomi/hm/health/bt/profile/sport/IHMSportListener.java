/*
 * Callback contract with one method that is handed a SportCommand.
 */
package com.xiaomi.hm.health.bt.profile.sport;

public interface IHMSportListener {
    void onSportCommand(SportCommand cmd);
}
