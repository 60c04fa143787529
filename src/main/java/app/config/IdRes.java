/*
 * Re-exports generated resource values under fixed names so screens and custom views can reach
 * them through one class. ViewIds copies R.id values and styleable copies R.styleable arrays into
 * static finals, each holder with a private constructor, so the whole class is only a namespace
 * and is never instantiated.
 */
package app.config;

import com.xiaomi.wearable2.R;

/**
 * The app's view ids and widget attribute sets under the names the screens and widgets read them
 * by: ViewIds are the R.id values, styleable the R.styleable arrays (read by position).
 */
public final class IdRes {

    private IdRes() {
    }

    /**
     * Each constant equals the R.id of the same name, so findViewById with either finds the same
     * view; an id no longer declared in any resource fails the build here rather than at runtime.
     */
    public static final class ViewIds {
        private ViewIds() {
        }

        /**
         * Names keep the resource ids' own spelling, snake_case included, so a search for the
         * layout id finds the constant.
         */
        public static final int autoLocationView = R.id.autoLocationView;
        public static final int back_icon = R.id.back_icon;
        public static final int cityListView = R.id.cityListView;
        public static final int cyviRexEditLinear = R.id.cyviRexEditLinear;
        public static final int distance = R.id.distance;
        public static final int eventReminderAddView = R.id.eventReminderAddView;
        public static final int eventReminderDeleteView = R.id.eventReminderDeleteView;
        public static final int eventReminderEditView = R.id.eventReminderEditView;
        public static final int eventReminderEmptyLinear = R.id.eventReminderEmptyLinear;
        public static final int eventReminderRecycleView = R.id.eventReminderRecycleView;
        public static final int frame_trail = R.id.frame_trail;
        public static final int go_btn = R.id.go_btn;
        public static final int gps_view = R.id.gps_view;
        public static final int heart_rate_view = R.id.heart_rate_view;
        public static final int hr_remind = R.id.hr_remind;
        public static final int hr_seekbar = R.id.hr_seekbar;
        public static final int hr_shadow_view = R.id.hr_shadow_view;
        public static final int hr_switch = R.id.hr_switch;
        public static final int hr_tv = R.id.hr_tv;
        public static final int pace_shadow_view = R.id.pace_shadow_view;
        public static final int length_of_time = R.id.length_of_time;
        public static final int location_iv = R.id.location_iv;
        public static final int noMapSport = R.id.noMapSport;
        public static final int openLocationPermissionView = R.id.openLocationPermissionView;
        public static final int openLocationServiceView = R.id.openLocationServiceView;
        public static final int screen_light = R.id.screen_light;
        public static final int selectCityNameView = R.id.selectCityNameView;
        public static final int speedLl = R.id.speedLl;
        public static final int speed_line = R.id.speed_line;
        public static final int speed_remind = R.id.speed_remind;
        public static final int speed_remind2 = R.id.speed_remind2;
        public static final int speed_seekbar = R.id.speed_seekbar;
        public static final int speed_switch = R.id.speed_switch;
        public static final int speed_tv = R.id.speed_tv;
        public static final int sport_notify_km = R.id.sport_notify_km;
        public static final int sport_set = R.id.sport_set;
        public static final int steb = R.id.steb;
        public static final int tablayout = R.id.tablayout;
    }

    /**
     * Lowercase to mirror R.styleable, so call sites read IdRes.styleable.X exactly as they would
     * read R.styleable.X.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Each field is the same int[] object as in R.styleable, not a copy. Attribute values are
         * read by index into it, so the entries must keep their generated order and must never be
         * written to.
         */
        public static final int[] CommonThirdSetPicker = R.styleable.CommonThirdSetPicker;
        public static final int[] CommonTwoSetPicker = R.styleable.CommonTwoSetPicker;
        public static final int[] CustomRatioImageView = R.styleable.CustomRatioImageView;
        public static final int[] CustomRatioLinearView = R.styleable.CustomRatioLinearView;
        public static final int[] DividerView = R.styleable.DividerView;
        public static final int[] SetItemView = R.styleable.SetItemView;
        public static final int[] SetLabelView = R.styleable.SetLabelView;
        public static final int[] SetRightArrowView = R.styleable.SetRightArrowView;
        public static final int[] SetSwitchView = R.styleable.SetSwitchView;
    }
}
