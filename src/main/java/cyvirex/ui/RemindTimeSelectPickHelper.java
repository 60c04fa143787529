/*
 * Builds a three-column picker for a reminder time: a date column covering every day of one year,
 * then hour and minute. buildPicker fills the date column and the dateKeys map from list index to
 * zero-based "month,day" text, and it records the year. toMillis depends on both, so buildPicker
 * must run before getSelectedTime or before the user changes any value. Every value change
 * converts the three positions to epoch millis and passes them to the listener.
 */
package cyvirex.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.widget.CommonThirdSetPicker;
import com.xiaomi.wearable2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemindTimeSelectPickHelper {
  private Context context;
  /**
   * Maps each date column index to "month,day", both zero-based; only buildPicker fills it.
   */
  private SparseArray<String> dateKeys = new SparseArray<>();
  private CommonThirdSetPicker picker;
  private OnRemindTimeSelectListener listener;

  private int year;
  private int month;
  /**
   * Day is kept zero-based, one less than the calendar day of month.
   */
  private int day;

  public interface OnRemindTimeSelectListener {
    void onTimeSelected(long timeMills);
  }

  public RemindTimeSelectPickHelper(Context context, @NonNull OnRemindTimeSelectListener listener) {
    this.context = context;
    this.listener = listener;
    if (picker == null) {
      picker = new CommonThirdSetPicker(context);
      picker.setWeights(2, 1, 1);//组合分别占2:1:1的比例
    }
    picker.setVisibilities(true, true, true);
    picker.setLabels(0, R.string.unit_hour, R.string.unit_min);
    // The listener fires on every scroll step with the full converted time, not only when the
    // picker is confirmed.
    picker.setOnValueChangedListener((view, leftValue, centerValue, rightValue) -> {
      listener.onTimeSelected(toMillis(leftValue, centerValue, rightValue));
    });
  }

  private long toMillis(int leftValue, int centerValue, int rightValue) {
    Calendar now = Calendar.getInstance();
    now.set(Calendar.YEAR, year);
    // Example: if January yields 31 entries, index 31 holds "1,0", which gives February (month 1)
    // and day of month 1 after the +1 below.
    String[] key = dateKeys.get(leftValue).split(",");
    month = Integer.parseInt(key[0]);
    day = Integer.parseInt(key[1]);
    now.set(Calendar.MONTH, month);
    // Day is stored zero-based, so one is added to get the calendar day of month.
    now.set(Calendar.DAY_OF_MONTH, day + 1);
    now.set(Calendar.HOUR_OF_DAY, centerValue);
    now.set(Calendar.MINUTE, rightValue);
    return now.getTimeInMillis();
  }

  public long getSelectedTime() {
    return toMillis(picker.getCurrentLeftValue(), picker.getCurrentCenterValue(), picker.getCurrentRightValue());
  }

  public CommonThirdSetPicker buildPicker(long timeMills) {
    Calendar now = Calendar.getInstance();
    final int nowMonth = now.get(Calendar.MONTH);
    // Made zero-based to match j in the loop below, so the today check compares like with like.
    final int nowDay = now.get(Calendar.DAY_OF_MONTH) - 1;
    int selectIndex = 0;

    // A fresh calendar is used for the target time so the current time read above is not altered.
    now = Calendar.getInstance();
    now.setTimeInMillis(timeMills);
    year = now.get(Calendar.YEAR);
    month = now.get(Calendar.MONTH);
    day = now.get(Calendar.DAY_OF_MONTH) - 1;
    int hour = now.get(Calendar.HOUR_OF_DAY);
    int minute = now.get(Calendar.MINUTE);
    List<String> days = new ArrayList<>();
    int index = 0;// 日期key
    // Walks every month of the target's year and every day count that getMaxDayOfMonth gives it,
    // adding one label and one key per day, so index runs from 0 to the year's length minus one.
    for (int i = 0; i < 12; i++) {
      int dayOfMonth = DateUtils2.getMaxDayOfMonth(year, i);
      for (int j = 0; j < dayOfMonth; j++) {
        now.set(Calendar.MONTH, i);
        now.set(Calendar.DAY_OF_MONTH, j + 1);
        String date = DateUtils.formatDateTime(context, now.getTimeInMillis(), DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE);
        // The entry with today's month and day is labelled as today instead of a date.
        if (i == nowMonth && j == nowDay) {
          date = context.getString(R.string.common_today);
        }
        days.add(date);
        // Remembers where the target date lands so the column opens on it; if none matches it
        // stays at 0.
        if (i == month && day == j) {
          selectIndex = index;
        }
        dateKeys.put(index++, i + "," + j);
      }
    }
    picker.setDisplayValues(days.toArray(new String[0]), selectIndex, CommonThirdSetPicker.Position.left);
    // Hour and minute columns are set to 0–23 and 0–59 and start at the target time.
    picker.setPickerRange(0, 23, hour, CommonThirdSetPicker.Position.center);
    picker.setPickerRange(0, 59, minute, CommonThirdSetPicker.Position.right);
    return picker;
  }
}
