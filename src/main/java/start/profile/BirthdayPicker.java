/*
 * Drives a three-column picker as year, month and day for a birth date. setDate parses a dashed
 * year-month-day string into the columns and sets their ranges. The value listener keeps the day
 * column within the selected month, and getDateString reads the columns back in the same dashed
 * form.
 */
package start.profile;

import android.content.Context;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.CommonThirdSetPicker;
import com.xiaomi.wearable.start.region.RegionHelper;

import java.util.Calendar;

public class BirthdayPicker {

    private static final int MIN_YEAR = 1919;

    private static final int DEFAULT_YEAR = 1990;
    private static final int DEFAULT_MONTH = 1;
    private static final int DEFAULT_DAY = 1;
    private CommonThirdSetPicker picker;

    /**
     * Last year and month seen by the listener, so a change to the day column alone does not reset
     * the day range.
     */
    private int selectedYear, selectedMonth;

    /**
     * Server result code that ProfileSetupPresenter checks for when the age is too low; minAge is
     * written by its loadMinAge, while setDate reads RegionHelper.getMinAge() instead.
     */
    public static int ERROR_AGE_LIMIT = -4005002;
    public static int minAge;

    public BirthdayPicker(Context context, CommonThirdSetPicker picker) {
        if(picker != null){
          this.picker = picker;
		}else {
          this.picker = new CommonThirdSetPicker(context);
		}
        this.picker.setVisibilities(true, true, true);
        this.picker.setOnValueChangedListener((pickerView, left, center, right) -> {
            if (this.selectedMonth != center || selectedYear != left) {
                this.selectedMonth = center;
                selectedYear = left;
                int maxDayOfMonth = DateUtils2.getMaxDayOfMonth(left, center - 1);
                // Caps the day at the new month's last day, so a 31 chosen earlier drops to the
                // final day of a shorter month.
                right = right > maxDayOfMonth ? maxDayOfMonth : right;
                this.picker.setPickerRange(1, maxDayOfMonth, right, CommonThirdSetPicker.Position.right);
            }
        });
    }

    private String padTwo(int n) {
        return n > 9 ? String.valueOf(n) : "0" + n;
    }

    public CommonThirdSetPicker setDate(String birthString) {
        Calendar c = Calendar.getInstance();
        // The latest selectable year is the current year minus the region's minimum age, e.g. a
        // minimum age of 18 puts it 18 years back.
        final int defaultMaxYear = c.get(Calendar.YEAR) - RegionHelper.getMinAge();
        int year = DEFAULT_YEAR;
        int month = DEFAULT_MONTH;
        int day = DEFAULT_DAY;
        if (birthString != null) {
            // Expects three numeric parts. A null string keeps the defaults (year 1990, month 1,
            // day 1), and any year before 1919 is raised to 1919.
            String[] temp = birthString.split("-");
            year = Integer.parseInt(temp[0]);
            month = Integer.parseInt(temp[1]);
            day = Integer.parseInt(temp[2]);
        }
        if (year < MIN_YEAR) {
            year = MIN_YEAR;
        }
        selectedMonth = month;
        selectedYear = year;

        picker.setPickerRange(MIN_YEAR, defaultMaxYear, year, CommonThirdSetPicker.Position.left);
        picker.setPickerRange(1, 12, month, CommonThirdSetPicker.Position.center);

        int maxDayOfMonth = DateUtils2.getMaxDayOfMonth(year, month - 1);

        picker.setPickerRange(1, maxDayOfMonth, day, CommonThirdSetPicker.Position.right);
        return picker;
    }

    public String getDateString() {
        int year = picker.getCurrentLeftValue();
        int month = picker.getCurrentCenterValue();
        int day = picker.getCurrentRightValue();
        // Pads month and day to two digits, e.g. 1990, 3, 7 gives "1990-03-07", the form setDate
        // parses.
        return year + "-" + padTwo(month) + "-" + padTwo(day);
    }

}
