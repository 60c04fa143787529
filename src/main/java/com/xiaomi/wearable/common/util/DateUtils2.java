/*
 * Holds unrelated static helpers whose only shared state is two constants. They cover spherical
 * distance from coordinates, calendar arithmetic and formatting, status bar and keyboard handling,
 * shortcuts to notification, location and app settings, permission and install checks, ending
 * calls across API levels, and small parsing and view helpers. Methods are mostly independent:
 * calculateGreatCircleDistance uses toRadians, isDayBoundary builds on isWholeHour, and
 * openNotificationListenerSettings falls back to openNotificationAccessSettings. Many methods
 * catch exceptions and return 0, null or false, or do nothing, instead of throwing. Version
 * branches use a public API on newer releases and reflection on older or vendor builds.
 */
package com.xiaomi.wearable.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.widget.button.ISwitchButton;
import com.xiaomi.wearable.home.devices.ble.sync.NotifySyncService;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DateUtils2 {


    /**
     * Sphere radius in meters, used both to project the points and to turn the central angle into
     * arc length, so distances come out in meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Private and used only by formatDistance, where it acts as a plain factor of 40.
     */
    private static final int EARTH_SAMPLE_COUNT = 40;

    /**
     * Same result as Math.toRadians; for example, 180 gives π.
     */
    private static double toRadians(double degrees) {
        return degrees * Math.PI / 180;
    }

    /*
    经纬度转距离代码
     */
    public static double calculateGreatCircleDistance(double prevLatitude, double prevLongitude, double latitude, double longitude) {
        // The method turns both points into Cartesian coordinates on a sphere. It measures the
        // straight chord between them, recovers the central angle from that chord, and returns the
        // arc length along the surface.
        double b1 = toRadians(prevLatitude);
        double b2 = toRadians(latitude);
        double l1 = toRadians(prevLongitude);
        double l2 = toRadians(longitude);
        // Turns latitude into a polar angle measured from the north pole, ranging 0..π. For
        // example, +30° gives 60° and -30° gives 120°.
        if (b1 < 0) b1 = Math.abs(b1) + Math.PI / 2;
        else b1 = Math.PI / 2 - Math.abs(b1);
        // Shifts a negative longitude into 0..2π, so -90° becomes 270°. Sine and cosine give the
        // same values either way.
        if (l1 < 0) l1 = 2 * Math.PI - Math.abs(l1);

        if (b2 < 0) b2 = Math.abs(b2) + Math.PI / 2;
        else b2 = Math.PI / 2 - Math.abs(b2);
        if (l2 < 0) l2 = 2 * Math.PI - Math.abs(l2);
        // Standard spherical-to-Cartesian conversion, with b as the polar angle and l as the
        // azimuth.
        double x1 =  EARTH_RADIUS * Math.cos(l1) * Math.sin(b1);
        double y1 =  EARTH_RADIUS * Math.sin(l1) * Math.sin(b1);
        double z1 =  EARTH_RADIUS * Math.cos(b1);
        double x2 =  EARTH_RADIUS * Math.cos(l2) * Math.sin(b2);
        double y2 =  EARTH_RADIUS * Math.sin(l2) * Math.sin(b2);
        double z2 =  EARTH_RADIUS * Math.cos(b2);

        // d is the straight-line chord length between the two projected points.
        double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2));
        // Law of cosines on the triangle formed by the center and the two points, whose sides are
        // R, R and d. For two equator points 90° apart, d = R√2, so the cosine is 0 and theta =
        // π/2.
        double theta = Math.acos((EARTH_RADIUS * EARTH_RADIUS + EARTH_RADIUS * EARTH_RADIUS - d * d) / (2 * EARTH_RADIUS * EARTH_RADIUS));
        // Arc length is theta times R. In the 90° example this gives about 10,018,754 m.
        return theta * EARTH_RADIUS;
    }

    /**
     * The month is zero-based as in Calendar, so 1 is February and yields 29 in a leap year. The
     * day-of-month is moved to 1 before YEAR and MONTH are set, so getActualMaximum answers for
     * the chosen month.
     */
    public static int getMaxDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String formatScaledValue(long value) {
        // Decimal string of value × 81, computed in long, so 2 gives "162". Products beyond
        // Long.MAX_VALUE wrap silently.
        return "" + value * 81L;
    }

    public static String formatDistance(long value) {
        // The factors reduce to value × 0.0004, cast to float before formatting. For example, 2500
        // gives 1.0.
        return DecimalFormatUtils.formatDecimal((float) (value * EARTH_SAMPLE_COUNT * 0.01 * 0.001));
    }

    /**
     * Returns the full text printStackTrace would print, including causes. If writing fails, it
     * returns that exception's message instead, which may be null.
     */
    public static String getStackTraceString(@NotNull Throwable tr) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            tr.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    public static Date parseDate(String date) {
        // Parses in the default time zone, so a valid input becomes local midnight of that day. On
        // a ParseException it logs and returns null. A new formatter is created per call, so no
        // SimpleDateFormat instance is shared between threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void hideKeyboard(Activity activity) {
        // Using the decor view's window token hides the keyboard whichever view has focus. A null
        // manager means nothing is done.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void setStatusBarDarkMode(@NotNull Activity activity, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On M and later, isDarkMode adds the light-status-bar flag, which asks for dark
            // status bar icons. Both branches keep layout-fullscreen, so content stays drawn under
            // the status bar.
            activity.getWindow().getDecorView().setSystemUiVisibility(isDarkMode ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // Below M the flag is read by reflection from a vendor LayoutParams class. It is
            // passed as the mask, with either itself or 0 as the value, so only that bit is set or
            // cleared. Any failure, such as the class being absent, is logged and ignored.
            Class clazz = activity.getWindow().getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), isDarkMode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getNonEmptyString(String str) {
        // Returns "" for null or empty input. Otherwise it returns the full pinyin from
        // PinyinUtils, not the input string itself.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return PinyinUtils.getFullPinyin(str);
    }

    @NonNull
    public static String nullToEmpty(String str) {
        if (str == null) return "";
        return str;
    }


    public static void setTransparentStatusBar(Activity activity) {
        // On Lollipop and later, the translucent flag is cleared, the layout is extended under the
        // bar, and the window draws its own bar background in transparent. On KitKat only the
        // translucent flag is available. Older releases are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {


            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        try {
            // Looks up the platform's internal status_bar_height resource id by reflection, then
            // asks the Activity's resources for its pixel size. Any failure returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = activity.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    public static void openNotificationListenerSettings(Context context) {
        try {
            // From LOLLIPOP_MR1 on, the listener settings screen is opened by action string. Older
            // releases go through the explicit Settings activity. An ActivityNotFoundException
            // from either path is caught here, including one thrown inside the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openNotificationAccessSettings(context);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppEnabled(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packagename,
                    PackageManager.GET_META_DATA);
            // A missing package returns false, the same as an installed but disabled one.
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the Settings activity by explicit component with a fragment extra. NEW_TASK lets a
     * non-Activity Context start it. Only ActivityNotFoundException is caught by the caller; other
     * exceptions propagate.
     */
    private static void openNotificationAccessSettings(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
        intent.setComponent(cn);
        intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
        context.startActivity(intent);
    }

    /**
     * Only builds the intent, and the caller must start it. The data URI has the form
     * package:<this app's package>.
     */
    public static Intent buildAppDetailsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        return intent;

    }

    /**
     * Null, non-numeric or out-of-range input returns 0, which cannot be told apart from a real
     * "0".
     */
    public static int parseIntSafe(String str) {
        int value;
        try {
            value = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        return value;
    }

    public static void openNotificationPolicySettings(Context context) {
        try {
            // Any exception from startActivity is logged and dropped, so the caller gets no signal
            // that the screen did not open.
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static boolean isNotificationPolicyAccessGranted(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below N this returns true without asking the system. From N on, the NotificationManager
        // is used without a null check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N || notificationManager.isNotificationPolicyAccessGranted();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // Checks the GPS provider only. isLocationEnabled also accepts the network provider.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isHttpUrl(String input) {
        return input.startsWith("http://") || input.startsWith("https://");
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);
        // Returns true if either the network provider or GPS is on.
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return network_enabled || gps_enabled;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();

        // The secure setting is a colon-separated list of flattened ComponentNames. Entries that
        // fail to parse are skipped, and only the package is compared, so any listener in this app
        // counts as enabled.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    public static void toggleNotificationListenerService(Context context) {
        // Disables and then re-enables the NotifySyncService component, so it ends in the enabled
        // state. Reversing the order would leave it disabled. DONT_KILL_APP keeps the app process
        // alive across both changes.
        Log.e("NLService", "toggleNotificationListenerService");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NotifySyncService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, NotifySyncService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }


    /**
     * Each colon-separated part is decoded as hex, and byteValue keeps the low 8 bits, so "FF"
     * gives 255 and then -1. Fewer than six parts leave trailing zeros. More than six parts throw
     * ArrayIndexOutOfBoundsException, and non-hex parts throw NumberFormatException.
     */
    public static byte[] macToBytes(String address) {
        String[] add = address.split(":");
        byte[] rawAddr = new byte[6];
        for (int i = 0; i < add.length; i++) {
            Integer temp = Integer.decode("0x" + add[i]);
            rawAddr[i] = temp.byteValue();
        }
        return rawAddr;
    }

    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // If the system returns no process list, the caller is treated as the main process.
        if (processInfos == null) return true;
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Matches only when both the pid and a process name equal to the package name agree. A
            // process with any other name returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void disposeQuietly(io.reactivex.disposables.Disposable disposable) {
        // Null or already-disposed handles are skipped, so calling this repeatedly is harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public static int getDaysSince(Date date) {
        // Returns the difference in calendar years, plus one when today's day-of-year is past the
        // date's. For example, a date three years back on an earlier day-of-year gives 4, and on
        // the same day-of-year gives 3. A future date, or a null that throws, gives 0.
        int days = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date);
            if (!calendar2.after(calendar)) {
                days = calendar.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR);
                if (calendar.get(Calendar.DAY_OF_YEAR) > calendar2.get(Calendar.DAY_OF_YEAR)) {
                    days += 1;
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return days;
    }

    public static boolean isDateInPast(Date selectedDate) {
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        target.setTime(selectedDate);
        int yearDiff = now.get(Calendar.YEAR) - target.get(Calendar.YEAR);
        // Compares year difference, then month, then day against a year limit taken from
        // RegionHelper.getPageSize(). With limit N, the result is true when the date is on or
        // before today's month and day N years back. For example, with the same month and a target
        // day equal to today's, dayDiff is 0, giving true; one day later gives false.
        int yearLimit = RegionHelper.getPageSize();
        if (yearDiff > yearLimit) {
            return true;
        }
        if (yearDiff < yearLimit) {
            return false;
        }
        int monthDiff = now.get(Calendar.MONTH) - target.get(Calendar.MONTH);
        if (monthDiff > 0) {
            return true;
        }
        if (monthDiff < 0) {
            return false;
        }
        int dayDiff = now.get(Calendar.DAY_OF_MONTH) - target.get(Calendar.DAY_OF_MONTH);
        return dayDiff >= 0;
    }

    public static String getContactNameByPhone(Context ctx, String phoneNum) {
        // Returns null without querying when READ_CONTACTS is not granted.
        if (ContextCompat.checkSelfPermission(ctx, "android.permission.READ_CONTACTS")
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String contactName = null;
        ContentResolver cr = ctx.getContentResolver();
        try {
            String[] projection = {
                    ContactsContract.PhoneLookup.DISPLAY_NAME,
            };
            String selection = null;
            String[] selectionArgs = null;

            // The PhoneLookup filter URI matches the number the way the contacts provider
            // normalizes it. Only the first row's display name is used. The method returns null
            // when there is no match or an error.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, phoneNum);
            Cursor pCur = cr.query(uri, projection, selection, selectionArgs, null);
            if (pCur != null && pCur.moveToNext()) {
                contactName = pCur.getString(0);
            }
            if (pCur != null) {
                pCur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactName;
    }

    public static String getInitialLetter(String pinyin) {
        // An empty string throws StringIndexOutOfBoundsException. The first character is
        // upper-cased and returned if it is A–Z; anything else, such as a digit or a Chinese
        // character, gives "#".
        String s = pinyin.substring(0, 1).toUpperCase();
        if (s.matches("[A-Z]")) {
            return s.toUpperCase();
        }
        return "#";
    }

    public static boolean isBluetoothUnlockServiceAvailable() {
        // Devices that fail DeviceUtils.isMiui() return false without any package query.
        if (!DeviceUtils.isMiui()) {
            return false;
        }
        Intent intent = new Intent("miui.bluetooth.mible.BluetoothUnlockService");
        intent.setComponent(new ComponentName("com.xiaomi.bluetooth", "com.android.bluetooth.ble.BluetoothUnlockService"));
        // resolveService returns null when no installed package provides that exact service
        // component. The lookup uses the application singleton, not a caller-supplied Context.
        return WearableApplication.getInstance().getApplicationContext().getPackageManager().resolveService(intent, 0) != null;
    }

    public static String[] getOpacityOptions() {
        // Ten labels from 0 to 0.9 in steps of 0.1, each formatted by DecimalFormatUtils.
        return new String[]{
                DecimalFormatUtils.formatDecimal(0f),
                DecimalFormatUtils.formatDecimal(0.1f),
                DecimalFormatUtils.formatDecimal(0.2f),
                DecimalFormatUtils.formatDecimal(0.3f),
                DecimalFormatUtils.formatDecimal(0.4f),
                DecimalFormatUtils.formatDecimal(0.5f),
                DecimalFormatUtils.formatDecimal(0.6f),
                DecimalFormatUtils.formatDecimal(0.7f),
                DecimalFormatUtils.formatDecimal(0.8f),
                DecimalFormatUtils.formatDecimal(0.9f)
        };
    }

    public static void endCall(final Context context) {
        // On Q and later, the call needs ANSWER_PHONE_CALLS and then calls TelecomManager.endCall
        // through reflection with setAccessible. Every branch logs failures and returns nothing,
        // so the caller cannot tell whether the call ended.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.ANSWER_PHONE_CALLS") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                TelecomManager tm = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
                Method methodEndCall = tm.getClass().getDeclaredMethod("endCall");
                methodEndCall.setAccessible(true);
                methodEndCall.invoke(tm);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.ANSWER_PHONE_CALLS") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                TelecomManager tm = (TelecomManager) context.getApplicationContext().getSystemService(Context.TELECOM_SERVICE);
                tm.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                Method method = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                Object telephonyService = method.invoke(tm); // 获取实例
                Method methodEndCall = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall");
                methodEndCall.setAccessible(true);
                methodEndCall.invoke(telephonyService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Below O, CALL_PHONE must be granted before the same reflective path runs.
            if (ContextCompat.checkSelfPermission(context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            try {
                TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                Method method = Class.forName(tm.getClass().getName()).getDeclaredMethod("getITelephony");
                method.setAccessible(true);
                Object telephonyService = method.invoke(tm); // 获取实例
                Method methodEndCall = Class.forName(telephonyService.getClass().getName()).getDeclaredMethod("endCall");
                methodEndCall.setAccessible(true);
                methodEndCall.invoke(telephonyService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Does nothing when the view's layout params carry no margins. requestLayout makes the new
        // margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setCheckedWithoutCallback(CompoundButton switchButton, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // The listener is detached so that setChecked does not fire it. The passed listener, which
        // may differ from the old one or be null, is then attached.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener(listener);
    }

    public static void setSwitchCheckedWithoutCallback(ISwitchButton switchButton, boolean checked, ISwitchButton.OnCheckedChangeCallback listener) {
        // Same detach, set and reattach sequence for the ISwitchButton callback.
        switchButton.setOnCheckedChangeCallback(null);
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeCallback(listener);
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void openUrl(Context context, @NonNull String url) {
        // Any string starting with "http" (which includes "https") opens as a health web page with
        // an empty second argument. Every other string goes to openUri.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            SessionManager.getInstance().openUri(Uri.parse(url));
        } else {
            SessionManager.getInstance().openHealthWebPage(context, "", url);
        }
    }

    /**
     * Local date and time of a moment in milliseconds, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new Date(timeMillis));
    }

    /**
     * True when the moment falls on a full hour of the local clock.
     */
    public static boolean isWholeHour(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // All three fields must be zero, so a moment one millisecond past the hour returns false.
        // The default time zone is used.
        return calendar.get(java.util.Calendar.MINUTE) == 0 && calendar.get(java.util.Calendar.SECOND) == 0
                && calendar.get(java.util.Calendar.MILLISECOND) == 0;
    }

    /**
     * True when the moment is a local midnight.
     */
    public static boolean isDayBoundary(long timeMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Adds HOUR_OF_DAY == 0 on top of isWholeHour, so the moment must be exactly 00:00:00.000
        // local time.
        return isWholeHour(timeMillis) && calendar.get(java.util.Calendar.HOUR_OF_DAY) == 0;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Checks existence only, so a disabled app still returns true, unlike isAppEnabled.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * False while the phone's do-not-disturb mode holds notifications back.
     */
    public static boolean isNotifyTime(Context context) {
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns true below M or when the manager is null. Otherwise it returns true only for
        // INTERRUPTION_FILTER_UNKNOWN (0) or INTERRUPTION_FILTER_ALL (1); priority, none and
        // alarms modes give false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || notificationManager == null
                || notificationManager.getCurrentInterruptionFilter() <= NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    /**
     * Drops the cached default time zone, so the next date work uses the phone's current zone
     * (after the user or the network changed it).
     */
    public static void updateTimeZone(Context context) {
        java.util.TimeZone.setDefault(null);
    }
}
