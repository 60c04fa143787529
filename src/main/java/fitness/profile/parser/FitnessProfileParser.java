/*
 * Decodes a device's user-profile blob. A FitnessDataHeader built from the FdsQuery supplies the
 * header and validity lengths. parseProfile skips the reserved header bytes and splits off the
 * validity bitmask and the payload. parseUserProfileData then reads fixed little-endian fields in
 * sequence and keeps only those whose validity bit is set. Versions up to 2 are accepted; version
 * 2 adds a trailing float, and only four of the parsed fields are handed back.
 */
package fitness.profile.parser;

import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wear.common.fitness.data.FitnessDataHeader;
import com.xiaomi.wear.common.fitness.data.FdsQuery;
import com.xiaomi.wearable.fitness.utils.FitnessLogger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FitnessProfileParser {

    private static final String TAG = "FitnessProfileParser";

    /**
     * Gives the minimum payload size in bytes. For version 1 the fields read below take
     * 1+4+4+1+1+2+1+2+2+2 = 20 bytes, and version 2 adds a 4-byte float for 24. Any other version
     * gives 0, so the length check sets no minimum.
     */
    private static int getDataLength(int version) {
        switch (version) {
            case 1:
                return 20;
            case 2:
                return 24;
            default:
                return 0;
        }
    }

    /**
     * getShort is signed, and the mask maps it to 0..65535. For example, bytes FF FF read as -1
     * and become 65535.
     */
    private static int readUnsignedShort(ByteBuffer source) {
        return ((int) source.getShort()) & 0xFFFF;
    }

    public static UserModel.UserProfile parseProfile(FdsQuery fdsQuery, byte[] data) {
        // A null query or data returns null without touching the header.
        if (fdsQuery == null || data == null) {
            FitnessLogger.logWarn(TAG, "empty parse params");
            return null;
        }

        //1. create dataQuery to get parse part
        FitnessDataHeader head = new FitnessDataHeader(fdsQuery);
        int dataValidityLen = head.getDataValidity().length;
        int headLen = head.getHeader().length;
        int dataLen = data.length;
        // At least one payload byte must follow the header. A payload shorter than
        // getDataLength(version) is rejected later, in parseUserProfileData.
        if (dataLen <= headLen) {
            FitnessLogger.logWarn(TAG, "invalid profile data");
            return null;
        }

        //2. separate the data into its parts
        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The validity bytes are taken as the last dataValidityLen bytes of the header, and the
        // bytes before them are skipped. The payload copy takes every remaining byte, so any bytes
        // beyond the fixed fields are ignored.
        byte[] reserved = new byte[headLen - dataValidityLen];
        source.get(reserved);

        byte[] dataValidity = new byte[dataValidityLen];
        source.get(dataValidity);

        byte[] copy = new byte[dataLen - headLen];
        source.get(copy);

        //3. just parse the user profile part
        return parseUserProfileData(dataValidity, copy, fdsQuery.version);
    }

    private static UserModel.UserProfile parseUserProfileData(byte[] dataValidity, byte[] data, int version) {

        // Only the upper bound on version is checked. A version below 1 passes, and getDataLength
        // then returns 0 for it.
        if(version > 2) {
            FitnessLogger.logWarn(TAG, "not support to parse this profile version: " + version);
            return null;
        } else if (dataValidity == null || dataValidity.length < 2) {
            FitnessLogger.logWarn(TAG, "not valid dataValidity array");
            return null;
        } else if (data == null || data.length < getDataLength(version)) {
            FitnessLogger.logWarn(TAG, "user profile parse error");
            return null;
        }

        //1. parse the dataValidity
        /**
         * ------------------------------------
         *  bit7：0：无效数据 1：有效数据（身高）
         *  bit6：0：无效数据 1：有效数据（体重）
         *  bit5：0：无效数据 1：有效数据（出生年月）
         *  bit4：0：无效数据 1：有效数据（性别）
         *  bit3：0：无效数据 1：有效数据（max_vo2）
         *  bit2：0：无效数据 1：有效数据（hrm）
         *  bit1：0：无效数据 1：有效数据（min_hrm）
         *  bit0：0：无效数据 1：有效数据（max_hrm）
         *
         * ---------------------------------------------
         *bit15：0：无效数据 1：有效数据（运动目标卡路里）
         *bit14：0：无效数据 1：有效数据（运动目标步数）
         *bit13：0：无效数据 1：有效数据（maximal_met）
         *------------------ 分割线 end -----------------
         */

        //first low byte
        byte validityValue = dataValidity[0];
        // The byte is sign-extended to int before masking. With bit 7 set, (byte)0x80 becomes
        // -128, and -128 & 0x80 = 128 > 0, so the test still works; the smaller masks have the
        // same value as a byte or an int.
        boolean haveHeight          = (validityValue & 0x80) > 0;
        boolean haveWeight          = (validityValue & ((byte) 0x40)) > 0;
        boolean haveBirth           = (validityValue & ((byte) 0x20)) > 0;
        boolean haveSex             = (validityValue & ((byte) 0x10)) > 0;
        boolean haveVo2Max          = (validityValue & ((byte) 0x08)) > 0;
        boolean haveHrm             = (validityValue & ((byte) 0x04)) > 0;
        boolean haveMinOrBaseHrm    = (validityValue & ((byte) 0x02)) > 0;
        boolean haveMaxHrm          = (validityValue & ((byte) 0x01)) > 0;


        //next high byte
        validityValue = dataValidity[1];
        boolean haveDailyCalGoal    = (validityValue & 0x80) > 0;
        boolean haveDailyStepGoal   = (validityValue & ((byte) 0x40)) > 0;
        boolean haveMaximalMet      = (validityValue & ((byte) 0x20)) > 0;

        //2. parse data
        UserModel.UserProfile userProfile = new UserModel.UserProfile();

        ByteBuffer source = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);

        //unsigned byte height
        float height = source.get() & 0x00FF;

        //float weight
        float weight = readFloat(source);

        //int birth
        int birth = source.getInt();

        //byte sex
        byte sex = source.get();

        //byte vo2Max
        int vo2Max = source.get() & 0x00FF;

        //unsigned short hrm
        int hrm = readUnsignedShort(source);

        //byte min_hrm
        int minHrm = source.get() & 0x00FF;

        //unsigned short max_hrm
        int maxHrm = readUnsignedShort(source);

        //unsigned short daily_cal_goal
        int dailyCalGoal = readUnsignedShort(source);

        //unsigned short daily_step_goal
        int dailyStepGoal = readUnsignedShort(source);

        //float maximal_met
        float maximalMet = 0f;
        // Only version 2 carries maximal_met, so version 1 keeps 0 here.
        if(version >= 2) {
            maximalMet = readFloat(source);
        }
        FitnessLogger.logVerbose(TAG, "maximalMet: " + maximalMet);
        // The range check runs before the validity flag is consulted. A flagged value of 30.5, for
        // example, is stored as 0.
        if(maximalMet < 6f || maximalMet > 25f) {
            //if not in the normal range, do not parse
            maximalMet = 0f;
        }


        // A field whose bit is clear keeps the default of a fresh UserProfile.
        if (haveHeight) {
            userProfile.height = height;
        }
        if (haveWeight) {
            userProfile.weight = weight;
        }
        if (haveBirth) {
            // birth and sex are stored as the decimal text of their raw numbers.
            userProfile.birth = String.valueOf(birth);
        }
        if (haveSex) {
            userProfile.sex = String.valueOf(sex);
        }
        if (haveVo2Max) {
            userProfile.vo2_max = vo2Max;
        }

        if (haveHrm) {
            UserModel.RecordMaxHrm recordMaxHrm = new UserModel.RecordMaxHrm();
            recordMaxHrm.hrm = hrm;
            userProfile.record_max_hrm = recordMaxHrm;
        }

        if (haveMinOrBaseHrm) {
            userProfile.min_hrm = minHrm;
        }

        if (haveMaxHrm) {
            userProfile.max_hrm = maxHrm;
        }

        if (haveDailyCalGoal) {
            userProfile.daily_cal_goal = dailyCalGoal;
        }

        if (haveDailyStepGoal) {
            userProfile.daily_step_goal = dailyStepGoal;
        }

        if (haveMaximalMet) {
            userProfile.maximal_met = maximalMet;
        }

        // The full profile, including the fields dropped below, only appears in this log line.
        FitnessLogger.logVerbose(TAG, "userProfile: " + userProfile);

        //only vo2_max, min_hrm, max_hrm and maximal_met are returned
        UserModel.UserProfile newProfile = new UserModel.UserProfile();
        newProfile.vo2_max = userProfile.vo2_max;
        newProfile.min_hrm = userProfile.min_hrm;
        newProfile.max_hrm = userProfile.max_hrm;
        newProfile.maximal_met = userProfile.maximal_met;
        return newProfile;
    }

    /**
     * Advances source by four bytes and decodes them as a little-endian IEEE float.
     */
    private static float readFloat(ByteBuffer source) {
        byte[] copy = new byte[4];
        source.get(copy);
        return ByteBuffer.wrap(copy).order(ByteOrder.LITTLE_ENDIAN).getFloat();
    }

}
