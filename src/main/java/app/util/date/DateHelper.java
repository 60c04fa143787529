/*
 * Two static date helpers. getAge counts full years between a birthday and the current date in the
 * default time zone, and throws for a birthday later than now. parseDate reads a string with a
 * given pattern and returns null instead of throwing when parsing fails.
 */
package app.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {


    /**
     * 获取周岁
     */
    public static int getAge(Date birthday) {
        //当前日期
        Calendar nowCalendar = Calendar.getInstance();
        //生日日期
        Calendar birthdayCalendar = Calendar.getInstance();
        // Both calendars use the default time zone, so the same Date can fall on a different
        // calendar day in another zone.
        birthdayCalendar.setTime(birthday);
        //生日是否在当前日期之后
        if (nowCalendar.before(birthdayCalendar)) {
            // Thrown for any birthday later than the current moment; a birthday earlier on the
            // same day gives 0.
            throw new IllegalArgumentException("The birthday is before Now,It's unbelievable");
        }
        int yearNow = nowCalendar.get(Calendar.YEAR);
        int monthNow = nowCalendar.get(Calendar.MONTH);
        int dayOfMonthNow = nowCalendar.get(Calendar.DAY_OF_MONTH);
        int yearBirthday = birthdayCalendar.get(Calendar.YEAR);
        int monthBirthday = birthdayCalendar.get(Calendar.MONTH);
        int dayOfMonthBirthday = birthdayCalendar.get(Calendar.DAY_OF_MONTH);

        //年之差
        int age = yearNow - yearBirthday;
        // The year difference drops by one while this year's birthday is still ahead. Example:
        // born on the 10th of a month, today the 9th of that month 34 years later gives 34 - 1 =
        // 33, and from the 10th it gives 34.
        if (monthNow < monthBirthday) {
            //月之差
            age--;
        } else if (monthNow == monthBirthday && dayOfMonthNow < dayOfMonthBirthday) {
            //日之差
            age--;
        }
        // For a birthday on 29 February, a non-leap year counts the birthday from 1 March, since
        // 28 is less than 29 in the same month.
        return age;
    }


    /**
     * Parse a string into a date
     *
     * @param value: the date string value
     * @param dateFormat:  the date format
     * @return Date format of the value
     */
    public static Date parseDate(String value, String dateFormat) {
        // A new formatter is made on each call because SimpleDateFormat keeps internal state and
        // is not thread-safe; an invalid pattern throws IllegalArgumentException out of this
        // method.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            // parse reads from the start of the string and may ignore trailing text; when it
            // fails, the stack trace is printed and date stays null.
            date = simpleDateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }


}
