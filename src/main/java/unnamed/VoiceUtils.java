/*
 * Converts voice-assistant parameters into device values: repeat types and weekday lists become
 * bit masks, time strings become epoch milliseconds or Calendars, intent names become commands,
 * and long text is shortened. Two mask layouts are used. resolveLevel puts Monday-Sunday in bits
 * 0-6, while toBitMask puts them in bits 5-11 with extra flags at bits 12 and 13. fromBitMask maps
 * the shifted layout back. All methods are static and keep no state.
 */
package unnamed;

import android.text.TextUtils;

import com.xiaomi.hm.health.bt.profile.gdsp.gps.SportType;
import com.xiaomi.hm.health.bt.sdk.NormezoDevice;
import com.xiaomi.hm.health.bt.sdk.data.DeviceBatteryInfo;
import com.xiaomi.hm.health.bt.sdk.voice.Image;
import com.xiaomi.hm.health.bt.sdk.voice.ImageSource;
import com.xiaomi.hm.health.bt.sdk.voice.WeatherItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VoiceUtils {
    /**
     * Monday is bit 0: type 1 gives all days (127), 2 and 3 give Monday-Friday (31), 5 gives the
     * weekend (96), and 6 parses the listed days. Types -1 and 0 give 0, and any other type gives
     * -1.
     */
    public static int resolveLevel(String dateStr, int type) {
        switch (type) {
            case 6:
                return parseWeekdayMask(dateStr);
            case 2:
            case 3:
                // 周一至周五
                return 0b11111;
            case 5:
                // 周六、周日
                return 0b1100000;
            case 1:
                return 0b1111111;
            case -1:
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * A relative offset such as "+01:30:00" is parsed in UTC, so getTime equals the duration
     * (5400000 ms), and the current time is then added. Any exception during parsing returns -1.
     */
    public static long parseTimeOffsetMillis(String dateStr) {
        long value;
        SimpleDateFormat timeFormat = new SimpleDateFormat("+HH:mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // 相对偏移
            value = timeFormat.parse(dateStr).getTime();
            // 加上系统当前时间戳
            value += System.currentTimeMillis();
        } catch (Exception e) {
            Logger2.debug("VoiceHelper", "parseTimerOffset:" + e.getMessage());
            return -1;
        }
        return value;
    }

    /**
     * Adds the default zone's raw offset, without daylight saving, e.g. 0 becomes 28800000 in a
     * UTC+8 zone.
     */
    public static long offsetByTimeZone(long time) {
        return time + Calendar.getInstance().get(Calendar.ZONE_OFFSET);
    }

    /**
     * Parses the date as local midnight in the default time zone. An unparsable string gives 0,
     * which cannot be told apart from the epoch itself.
     */
    public static long parseDateMillis(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = dateFormat.parse(dateStr);
            if (date == null) {
                return 0;
            }
            return date.getTime();
        } catch (ParseException e) {
            Logger2.debug("VoiceHelper", e.getMessage());
        }
        return 0;
    }

    /**
     * Only the url of the first image source is used, and a missing image yields two empty
     * strings.
     */
    public static WeatherContent.WeatherImageInfo toWeatherInfo(WeatherItem weatherItem) {
        Image image = weatherItem.image;
        if (image == null) {
            return new WeatherContent.WeatherImageInfo("", "");
        }
        return new WeatherContent.WeatherImageInfo(
                image.contentDescription,
                ((ImageSource) image.sources.get(0)).url);
    }

    /**
     * Returns null for unknown intents, for a battery query with no reading, and for brightness,
     * which is sent to the device directly rather than returned. The battery command carries the
     * level as text, e.g. "85". Every sport intent uses code 4 with its own SportParameter.
     */
    public static VoiceCommand createVoiceCommand(final String intent, final NormezoDevice device) {
        VoiceCommand command = null;
        switch (intent) {
            case "base_device_card_pack":
                command = new ContentCommand(new OpenAppContent(1, null));
                break;
            case "base_open_alipay":
                command = new ContentCommand(new OpenAppContent(0, null));
                break;
            case "base_device_notification":
                command = new ContentCommand(new OpenAppContent(6, null));
                break;
            case "base_device_intelligentDND":
                OpenAppContent.DNDParameter param = new OpenAppContent.DNDParameter(3);
                command = new ContentCommand(new OpenAppContent(7, param));
                break;
            case "base_device_watch_face_setting":
                command = new ContentCommand(new OpenAppContent(14, null));
                break;
            case "base_find_device":
                command = new ContentCommand(new OpenAppContent(12, null));
                break;
            case "base_device_battery":
                DeviceBatteryInfo batteryInfo = device.getBatteryLevel();
                if (batteryInfo == null) {
                    break;
                }
                command = new NullTermStringBytes(String.valueOf(batteryInfo.getLevel()));
                break;
            case "base_device_activity_status":
                command = new ContentCommand(new OpenAppContent(2, null));
                break;
            case "base_device_heart_rate":
                command = new ContentCommand(new OpenAppContent(3, null));
                break;
            case "base_device_brightness":
                device.sendVoiceOpenBrightnessCommand();
                break;
            case "base_device_stopwatch":
                command = new ContentCommand(new OpenAppContent(10, null));
                break;
            case "training":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_EXERCISE)));
                break;
            case "sport_running_indoor":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_IDRUN)));
                break;
            case "sport_walking":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_WALKING)));
                break;
            case "sport_cycling":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_RIDING)));
                break;
            case "sport_swimming":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_POOL_SWIM)));
                break;
            case "sport_rope_skipping":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_JUMP_ROPE)));
                break;
            case "sport_rowing_machine":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_ROWING)));
                break;
            case "sport_elliptical_machine":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_ELLIPTICAL)));
                break;
            case "sport_yoga":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_YOGA)));
                break;
            case "sport_running_outdoor":
                command = new ContentCommand(new OpenAppContent(4, new OpenAppContent.SportParameter(SportType.SPORT_TYPE_ODRUN)));
                break;
            default:
                break;
        }
        return command;
    }

    /**
     * Reverses toBitMask. The fixed patterns 4064, 992 and 3072 map to 127, 31 and 96, and the
     * single flags 4096 and 8192 map to 0x200 and 0x400. Any other value below 4096 with a
     * non-empty intent is shifted right by 5, e.g. Monday and Wednesday (160) give 5; everything
     * else gives -1.
     */
    public static int fromBitMask(String intent, int value) {
        if (value == 0) {
            return 0;
        }
        if (value == 4064) {
            return 127;
        }
        if (value == 992) {
            // 周一到周五
            return 31;
        }
        if (value == 3072) {
            // 周末
            return 96;
        }
        if (value == 4096) {
            return 0X200;
        }
        if (value == 8192) {
            return 0X400;
        }
        if (4096 > value && !TextUtils.isEmpty(intent)) {
            return value >>> 5;
        }
        return -1;
    }

    /**
     * Sums 2^(d-1) for each day d listed in the field returned by getYear, so "1,3" gives 1+4 = 5.
     * A null field gives -1, and a non-numeric entry throws NumberFormatException.
     */
    public static int parseWeekdayMask(String date) {
        CronExpressionParse cronExpressionParse = new CronExpressionParse(date);
        String dayOfWeek = cronExpressionParse.getYear();
        if (dayOfWeek == null) {
            return -1;
        }
        String[] arr = dayOfWeek.split(",");
        if (arr.length == 0) {
            return -1;
        }
        float value = 0;
        for (String weekDay : arr) {
            // 从周一开始
            value += Math.pow(2, Integer.parseInt(weekDay) - 1);
        }
        return (int) value;
    }

    /**
     * Text containing a colon is parsed with HH:mm:ss, and text without one with HHmmss. The zone
     * is read by the Z pattern, and any exception returns null.
     */
    public static Calendar parseIso8601Calendar(String time) {
        Date date;
        try {
            SimpleDateFormat dateFormat;
            if (time.contains(":")) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
            } else {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HHmmssZ", Locale.getDefault());
            }
            date = dateFormat.parse(time);
        } catch (Exception e) {
            Logger2.debug("VoiceHelper", "iso0860ToCalendar:" + e.getMessage());
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Uses the same types as resolveLevel, shifted left by 5 so that Monday is bit 5 and Sunday is
     * bit 11. Type 7 sets bit 12 (4096) and type 8 sets bit 13 (8192), type 6 parses the days
     * listed in intent, and unknown types give -1.
     */
    public static int toBitMask(String intent, int value) {
        switch (value) {
            case 6:
                return parseBitFlags(intent);
            case 2:
            case 3:
                return 0b11111 << 5;
            case 5:
                return 0b1100000 << 5;
            case 1:
                return 0b1111111 << 5;
            case 7:
                return 1 << 12;
            case 8:
                return 1 << 13;
            case -1:
            case 0:
                return 0;
            default:
                return -1;
        }
    }

    /**
     * 解析语音助手星期参数。
     *
     * @param intent 星期参数
     * @return 1-7 对应第5至第11位, 为空时为0
     */
    public static int parseBitFlags(String intent) {
        if (TextUtils.isEmpty(intent)) {
            return 0;
        }
        String[] arr = intent.split(",");
        int value = 0;
        for (String dayOfWeek : arr) {
            // Entries other than "1" to "7", including ones with spaces, are ignored, and repeated
            // days set the same bit once, e.g. "1,1,7" gives 32 | 2048 = 2080.
            switch (dayOfWeek) {
                case "1":
                    value |= 1 << 5;
                    break;
                case "2":
                    value |= 1 << 6;
                    break;
                case "3":
                    value |= 1 << 7;
                    break;
                case "4":
                    value |= 1 << 8;
                    break;
                case "5":
                    value |= 1 << 9;
                    break;
                case "6":
                    value |= 1 << 10;
                    break;
                case "7":
                    value |= 1 << 11;
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * Text under 200 characters is returned as is. Longer text keeps its first 197 characters plus
     * "...", so the result is exactly 200 characters.
     */
    public static String truncateText(String text) {
        if (text.length() < 200) {
            return text;
        }
        return text.substring(0, 197) + "...";
    }
}
