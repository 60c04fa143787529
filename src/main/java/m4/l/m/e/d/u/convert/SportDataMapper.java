/*
 * Converts between the sync layer's models (SportRecord, SportStatus, SportResponseData, phone and
 * wear sport data) and the MessageTypes and LayoutProtos messages. Each public method builds one
 * target object field by field. Coded integers pass through a private switch table that maps the
 * known values and sends every other value to a fixed fallback. Time zones travel as a count of
 * 15-minute units, either computed from a zone label or taken from level plus rank of a Tag2. The
 * class keeps no state, so its methods can be called in any order.
 */
package m4.l.m.e.d.u.convert;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import fitness.sport.data.PhoneSportData;
import fitness.sport.data.WearSportData;
import m4.l.m.e.d.u.model.SportRecord;
import m4.l.m.e.d.u.model.SportResponseData;
import m4.l.m.e.d.u.model.SportStatus;
import proto.payload.LayoutProtos;
import proto.payload.MessageTypes;

public class SportDataMapper {
    /**
     * 转换应答码
     *
     * @param type 应答类型
     * @return code
     */
    private static int mapSyncMode(int type) {
        int code;
        // Known inputs 0..5 map to 0, 2, 3, 5, 4, 6; for example, input 3 gives 5 and input 4
        // gives 4. Any other input, negatives included, falls to 1, which
        // SportResponseData.getResponseMsg prints as unknown.
        switch (type) {
            case 0:
                code = 0;
                break;
            case 1:
                code = 2;
                break;
            case 2:
                code = 3;
                break;
            case 3:
                code = 5;
                break;
            case 4:
                code = 4;
                break;
            case 5:
                code = 6;
                break;
            default:
                code = 1;
                break;
        }
        return code;
    }

    /**
     * 转换运动状态
     *
     * @param code 状态
     * @return type
     */
    private static int mapSyncType(int code) {
        int type;
        // Shifts the known codes 0..3 up by one, so 0 becomes 1 and 3 becomes 4. Any other value
        // yields 0, which fromSyncProto stores as the record's sportState.
        switch (code) {
            case 0:
                type = 1;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * 校验运动类型
     *
     * @param type 运动类型
     * @return code
     */
    private static int validSportType(int type) {
        int validType;
        // Passes 1..10 through unchanged and collapses every other value, including 0 and
        // negatives, to 0, so callers only ever see 0 or an in-range type.
        switch (type) {
            case 1:
                validType = 1;
                break;
            case 2:
                validType = 2;
                break;
            case 3:
                validType = 3;
                break;
            case 4:
                validType = 4;
                break;
            case 5:
                validType = 5;
                break;
            case 6:
                validType = 6;
                break;
            case 7:
                validType = 7;
                break;
            case 8:
                validType = 8;
                break;
            case 9:
                validType = 9;
                break;
            case 10:
                validType = 10;
                break;
            default:
                validType = 0;
                break;
        }
        return validType;
    }

    /**
     * 校验运动类型
     *
     * @param state 类型
     * @return 类型编码
     */
    private static int validSportState(int state) {
        int validState;
        // Uses the same 1..10 filter as validSportType; toSyncProto applies it to the record's
        // sportType before writing kind.
        switch (state) {
            case 1:
                validState = 1;
                break;
            case 2:
                validState = 2;
                break;
            case 3:
                validState = 3;
                break;
            case 4:
                validState = 4;
                break;
            case 5:
                validState = 5;
                break;
            case 6:
                validState = 6;
                break;
            case 7:
                validState = 7;
                break;
            case 8:
                validState = 8;
                break;
            case 9:
                validState = 9;
                break;
            case 10:
                validState = 10;
                break;
            default:
                validState = 0;
                break;
        }
        return validState;
    }

    /**
     * 转换运动状态
     *
     * @param resultCode 状态
     * @return 状态编码
     */
    private static int mapSyncResult(int resultCode) {
        int result;
        // Shifts 1..3 down by one, so 2 becomes 1. Every other input, 0 included, becomes 3, so a
        // record whose sportState is 0 is sent with priority 3.
        switch (resultCode) {
            case 1:
                result = 0;
                break;
            case 2:
                result = 1;
                break;
            case 3:
                result = 2;
                break;
            default:
                result = 3;
                break;
        }
        return result;
    }

    /**
     * gps精度校验
     *
     * @param resultCode 结果
     * @return 编码
     */
    private static int mapResultCode(int resultCode) {
        int code;
        // Maps 1..3 to 0..2. Any other status, including 0, becomes 10.
        switch (resultCode) {
            case 1:
                code = 0;
                break;
            case 2:
                code = 1;
                break;
            case 3:
                code = 2;
                break;
            default:
                code = 10;
                break;
        }
        return code;
    }

    /**
     * 校验输出结果
     *
     * @param code 编码
     * @return 结果码
     */
    private static int toResponseCode(int code) {
        int responseCode;
        // Only 0, 2, 3, 4, 5 and 6 are recognised; 1 and every other value become 10. For example,
        // createResponseProto(5) sends type 3.
        switch (code) {
            case 0:
                responseCode = 0;
                break;
            case 2:
                responseCode = 1;
                break;
            case 3:
                responseCode = 2;
                break;
            case 4:
                responseCode = 4;
                break;
            case 5:
                responseCode = 3;
                break;
            case 6:
                responseCode = 5;
                break;
            default:
                responseCode = 10;
                break;
        }
        return responseCode;
    }

    /**
     * 时区偏移，以15分钟为单位
     */
    private static int computeUtcOffset(LayoutProtos.Tag2 loc2) {
        // Stays 0 when loc2 is null.
        int utcOffset = 0;
        if (loc2 != null) {
            if (!TextUtils.isEmpty(loc2.label)) {
                // Java returns the GMT zone for an ID it does not recognise, so an unknown label
                // yields 0 rather than an exception.
                TimeZone timeZone = TimeZone.getTimeZone(loc2.label);
                // Raw offset and DST savings are summed in milliseconds, then truncated to whole
                // minutes. For example, a raw offset of 8 hours with no DST savings is 28,800,000
                // ms, which is 480 minutes and 32 units.
                int utcOffsetMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeZone.getDSTSavings() + timeZone.getRawOffset());
                utcOffset = utcOffsetMinutes / 15;
            } else {
                int rank = loc2.rank;
                // Without a label the offset is level plus rank, taken as already counted in
                // 15-minute units; toSyncProto writes the record's timeZone into rank only.
                utcOffset = loc2.level + rank;
            }
        }
        return utcOffset;
    }

    public static MessageTypes.Setting toSettingProto(@NonNull PhoneSportData data) {
        MessageTypes.Setting setting = new MessageTypes.Setting();
        setting.valueOne = data.distance;
        setting.valueTwo = data.pace;
        // The GPS accuracy status goes through mapResultCode, so status 2 becomes 1 and an
        // unmapped status becomes 10.
        setting.choice = mapResultCode(data.gpsAccuracyStatus);
        return setting;
    }

    public static MessageTypes.Request2 toSyncProto(@NonNull SportRecord record) {
        LayoutProtos.Tag2 loc2 = new LayoutProtos.Tag2();
        // Only rank is set here, so the record's unit count is carried unchanged, and a reader
        // takes the no-label branch of computeUtcOffset if label stays empty.
        loc2.rank = (record.timeZone);

        MessageTypes.Request2 request2 = new MessageTypes.Request2();
        request2.requestNumber = (record.timestamp);
        request2.location = (loc2);
        // Out-of-range sport types become 0; sport states outside 1..3 become 3.
        request2.kind = (validSportState(record.sportType));
        request2.priority = (mapSyncResult(record.sportState));
        return request2;
    }

    public static  SportRecord fromSyncProto(@NonNull MessageTypes.Request2 proto) {
        int sportState = proto.priority;
        int sportType = validSportType(proto.kind);
        // requestNumber is a long; setTimestamp narrows it to int.
        long timestamp = proto.requestNumber;
        int timeZone = computeUtcOffset(proto.location);
        // For states 1..3 this reverses mapSyncResult: a record state of 2 is sent as priority 1
        // and read back as 2.
        int type = mapSyncType(sportState);
        // The builder keeps this array reference without copying it.
        byte[] data = proto.payload;
        return new SportRecord.Builder()
                .setTimestamp(timestamp)
                .setTimeZone(timeZone)
                .setSportType(sportType)
                .setSportState(type)
                .setPayload(data)
                .build();
    }


    public static WearSportData toSessionModel(@NonNull MessageTypes.Stats proto) {
        WearSportData model = new WearSportData(
                proto.valueTwo,
                proto.valueOne,
                proto.valueThree,
                proto.valueFour,
                proto.valueFive
        );
        // The same proto fields are also passed to the constructor above.
        model.maxHeartRate = proto.valueFour;
        model.minHeartRate = proto.valueFive;
        return model;
    }

    public static SportStatus fromSportDetailProto(@NonNull MessageTypes.Response proto) {
        SportStatus detail = new SportStatus();
        detail.timestamp = proto.count;
        detail.sportMode = computeUtcOffset(proto.location);
        detail.sportType = validSportType(proto.code);
        detail.paused = proto.success;
        detail.duration = proto.retryCount;

        return detail;
    }

    public static SportResponseData fromResponseProto(@NonNull MessageTypes.Envelope proto) {
        // The response body bytes and the optional detail are passed alongside the mapped code.
        // Detail stays null when the envelope has no response, and SportResponseData.isBusy then
        // returns false.
        int code = mapSyncMode(proto.type);
        SportStatus detail = null;
        if (proto.response != null) {
            detail = fromSportDetailProto(proto.response);
        }
        return new SportResponseData(code, proto.body, detail);
    }

    public static MessageTypes.Envelope createResponseProto(int code) {
        MessageTypes.Envelope message = new MessageTypes.Envelope();
        // Only type is filled in; for example, code 6 is sent as 5.
        message.type = toResponseCode(code);
        return message;
    }

}
