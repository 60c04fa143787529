/*
 * Static accessors over PreferenceUtils' shared instance for login state, the current device, an
 * info-set index, the last update-check time and a set of privacy consent flags. Each getter and
 * its setter use the same constant key, so a value stored by setX is read back by the matching
 * getX or isX. Nothing is cached here, and every call goes through PreferenceUtils.getInstance().
 */
package app.prefs;

import com.xiaomi.wearable.common.util.PreferenceUtils;

public class LoginHelper {

    /**
     * These strings are the stored preference names, so renaming one leaves values saved under the
     * old name unreachable through these methods.
     */
    private static final String KEY_CURRENT_DEVICE = "pref_current_device";
    private static final String KEY_LOGIN_STATUS = "pref_login_status";

    private static final String KEY_LOGIN_TAG = "pref_login_tag";
    private static final String KEY_INFO_SET_INDEX = "pref_info_set_index";

    private static final String KEY_CHECK_UPDATE_TIME = "pref_check_update_time";
    private static final String KEY_FIRST_INSTALL = "pref_first_install";

    // 用户的隐私授权
    private static final String KEY_PRIVACY_AGREE = "pref_privacy_agree";
    private static final String KEY_PRIVACY_CAMERA = "pref_privacy_camera";
    private static final String KEY_PRIVACY_CALENDAR = "pref_privacy_calendar";
    private static final String KEY_PRIVACY_RECORD = "pref_privacy_record";
    private static final String KEY_PRIVACY_PHONE = "pref_privacy_phone";
    // 用户体验优化
    private static final String KEY_PRIVACY_EXPERIENCE = "pref_privacy_experience";
    private static final String KEY_PRIVACY_CONTACTS = "pref_privacy_contacts";
    private static final String KEY_PRIVACY_CALLLOG = "pref_privacy_calllog";

    public static int getInfoSetIndex() {
        // Uses the single-argument getInt, so an unset key yields whatever default that overload
        // supplies, unlike getCheckUpdateTime, which passes 0 explicitly.
        return PreferenceUtils.getInstance().getInt(KEY_INFO_SET_INDEX);
    }

    public static long getCheckUpdateTime() {
        // Returns 0 until setCheckUpdateTime has stored a time; the value comes back exactly as
        // the caller stored it.
        return PreferenceUtils.getInstance().getLong(KEY_CHECK_UPDATE_TIME, 0);
    }

    public static String getCurrentDevice() {
        return PreferenceUtils.getInstance().getString(KEY_CURRENT_DEVICE);
    }

    public static boolean isLoginStatus() {
        // Login status and login tag are separate keys, written independently by setLoginStatus
        // and setLoginTag.
        return PreferenceUtils.getInstance().getBoolean(KEY_LOGIN_STATUS);
    }

    public static boolean isLoginTag() {
        return PreferenceUtils.getInstance().getBoolean(KEY_LOGIN_TAG);
    }

    // 用户隐私授权
    public static boolean isPrivacyAgree() {
        // Consent flags default to false, so a fresh install reads as not granted until the setter
        // stores true.
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_AGREE, false);
    }

    public static boolean isPrivacyCalendar() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_CALENDAR, false);
    }

    public static boolean isPrivacyCallLog() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_CALLLOG, false);
    }

    public static boolean isPrivacyCamera() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_CAMERA, false);
    }

    public static boolean isPrivacyContacts() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_CONTACTS, false);
    }

    public static boolean isPrivacyExperience() {
        // Experience is the only privacy flag that defaults to true; it reads as enabled until
        // setPrivacyExperience(false) is stored.
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_EXPERIENCE, true);
    }

    public static boolean isPrivacyPhone() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_PHONE, false);
    }

    public static boolean isPrivacyRecord() {
        return PreferenceUtils.getInstance().getBoolean(KEY_PRIVACY_RECORD, false);
    }

    public static void setCheckUpdateTime(long time) {
        PreferenceUtils.getInstance().putLong(KEY_CHECK_UPDATE_TIME, time);
    }

    public static void setCurrentDevice(String device) {
        PreferenceUtils.getInstance().putString(KEY_CURRENT_DEVICE, device);
    }

    public static void setInfoSetIndex(int index) {
        PreferenceUtils.getInstance().putInt(KEY_INFO_SET_INDEX, index);
    }

    public static void setLoginStatus(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_LOGIN_STATUS, status);
    }

    public static void setLoginTag(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_LOGIN_TAG, status);
    }

    public static void setPrivacyAgree(boolean status) {
        // Each setter writes only its own key, so storing the general agreement leaves the camera,
        // calendar and other permission flags unchanged.
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_AGREE, status);
    }

    public static void setPrivacyCalendar(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_CALENDAR, status);
    }

    public static void setPrivacyCallLog(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_CALLLOG, status);
    }

    public static void setPrivacyCamera(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_CAMERA, status);
    }

    public static void setPrivacyContacts(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_CONTACTS, status);
    }

    public static void setPrivacyExperience(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_EXPERIENCE, status);
    }

    public static void setPrivacyPhone(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_PHONE, status);
    }

    public static void setPrivacyRecord(boolean status) {
        PreferenceUtils.getInstance().putBoolean(KEY_PRIVACY_RECORD, status);
    }

}
