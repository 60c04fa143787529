/*
 * Holds one day of shoe sport records, one three-byte record per minute, plus a JSON day summary
 * built from parsed totals. The outer class keeps a 1440-slot sparse array keyed by minute index;
 * every slot starts as a placeholder record built from (126, 0, 0), and getValidIndexData treats a
 * record whose mode is 126 as empty. Raw bytes come in through setRawData or minute by minute
 * through setMinuteData and merge, and go back out through getBinaryData. Totals live in
 * mStepsInfo; mIsInParsedState says whether they match the raw data, is reset by any raw-data
 * change and is set by setStepsInfo. The nested summary class turns those totals into a JSON
 * object and parses that shape back.
 */
package com.xiaomi.hm.health.dataprocess;

import android.text.TextUtils;
import android.util.SparseArray;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;

public class ShoesDaySportData extends BaseDaySportData {
    public static final String TAG = "DRD";

    /**
     * Per-day totals with the JSON keys used to store them: goal and version sit at the top level,
     * and every other value sits inside a nested object under "stp".
     */
    public static class ShoesDateSummary {

        public static final String KEY_RUN_TIME             = "rn";

        public static final String KEY_WALK_TIME            = "wk";

        public static final String KEY_RUN_CAL              = "rcal";

        public static final String KEY_CAL                  = "cal";

        public static final String KEY_RUN_DIST             = "rdis";

        public static final String KEY_DIS                  = "dis";

        // total steps
        public static final String KEY_STEPS                = "ttl";

        // total run steps
        public static final String KEY_RUN_STEPS            = "rttl";

        public static final String KEY_RUN_FOREFOOT_STEPS        = "rfttl";

        public static final String KEY_VERSION              = "v";

        public static final String KEY_DATE_STEP_CNT_GOAL   = "goal";

        public int    mRunTime = 0;

        public int    mWalkTime = 0;

        public int    mCal = 0;

        public int    mRunCal = 0;

        public int    mRunSteps = 0;

        public int    mSteps = 0;

        public int    mRunDis = 0;

        public int    mTotalDis = 0;

        /**
         * Starts at 1, but parse overwrites it with optInt, so a summary without "v" leaves it at
         * 0.
         */
        public int    mVersion = 1;

        public String mUUID = "";

        public int mForefootRunSteps = 0;

        /**
         * Default goal until createJsonSummary or parse assigns one; parse sets 0 when "goal" is
         * missing.
         */
        public int mGoal = 8000;

        public ShoesDateSummary() {
        }


        public int getRunSteps() {
            return mRunSteps;
        }

        public int getRunTime() {
            return mRunTime;
        }

        public int getWalkTime() {
            return mWalkTime;
        }

        /**
         * Total active time is run time plus walk time, for example 10 + 20 = 30.
         */
        public int getTime() {
            return mRunTime + mWalkTime;
        }

        public int getSteps() {
            return mSteps;
        }

        public int getForefootSteps(){
            return mForefootRunSteps;
        }

        /**
         * Non-run calories are derived, not stored: mCal 300 and mRunCal 120 give 180. getWalkCal
         * returns the same value.
         */
        public int getStepCal() {
            return mCal - mRunCal;
        }

        public int getRunCal() {
            return mRunCal;
        }

        public int getWalkCal() {
            return mCal - mRunCal;
        }

        public int getCal() {
            return mCal;
        }

        /**
         * Walk distance is total minus run distance, for example 5000 - 1200 = 3800, and
         * getWalkDistance returns the same.
         */
        public int getStepDistance() {
            return mTotalDis - mRunDis;
        }

        public int getRunDistance() {
            return mRunDis;
        }

        public int getWalkDistance() {
            return mTotalDis - mRunDis;
        }

        public int getDistance() {
            return mTotalDis;
        }

        public int getGoal() {
            return mGoal;
        }

        public void setRunTime(int runTime){
            mRunTime = runTime;
        }

        public void setWalkTime(int walkTime){
            mWalkTime = walkTime;
        }

        public void setForefootStep(int forefootStep){
            mForefootRunSteps = forefootStep;
        }

        public void setCal(int cal){
            mCal = cal;
        }

        public void setRunCal(int runCal){
            mRunCal = runCal;
        }

        public void setDistance(int distance){
            mTotalDis = distance;
        }

        public void setRunDistance(int runDistance){
            mRunDis = runDistance;
        }

        public void setSteps(int steps){
            mSteps = steps;
        }

        public void setRunSteps(int runSteps){
            mRunSteps = runSteps;
        }

        public void setGoal(int goal){
            mGoal = goal;
        }

        public String getUUID() {
            return mUUID;
        }

        public String getSummary(int goal) {
            return createJsonSummary(goal).toString();
        }

        /**
         * Also stores goal into mGoal as a side effect. With the defaults and goal 8000 the result
         * is {"goal":8000,"v":1,"stp":{"rn":0,"wk":0,...}}. A JSONException is only logged, so the
         * caller may get a partly filled object.
         */
        public JSONObject createJsonSummary(int goal) {
            mGoal = goal;
            JSONObject summary = new JSONObject();
            try {
                summary.put(KEY_DATE_STEP_CNT_GOAL, mGoal);
                summary.put(KEY_VERSION,mVersion);

                JSONObject summarySteps = new JSONObject();
                summarySteps.put(KEY_RUN_TIME, mRunTime);
                summarySteps.put(KEY_WALK_TIME, mWalkTime);
                summarySteps.put(KEY_CAL, mCal);
                summarySteps.put(KEY_RUN_CAL, mRunCal);
                summarySteps.put(KEY_RUN_DIST, mRunDis);
                summarySteps.put(KEY_DIS, mTotalDis);
                summarySteps.put(KEY_STEPS, mSteps);
                summarySteps.put(KEY_RUN_STEPS, mRunSteps);
                summarySteps.put(KEY_RUN_FOREFOOT_STEPS, mForefootRunSteps);

                summary.put("stp", summarySteps);
            }
            catch (JSONException e) {
                Logger2.d("SDM", e.getMessage());
            }

            return summary;
        }

        /**
         * Empty or null input returns false and leaves every field unchanged. Version and goal are
         * assigned before "stp" is checked, so JSON without "stp" still overwrites them and then
         * returns false. Keys missing inside "stp" become 0 through optInt, and malformed JSON is
         * logged and returns false.
         */
        public boolean parse(String data) {
            if (TextUtils.isEmpty(data)) {
                return false;
            }

            try {
                JSONObject summary = new JSONObject(data);
                mVersion = summary.optInt(KEY_VERSION);
                mGoal = summary.optInt(KEY_DATE_STEP_CNT_GOAL);
                JSONObject summarySteps = summary.optJSONObject("stp");
                if (summarySteps == null) {
                    return false;
                }
                mRunTime = summarySteps.optInt(KEY_RUN_TIME);
                mWalkTime = summarySteps.optInt(KEY_WALK_TIME);
                mCal = summarySteps.optInt(KEY_CAL);
                mRunCal = summarySteps.optInt(KEY_RUN_CAL);
                mTotalDis = summarySteps.optInt(KEY_DIS);
                mSteps = summarySteps.optInt(KEY_STEPS);
                mRunSteps = summarySteps.optInt(KEY_RUN_STEPS);
                mForefootRunSteps = summarySteps.optInt(KEY_RUN_FOREFOOT_STEPS);
                mRunDis = summarySteps.optInt(KEY_RUN_DIST);
            }
            catch (JSONException e) {
                Logger2.logError("SDM", e.getMessage());
                return false;
            }

            return true;
        }
        @Override
        public String toString() {
            return "ShoesDateSummary: " +
                    "mRunTime = " + mRunTime + "," +
                    "mWalkTime = " + mWalkTime + "," +
                    "mRunCal = " + mRunCal + "," +
                    "mCal = " + mCal + "," +
                    "mRunDis = " + mRunDis + "," +
                    "mDis = " + mTotalDis + "," +
                    "mSteps = " + mSteps + "," +
                    "mForefootRunSteps = " + mForefootRunSteps+ "," +
                    "mVersion = " + mVersion+  "," +
                    "mGoal = " + mGoal;
        }
    }

    /**
     * The number of minutes in a day, one data entry per minute.
     */
    public final static int DAY_SPORT_LEN         = 24 * 60;

    /**
     * Keyed by minute index 0..1439. clean() sets it to null, and the methods that read it, such
     * as getDataSize, getBinaryData and setMinuteData, then need it to be set again first.
     */
    public SparseArray<ShoesSportData> mIndexedDateRawData = null;

    public final StepsInfo mStepsInfo = new StepsInfo();

    /*
     * Indicate whether the raw data has been parsed into
     * mStepsInfo;
     */
    public boolean         mIsInParsedState = false;

    /**
     * Status code read by the predicates below: 0 means empty, 3 means analysis finished, 4 means
     * loading.
     */
    public int             mDatastatus = 0;

    /**
     * Stays -1 until parseGoalFromSummery or setmStepGoal assigns it.
     */
    public int             mStepGoal = -1;

    /**
     * Fills all 1440 slots with placeholder records so that getValidIndexData always finds a
     * stored record for indexes in range.
     */
    public ShoesDaySportData(SportDay day) {
        sportDay = day;
        mIndexedDateRawData = new SparseArray<ShoesSportData>(DAY_SPORT_LEN);
        for (int i = 0; i < DAY_SPORT_LEN; i++) {
            ShoesSportData shoesSportData = new ShoesSportData(
                    (byte) 126,
                    (byte)0,
                    (byte)0);

            mIndexedDateRawData.put(i, shoesSportData);
        }
    }

    /**
     * Restores the freshly constructed state by refilling placeholders and resetting status and
     * totals. mIsInParsedState is left as it was.
     */
    public void clear() {
        if (mIndexedDateRawData != null) {
            mIndexedDateRawData.clear();
            for (int i = 0; i < DAY_SPORT_LEN; i++) {
                ShoesSportData shoesSportData = new ShoesSportData(
                        (byte) 126,
                        (byte)0,
                        (byte)0);

                mIndexedDateRawData.put(i, shoesSportData);
            }
        }

        mDatastatus = 0;
        mStepsInfo.clear();
    }

    /**
     * Unlike clear(), this drops the array entirely and keeps mDatastatus.
     */
    public void clean() {
        if (mIndexedDateRawData != null) {
            mIndexedDateRawData.clear();
            mIndexedDateRawData = null;
        }
        mStepsInfo.clear();
    }

    public int getDataSize() {
        return mIndexedDateRawData.size();
    }

    public int getDay() {
        return sportDay.day;
    }

    public ShoesSportData getMinuteData(int index) {
        return getValidIndexData(index);
    }

    public int getMonth() {
        return sportDay.mon;
    }

    /**
     * Concatenates three bytes per record in index order, the inverse of setRawData: 1440 records
     * give 4320 bytes. It reads keys 0..size-1, so the keys must run without gaps from 0.
     */
    public byte[] getBinaryData() {
        int indexedDataSize = mIndexedDateRawData.size();
        byte [] shoeRawData = new byte[indexedDataSize * 3];
        for (int i = 0; i < indexedDataSize; i++) {
            byte [] minuteData = mIndexedDateRawData.get(i).toBytes();
            shoeRawData[i * 3] = minuteData[0];
            shoeRawData[i * 3 + 1] = minuteData[1];
            shoeRawData[i * 3 + 2] = minuteData[2];
        }
        return shoeRawData;
    }

    /**
     * Builds a fresh summary from the current totals. Walk time comes from getStepsTimeCount, and
     * goal is both stored in the summary and passed on to getSummary.
     */
    public String getShoesSummary(int goal) {
        if (mStepsInfo != null) {
            ShoesDateSummary shoesDateSummary = new ShoesDateSummary();
            shoesDateSummary.setRunTime(mStepsInfo.getRunTimeCount());
            shoesDateSummary.setWalkTime(mStepsInfo.getStepsTimeCount());
            shoesDateSummary.setSteps(mStepsInfo.getStepsCount());
            shoesDateSummary.setForefootStep(mStepsInfo.getforefootSteps ());
            shoesDateSummary.setRunDistance(mStepsInfo.getRunDistance());
            shoesDateSummary.setDistance(mStepsInfo.getDistance());
            shoesDateSummary.setRunCal(mStepsInfo.getRunCalories());
            shoesDateSummary.setCal(mStepsInfo.getCalories());
            shoesDateSummary.setGoal(goal);

            return shoesDateSummary.getSummary(goal);
        }

        return null;
    }

    public StepsInfo getStepsInfo() {
        return mStepsInfo;
    }

    public String getSummary(int goal) {
        return getShoesSummary(goal);
    }


    public int getmDatastatus() {
        return mDatastatus;
    }

    public SparseArray<ShoesSportData> getmIndexedDateRawData() {
        return mIndexedDateRawData;
    }

    public int getmStepGoal() {
        return mStepGoal;
    }

    public boolean isAnalysisFinished() {
        if (3 == mDatastatus) {
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        if (0 == mDatastatus) {
            return true;
        }

        return false;
    }

    public boolean isLoading() {
        if (4 == mDatastatus) {
            return true;
        }
        return false;
    }

    public boolean isNeedParseData() {
        return !mIsInParsedState;
    }

    /**
     * Copies each of the other day's minutes only into slots that are still placeholders here.
     * Empty source minutes come back as null and are skipped, and existing data here wins: if
     * minute 5 is set in both days, this day keeps its own record.
     */
    public void merge(ShoesDaySportData dateData) {
        for (int i = 0; i < DAY_SPORT_LEN; i++) {
            setMinuteData(i, dateData.getMinuteData(i));
        }
    }

    /**
     * Reads only the top-level "goal" key, so a missing key sets 0. Empty input or malformed JSON
     * leaves mStepGoal unchanged, and malformed JSON also prints a stack trace.
     */
    public void parseGoalFromSummery(String summery) {
        if (TextUtils.isEmpty(summery)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject(summery);
            mStepGoal = jsonObject.optInt(ShoesDateSummary.KEY_DATE_STEP_CNT_GOAL);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setDataStastus(int status) {
        mDatastatus = status;
    }

    /**
     * Fills only an empty slot: it returns false when data is null or the slot already holds a
     * non-placeholder record. The index must already be a key, because getValidIndexData reads the
     * stored record's mode. A successful fill marks the totals as stale.
     */
    public boolean setMinuteData(int index, ShoesSportData data) {
        if (getValidIndexData(index) == null && data != null) {
            mIndexedDateRawData.put(index, data);
            setParsedState(false);
            return true;
        }

        return false;
    }

    /*
     * Set the raw data of this day, three bytes per minute.
     * The parsed flag is reset to false when the data is set.
     * return true: set succeeded, false: failed
     */
    public boolean setRawData(byte[] data) {
        if (data == null) {
            return false;
        }

        int dataLen = data.length;
        // A length that is not a multiple of three is rejected before any slot changes.
        if (dataLen % 3 != 0) {
            return false;
        }
        else {
            // Each minute entry is built from three consecutive bytes
            for (int i = 0; i < dataLen; i+=3) {
                mIndexedDateRawData.put(i / 3,
                        new ShoesSportData(data[i], data[i+1], data[i+2]));

            }

            setParsedState(false);
        }

        return true;
    }

    /**
     * The field is final, so the values are copied into it rather than the reference being
     * replaced, and callers already holding getStepsInfo() see the new totals. Marking the state
     * as parsed means isNeedParseData then returns false.
     */
    public void setStepsInfo(StepsInfo stepsInfo) {
        mStepsInfo.copy(stepsInfo);
        setParsedState(true);
    }

    /**
     * Replaces the array as given, without the placeholder fill the constructor does, so any
     * missing key breaks getValidIndexData.
     */
    public void setmIndexedDateRawData(
            SparseArray<ShoesSportData> mIndexedDateRawData) {
        this.mIndexedDateRawData = mIndexedDateRawData;
    }

    public void setmStepGoal(int mStepGoal) {
        this.mStepGoal = mStepGoal;
    }

    /**
     * Returns null for placeholder records (mode 126), so callers can tell empty minutes from
     * recorded ones.
     */
    private ShoesSportData getValidIndexData(int index) {
        ShoesSportData minuteData = mIndexedDateRawData.get(index);
        if (minuteData.getMode() != 126) {
            return minuteData;
        }

        return null;
    }

    private void setParsedState(boolean isParsed) {
        mIsInParsedState = isParsed;
    }

}
