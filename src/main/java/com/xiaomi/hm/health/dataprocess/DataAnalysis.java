/*
 * Hands Java day records to the native dataProcess library and copies its results back. For band
 * data, dataInit loads the previous, current and next day's bytes, then dataProcess reads sleep
 * and step results into the current day, then dataDestory calls destoryData. Shoe data runs that
 * whole load, process, read and destroy sequence inside dataPostProcess. Each synchronized method
 * locks the class for one call, not across a sequence.
 */
package com.xiaomi.hm.health.dataprocess;

import unnamed.Logger2;

public class DataAnalysis {
    public static final String TAG = "DataAnalysis";
    public static final int ANALYSIS_TYPE_MILI = 0;
    public static final int ANALYSIS_TYPE_SHOES = 1;
    /**
     * Type that dataInit and dataProcess send to native code; it equals ANALYSIS_TYPE_MILI.
     */
    public static final int ANALYSIS_TYPE = 0;

    static {
        // A failed load is only logged, so the class still initializes and the error surfaces
        // later, when a native method is called.
        try {
            System.loadLibrary("dataProcess");
            Logger2.print(TAG, "DataAnalysis version:" + getVersion());
        } catch (Throwable e) {
            Logger2.print(TAG, "Throwable:" + e);
        }
    }

    /**
     * Does nothing for a null current day; neighbour days are optional and go to native code as
     * null with length 0. getAlgoBinaryData must be non-null for every day passed, since its
     * length is read unchecked. Heart-rate arrays may be null, and only the previous and current
     * days supply them.
     */
    public static synchronized void dataInit(UserInfo info, DaySportData lastDaySportData, DaySportData daySportData, DaySportData nextDaySportData) {
        if (daySportData == null) {
            return;
        }

        byte[] lastDayData = null;
        byte[] lastDayHRData = null;
        int lastDayLen = 0;
        int lastDayHRLen = 0;
        if (lastDaySportData != null) {
            lastDayData = lastDaySportData.getAlgoBinaryData();
            lastDayLen = lastDayData.length;

            lastDayHRData = lastDaySportData.getBinaryHRData();
            if (lastDayHRData != null) {
                lastDayHRLen = lastDayHRData.length;
            }
        }

        byte[] currentDayData = daySportData.getAlgoBinaryData();
        int currentDayLen = currentDayData.length;

        byte[] currentDayHRData = daySportData.getBinaryHRData();;
        int currentDayHRLen = 0;
        if (currentDayHRData != null) {
            currentDayHRLen = currentDayHRData.length;
        }

        byte[] nextDayData = null;
        int nextDayLen = 0;
        if (nextDaySportData != null) {
            nextDayData = nextDaySportData.getAlgoBinaryData();
            nextDayLen = nextDayData.length;
        }

        int type = ANALYSIS_TYPE;
        initData(type, info, 10, lastDayData, lastDayLen, currentDayData, currentDayLen, nextDayData, nextDayLen);
        initHRData(lastDayHRData, lastDayHRLen, currentDayHRData, currentDayHRLen);
    }

    public static synchronized void dataDestory () {
        destoryData();
    }

    /**
     * Relies on native state loaded by an earlier dataInit and does not call destoryData. Disables
     * REM detection with 0, then has getData fill a SleepInfo built from the day's timestamp and a
     * StepsInfo tagged with its sport day.
     */
    public static synchronized void dataProcess(DaySportData daySportData) {
        if (daySportData == null) {
            return;
        }
        setRemDetectionStatus(0);

        processData(ANALYSIS_TYPE);

        SleepInfo sleepInfo = new SleepInfo(daySportData.getTimestamp());
        StepsInfo stepsInfo = new StepsInfo();
        stepsInfo.setSportDay(daySportData.getSportDay());
        getData(ANALYSIS_TYPE, sleepInfo, stepsInfo);

        Logger2.debug(TAG, sleepInfo.toString());
        Logger2.debug(TAG, stepsInfo.toString());
        daySportData.setSleepInfo(sleepInfo);
        daySportData.setStepsInfo(stepsInfo);
    }

    /**
     * Loads only the current shoe day with no neighbours and passes null for sleep, so only steps
     * come back. The binary data must be non-null, since its length is read directly.
     */
    public static synchronized void dataPostProcess(UserInfo info, ShoesDaySportData shoesDaySportData) {
        if (shoesDaySportData == null) {
            return;
        }

        byte[] currentDayData = shoesDaySportData.getBinaryData();

        initData(ANALYSIS_TYPE_SHOES, info, 10, null, 0, currentDayData, currentDayData.length, null, 0);
        processData(ANALYSIS_TYPE_SHOES);

        StepsInfo stepsInfo = new StepsInfo();
        stepsInfo.setSportDay(shoesDaySportData.getSportDay());
        getData(ANALYSIS_TYPE_SHOES, null, stepsInfo);
        Logger2.debug(TAG, stepsInfo.toString());
        shoesDaySportData.setStepsInfo(stepsInfo);

        destoryData();
    }

    /**
     * Returns {distance, calories}. userinfo is read only in the fallback branch, so it may be
     * null when all three existing values are positive.
     */
    public static int[] getCalAndDis(int totalSteps, int currentDaySteps, int currentDayDistance, int currentDayCal, UserInfo userinfo) {
        Logger2.debug(TAG, "realtimeStep:" + totalSteps + ",existSteps:" + currentDaySteps + ",existDis:" + currentDayDistance + ",existCal" + currentDayCal);
        Logger2.debug(TAG, "UserInfo:" + userinfo);

        int dis = 0, cal = 0;
        // All three must be positive, which also keeps currentDaySteps away from zero. For
        // example, 8000 total and 4000 existing steps give rate 2.0, so 3000 distance and 120
        // calories become {6000, 240}.
        if (currentDaySteps > 0 && currentDayDistance > 0 && currentDayCal > 0) {
            float rate = totalSteps * 1.0f / currentDaySteps;
            dis = (int) (currentDayDistance * rate);
            cal = (int) (currentDayCal * rate);
        } else {
            double stepLength;
            float height = userinfo.height;
            float weight = userinfo.weight;

            // A height of 170 gives 0.42*170/100 = 0.714, the same as the default, so 1000 steps
            // give 714.
            if (height <= 0.0f) {
                stepLength = 0.714;
            } else {
                stepLength = height * 0.42 / 100.0;
            }

            dis = (int) (totalSteps * stepLength);

            cal = getRealCal(totalSteps, userinfo.gender, height, weight, userinfo.age);
        }
        Logger2.debug(TAG, "dis:" + dis + ",cal:" + cal);
        return new int[]{dis, cal};
    }

    // Calories from step count, based on a per-minute resting rate and the user's height
    public static int getRealCal(int realtimeStep, int gender, float height, float weight, int age) {
        // Fallback per-minute rate of 65/60, about 1.083, used when the formula gives zero or
        // less.
        double calCoefficient = 65 * 1.0 / 60;
        double restCal = 0.0;
        // For gender 1, height 170, weight 70 and age 30: 700 + 1062.5 - 150 + 5 = 1617.5, which
        // is about 1.123 per minute after dividing by 1440.
        float originWeight = weight * 10;
        if (gender == 1) {
            restCal = originWeight + 6.25 * height - 5 * age + 5;
        } else {
            restCal = originWeight + 6.25 * height - 5 * age - 161;
        }
        restCal = restCal / (24 * 60);
        if (restCal <= 0) {
            restCal = calCoefficient;
        }
        // Continuing the example, 1000 steps give 1.123*1000*(289-90)/9000, about 24.8, truncated
        // to 24.
        return (int) ((restCal * realtimeStep * (1.7 * height - 90)) / (100 * 90.0));
    }

    public static native String getVersion();

    /**
     * 数据初始化
     */
    public static native void initData(int type, UserInfo info,
                                       int lastSize, byte[] lastData, int lastLen,
                                       byte[] currentData, int currentLen,
                                       byte[] nextData, int nextLen);

    /**
     * 数据初始化
     */
    public static native void initHRData(byte[] lastData, int lastLen,
                                         byte[] currentData, int currentLen);

    /**
     * 数据处理
     */
    public static native void processData(int type);

    /**
     * 获取数据
     */
    public static native void getData(int type, SleepInfo sleepInfo, StepsInfo stepsInfo);

    public static native void destoryData();

    /**
     * dataProcess sets this to 0 before each processing call.
     */
    public static native void setRemDetectionStatus(int rem_detecetion_configstate);

    public static native void setDaySleepDetectionStatus(int remAnalysisStatus);

    public static native void setUserModifySleep(int sleepstartindex, int sleependindex);

    public static native void setSleepResultOfLastThirtyDays(int[] sleeptimestart, int[] sleeptimeend, int lasthirtydayscurindex);

    public static native void setAlgoVersionValue(int algoversionvalue);
}
