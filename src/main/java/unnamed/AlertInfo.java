/*
 * Describes one alert to send to a device: its mode, title and message, source app and a few
 * flags, set at construction and read back through getters. The HMAlertApp constructors fix mode
 * to ALERT_THIRD_APP, and every AlertType constructor ends in the four-argument one, with type
 * defaulting to 1 when not passed. Fields are public, so appName, data, id and the flags are set
 * by direct assignment.
 */
package unnamed;

import com.xiaomi.hm.health.bt.profile.alert.HMAlertApp;

import org.jetbrains.annotations.NotNull;

public class AlertInfo {
    public AlertType mode = AlertType.ALERT_FIND;

    public String title = "";

    public String message = "";

    public String appName = "";

    public int data = 0;

    public int id;

    public byte type = 1;

    public HMAlertApp app = HMAlertApp.GENERIC;

    public boolean supportHangUp = true;

    public boolean alterMaxLength = false;

    /** An incoming call the band shows without ringing. */
    public boolean silent = false;

    public AlertInfo(HMAlertApp app, String title, String message) {
            this.mode = AlertType.ALERT_THIRD_APP;
            this.app = app;
            this.title = title;
            this.message = message;
        }
        /**
         * Keeps title and message as empty strings, whereas the AlertType constructors store
         * whatever is passed, null included.
         */
        public AlertInfo(HMAlertApp app) {
            this.mode = AlertType.ALERT_THIRD_APP;
            this.app = app;
        }
    public AlertInfo(AlertType mode, String title) {
        // Chains through the three-argument constructor, giving message null and type 1.
        this(mode, title, (String)null);
    }

    public AlertInfo(AlertType mode, String title, byte type) {
        this(mode, title, (String)null, type);
    }

    public AlertInfo(AlertType mode, String title, String message) {
        this(mode, title, message, (byte)1);
    }

    public AlertInfo(AlertType mode, String title, String message, byte type) {
        this.mode = mode;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    /**
     * Passes null for title and message, replacing the empty-string defaults, so toString prints
     * title='null'.
     */
    public AlertInfo(AlertType mode) {
        this(mode, null, null);
    }
    public void setAlterMaxLength(boolean alterMaxLength) {
        this.alterMaxLength = alterMaxLength;
    }
    public boolean isAlterMaxLength() {
        return this.alterMaxLength;
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean isSupportHangUp() {
        return this.supportHangUp;
    }

    public byte getType() {
        return this.type;
    }

    public AlertType getMode() {
        return this.mode;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }
    public String getAppName() {
        return this.appName;
    }
    public HMAlertApp getApp() {
        return this.app;
    }
    public int getData() {
        return this.data;
    }

    public int getId() {
        return this.id;
    }

    @Override
    @NotNull
    public String toString() {
        // The byte type is widened to int for printing, so a stored (byte)200 appears as -56.
        return "HMAlertModeExt{mode=" + this.mode + ", mTitle='" + this.title + '\'' + ", message='" + this.message + '\'' + ", appName='" + this.appName + '\'' + ", data=" + this.data + ", id=" + this.id + ", type=" + (int) this.type + ", mApp=" + this.app + ", supportHangUp=" + this.supportHangUp + ", isAlterMaxLength" + this.alterMaxLength + '}';
    }
}
