/*
 * Mutable holder for one PAI record: time and timezone, PAI values, minutes and heart-rate limits
 * per zone, daily and total PAI, profile data such as age and gender, and a second group of fields
 * from weekTotal on. Every field is public, and its setter stores the value as given, with no
 * range check. toString prints only the first group, from time to highZoneLimit.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class PaiData2 {
   /**
    * Starts as seven zeros; setActivityScores replaces the reference, so the length is whatever
    * array the caller passes.
    */
   public float[] activityScores = new float[7];
   public int age = 0;
   public float dailyPai;
   public int gender = 0;
   /**
    * -1 means the limit has not been set yet, and lowZoneLimit and mediumZoneLimit use the same
    * default.
    */
   public int highZoneLimit = -1;
   public float highZonePai;
   public int index;
   public int lowZoneLimit = -1;
   public float lowZonePai;
   public int maxHr;
   public int mediumZoneLimit = -1;
   public float mediumZonePai;
   /**
    * Uses the same seven-zero default and the same replace-by-reference rule as activityScores.
    */
   public float[] nextActivityScores = new float[7];
   public int restHr;
   public long time;
   public long timezone;
   public float totalPai;
   public int type = 0;
   public int version = 0;
   /**
    * zone2Minutes, zone3Minutes and zone4Minutes back the low, medium and high zone minute
    * accessors, in that order.
    */
   public int zone2Minutes;
   public int zone3Minutes;
   public int zone4Minutes;
   /** The band's own PAI record, as PaiProfile reads it. */
   public long weekTotal;
   /**
    * Set by reference like the other arrays, and no length is enforced.
    */
   public float[] lastDays;
   public float low;
   public float mid;
   public float high;
   public int todayMin;
   public int todayMid;
   public int todayHigh;
   public float todayAverage;
   public float todayMilestone;
   public int cur7Min;
   public int pre7Min;
   public int todayState;
   public int todayFlags;
   /**
    * Stored by reference with no length check, and it stays null until set.
    */
   public float[] times;
   public int hrUsed;
   public int todayHrMax;
   public int score;
   public int fatBurn;
   public int cardio;

   public void setWeekTotal(long weekTotal) {
      this.weekTotal = weekTotal;
   }

   public void setLastDays(float[] lastDays) {
      this.lastDays = lastDays;
   }

   public void setLow(float low) {
      this.low = low;
   }

   public void setMid(float mid) {
      this.mid = mid;
   }

   public void setHigh(float high) {
      this.high = high;
   }

   public void setTodayMin(int todayMin) {
      this.todayMin = todayMin;
   }

   public void setTodayMid(int todayMid) {
      this.todayMid = todayMid;
   }

   public void setTodayHigh(int todayHigh) {
      this.todayHigh = todayHigh;
   }

   public void setTodayAverage(float todayAverage) {
      this.todayAverage = todayAverage;
   }

   public void setTodayMilestone(float todayMilestone) {
      this.todayMilestone = todayMilestone;
   }

   public void setCur7Min(int cur7Min) {
      this.cur7Min = cur7Min;
   }

   public void setPre7Min(int pre7Min) {
      this.pre7Min = pre7Min;
   }

   public void setTodayState(int todayState) {
      this.todayState = todayState;
   }

   /** 1 while the record is today's, still counting. */
   public int getTodayState() {
      return todayState;
   }

   public void setTodayFlags(int todayFlags) {
      this.todayFlags = todayFlags;
   }

   public void setTimes(float[] times) {
      this.times = times;
   }

   public void setHrUsed(int hrUsed) {
      this.hrUsed = hrUsed;
   }

   public void setTodayHrMax(int todayHrMax) {
      this.todayHrMax = todayHrMax;
   }

   public void setScore(int score) {
      this.score = score;
   }

   public void setFatBurn(int fatBurn) {
      this.fatBurn = fatBurn;
   }

   public void setCardio(int cardio) {
      this.cardio = cardio;
   }

   public void setDailyPai(float dailyPai) {
      this.dailyPai = dailyPai;
   }

   public void setAge(int age) {
      this.age = age;
   }

   public void setTime(long time) {
      this.time = time;
   }

   public void setActivityScores(float[] activityScores) {
      // The array is stored, not copied, so later changes the caller makes to it show up in this
      // record.
      this.activityScores = activityScores;
   }

   /**
    * Returns the stored array itself, so changing it changes this record.
    */
   public float[] getActivityScores() {
      return this.activityScores;
   }

   public int getAge() {
      return this.age;
   }

   public void setHighZonePai(float highZonePai) {
      this.highZonePai = highZonePai;
   }

   /**
    * Stores the reference the same way setActivityScores does; null is accepted and later prints
    * as null.
    */
   public void setNextActivityScores(float[] nextActivityScores) {
      this.nextActivityScores = nextActivityScores;
   }

   public void setGender(int gender) {
      this.gender = gender;
   }

   public void setTimezone(long timezone) {
      this.timezone = timezone;
   }

   public float getDailyPai() {
      return this.dailyPai;
   }

   public void setLowZonePai(float lowZonePai) {
      this.lowZonePai = lowZonePai;
   }

   public void setHighZoneLimit(int highZoneLimit) {
      this.highZoneLimit = highZoneLimit;
   }

   public int getGender() {
      return this.gender;
   }

   public void setMediumZonePai(float mediumZonePai) {
      this.mediumZonePai = mediumZonePai;
   }

   /**
    * Writes zone4Minutes, which toString prints as highZoneMinutes.
    */
   public void setHighZoneMinutes(int minutes) {
      this.zone4Minutes = minutes;
   }

   /**
    * Returns -1 until setHighZoneLimit is called.
    */
   public int getHighZoneLimit() {
      return this.highZoneLimit;
   }

   public void setTotalPai(float totalPai) {
      this.totalPai = totalPai;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   /**
    * Reads zone4Minutes, the field that setHighZoneMinutes writes.
    */
   public int getHighZoneMinutes() {
      return this.zone4Minutes;
   }

   public void setLowZoneLimit(int lowZoneLimit) {
      this.lowZoneLimit = lowZoneLimit;
   }

   public float getHighZonePai() {
      return this.highZonePai;
   }

   /**
    * Writes zone2Minutes, which toString prints as lowZoneMinutes.
    */
   public void setLowZoneMinutes(int minutes) {
      this.zone2Minutes = minutes;
   }

   public int getIndex() {
      return this.index;
   }

   public void setMaxHr(int maxHr) {
      this.maxHr = maxHr;
   }

   /**
    * Returns -1 until setLowZoneLimit is called.
    */
   public int getLowZoneLimit() {
      return this.lowZoneLimit;
   }

   public void setMediumZoneLimit(int mediumZoneLimit) {
      this.mediumZoneLimit = mediumZoneLimit;
   }

   /**
    * Reads zone2Minutes, the field that setLowZoneMinutes writes.
    */
   public int getLowZoneMinutes() {
      return this.zone2Minutes;
   }

   /**
    * Writes zone3Minutes, which toString prints as mediumZoneMinutes.
    */
   public void setMediumZoneMinutes(int minutes) {
      this.zone3Minutes = minutes;
   }

   public float getLowZonePai() {
      return this.lowZonePai;
   }

   public void setRestHr(int restHr) {
      this.restHr = restHr;
   }

   public int getMaxHr() {
      return this.maxHr;
   }

   public void setType(int type) {
      this.type = type;
   }

   /**
    * Returns -1 until setMediumZoneLimit is called.
    */
   public int getMediumZoneLimit() {
      return this.mediumZoneLimit;
   }

   public void setVersion(int version) {
      this.version = version;
   }

   /**
    * Reads zone3Minutes, the field that setMediumZoneMinutes writes.
    */
   public int getMediumZoneMinutes() {
      return this.zone3Minutes;
   }

   public float getMediumZonePai() {
      return this.mediumZonePai;
   }

   /**
    * Returns the stored array itself, not a copy.
    */
   public float[] getNextActivityScores() {
      return this.nextActivityScores;
   }

   public int getRestHr() {
      return this.restHr;
   }

   public long getTime() {
      return this.time;
   }

   public long getTimezone() {
      return this.timezone;
   }

   public float getTotalPai() {
      return this.totalPai;
   }

   public int getType() {
      return this.type;
   }

   public int getVersion() {
      return this.version;
   }

   @Override
   @NonNull
   public String toString() {
      // Fields are copied into locals first and then printed in the order time, timezone, scores,
      // zone values, totals, heart rates and profile data.
      long time = this.time;
      long timezone = this.timezone;
      // Arrays.toString prints the default array as [0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0] and a null
      // array as null.
      String activityScores = Arrays.toString(this.activityScores);
      float lowZonePai = this.lowZonePai;
      float mediumZonePai = this.mediumZonePai;
      float highZonePai = this.highZonePai;
      int lowZoneMinutes = this.zone2Minutes;
      int mediumZoneMinutes = this.zone3Minutes;
      int highZoneMinutes = this.zone4Minutes;
      float dailyPai = this.dailyPai;
      float totalPai = this.totalPai;
      int restHr = this.restHr;
      int maxHr = this.maxHr;
      int index = this.index;
      int type = this.type;
      int version = this.version;
      String nextActivityScores = Arrays.toString(this.nextActivityScores);
      int gender = this.gender;
      int age = this.age;
      int lowZoneLimit = this.lowZoneLimit;
      int mediumZoneLimit = this.mediumZoneLimit;
      int highZoneLimit = this.highZoneLimit;
      StringBuilder builder = new StringBuilder();
      // The printed label is HMPaiData, so logs show that name rather than the class name.
      builder.append("HMPaiData{time=");
      builder.append(time);
      builder.append(", timezone=");
      builder.append(timezone);
      builder.append(", activityScores=");
      builder.append(activityScores);
      builder.append(", lowZonePai=");
      builder.append(lowZonePai);
      builder.append(", mediumZonePai=");
      builder.append(mediumZonePai);
      builder.append(", highZonePai=");
      builder.append(highZonePai);
      builder.append(", lowZoneMinutes=");
      builder.append(lowZoneMinutes);
      builder.append(", mediumZoneMinutes=");
      builder.append(mediumZoneMinutes);
      builder.append(", highZoneMinutes=");
      builder.append(highZoneMinutes);
      builder.append(", dailyPai=");
      builder.append(dailyPai);
      builder.append(", totalPai=");
      builder.append(totalPai);
      builder.append(", restHr=");
      builder.append(restHr);
      builder.append(", maxHr=");
      builder.append(maxHr);
      builder.append(", index=");
      builder.append(index);
      builder.append(", type=");
      builder.append(type);
      builder.append(", version=");
      builder.append(version);
      builder.append(", nextActivityScores=");
      builder.append(nextActivityScores);
      builder.append(", gender=");
      builder.append(gender);
      builder.append(", age=");
      builder.append(age);
      builder.append(", lowZoneLimit=");
      builder.append(lowZoneLimit);
      builder.append(", mediumZoneLimit=");
      builder.append(mediumZoneLimit);
      builder.append(", highZoneLimit=");
      // Fields from weekTotal onward are left out, so a logged record does not show them.
      builder.append(highZoneLimit);
      builder.append('}');
      return builder.toString();
   }
}
