/*
 * Realm model for one user's profile keyed by userId. It holds identity and contact text, body
 * measurements, daily goals, heart-rate and fitness values, and a list of strings. Besides the
 * realmGet$/realmSet$ proxy pairs, it converts stored values into the forms used by the imported
 * bt profile classes. Gender becomes a GenderExt or an int code, birthday becomes a BirthDateExt
 * or a digits-only int, and height and weight become shorts. The getters and setters at the end
 * read and write fields directly, several of them under other names.
 */
package com.xiaomi.wearable.common.db.table;

import android.text.TextUtils;

import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;
import com.xiaomi.hm.health.bt.profile.user.GenderExt;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_UserProfileRealmProxyInterface;

public class UserProfile extends RealmObject implements com_xiaomi_wearable_common_db_table_UserProfileRealmProxyInterface {
    /**
     * userId is the primary key, so at most one profile row exists per userId.
     */
    @PrimaryKey
    public String userId;
    public String nickname;
    /**
     * The constructor sets nothing, so primitive columns start at 0 or 0.0f on a new object.
     */
    public int age;
    public String gender;
    public String birthday;
    public int distanceGoal;
    public int stepGoal;
    public int calorieGoal;
    public int waterGoal;
    /**
     * height is an int and weight a float; heightAsShort and weightAsShort narrow both to short.
     */
    public int height;
    public float bodyFat;
    public float bmi;
    public float weight;
    /**
     * tags is the only list column; getTags and getDeviceIds both return it, and setDeviceIds
     * replaces it.
     */
    public RealmList<String> tags;
    public String avatarUrl;
    public String location;
    public int wakeHour;
    public int activityLevel;
    public String phone;
    public String timezone;
    /**
     * maxHrm through maximalMet have no realmGet$/realmSet$ methods in this class, so they are
     * reached only through the plain getters and setters at the end.
     */
    public int maxHrm;
    public int minHrm;
    public int recordMaxHrm;
    public String recordMaxHrmSource;
    public int vo2Max;
    public float initialWeight;
    public long initialWeightTimestamp;
    public float maximalMet;
    public long createdAt;


    public UserProfile() {
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$nickname() {
        return nickname;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public float realmGet$bodyFat() {
        return bodyFat;
    }

    @Override
    public float realmGet$bmi() {
        return bmi;
    }

    @Override
    public float realmGet$weight() {
        return weight;
    }

    @Override
    public String realmGet$avatarUrl() {
        return avatarUrl;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$bodyFat(float bodyFat) {
        this.bodyFat = bodyFat;
    }

    @Override
    public void realmSet$bmi(float bmi) {
        this.bmi = bmi;
    }

    @Override
    public void realmSet$weight(float weight) {
        this.weight = weight;
    }

    @Override
    public void realmSet$avatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public RealmList realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$tags(RealmList tags) {
        this.tags = tags;
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public int realmGet$age() {
        return age;
    }

    @Override
    public void realmSet$age(int age) {
        this.age = age;
    }

    @Override
    public int realmGet$distanceGoal() {
        return distanceGoal;
    }

    @Override
    public void realmSet$distanceGoal(int distanceGoal) {
        this.distanceGoal = distanceGoal;
    }

    @Override
    public int realmGet$stepGoal() {
        return stepGoal;
    }

    @Override
    public void realmSet$stepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }

    @Override
    public int realmGet$calorieGoal() {
        return calorieGoal;
    }

    @Override
    public void realmSet$calorieGoal(int calorieGoal) {
        this.calorieGoal = calorieGoal;
    }

    @Override
    public int realmGet$waterGoal() {
        return waterGoal;
    }

    @Override
    public void realmSet$waterGoal(int waterGoal) {
        this.waterGoal = waterGoal;
    }

    @Override
    public int realmGet$wakeHour() {
        return wakeHour;
    }

    @Override
    public void realmSet$wakeHour(int wakeHour) {
        this.wakeHour = wakeHour;
    }

    @Override
    public int realmGet$activityLevel() {
        return activityLevel;
    }

    @Override
    public void realmSet$activityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    @Override
    public String realmGet$phone() {
        return phone;
    }

    @Override
    public void realmSet$phone(String phone) {
        this.phone = phone;
    }

    @Override
    public String realmGet$location() {
        return location;
    }

    @Override
    public void realmSet$location(String location) {
        this.location = location;
    }

    @Override
    public String realmGet$timezone() {
        return timezone;
    }

    @Override
    public void realmSet$timezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Narrowing cast: heights up to 32767 pass through unchanged, and larger values wrap, so 32768
     * becomes -32768.
     */
    public short heightAsShort() {
        return (short) realmGet$height();
    }

    /**
     * The float-to-short conversion truncates toward zero, so 70.9f gives 70 and 0.4f gives 0.
     */
    public short weightAsShort() {
        return (short) realmGet$weight();
    }

    /**
     * An empty or null birthday gives 0 without any parsing.
     */
    public int birthdayAsInt() {
        if (TextUtils.isEmpty(realmGet$birthday())) {
            return 0;
        }
        // Joins the first three dash-separated parts and parses them as one int, so "1990-05-07"
        // gives 19900507. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
        // non-digit text throws NumberFormatException.
        String[] fields = realmGet$birthday().split("-");
        return Integer.parseInt(fields[0] + fields[1] + fields[2]);
    }

    /**
     * Returns 0 when gender is empty or null, 2 for exactly "female" (the match is
     * case-sensitive), and 1 for any other text, including "male" or "Female".
     */
    public int genderCode() {
        if (TextUtils.isEmpty(realmGet$gender())) {
            return 0;
        }
        if (realmGet$gender().equals("female")) {
            return 2;
        }
        return 1;
    }

    /**
     * Uses the same three-way split as genderCode: empty gives UNSPECIFIED, exactly "female" gives
     * FEMALE, and anything else gives MALE.
     */
    public GenderExt toGender() {
        if (TextUtils.isEmpty(realmGet$gender())) {
            return GenderExt.UNSPECIFIED;
        }
        if (realmGet$gender().equals("female")) {
            return GenderExt.FEMALE;
        }
        return GenderExt.MALE;
    }

    /**
     * Unlike birthdayAsInt, this has no empty check, so it needs a birthday with at least three
     * dash-separated numeric parts. "1990-05-07" gives year 1990, month 5 and day 7, and a null
     * birthday throws NullPointerException.
     */
    public BirthDateExt toBirthDate() {
        String[] fields = realmGet$birthday().split("-");
        return new BirthDateExt(Short.valueOf(fields[0]), Byte.valueOf(fields[1]), Byte.valueOf(fields[2]));
    }

    /**
     * Returns userId, not nickname.
     */
    public String getName() {
        return userId;
    }

    /**
     * getSex/setSex and getBirth/setBirth read and write the gender and birthday columns directly.
     */
    public String getSex() {
        return gender;
    }

    public void setSex(String sex) {
        gender = sex;
    }

    public String getBirth() {
        return birthday;
    }

    public void setBirth(String birth) {
        birthday = birth;
    }

    /**
     * Bean-style alias of birthdayAsInt, with the same empty and parse rules.
     */
    public int getBirthdayAsInt() {
        return birthdayAsInt();
    }

    /**
     * Reads the field directly, which is the same value realmGet$weight returns.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The daily calorie and step goals map to the calorieGoal and stepGoal columns.
     */
    public int getDailyCalGoal() {
        return calorieGoal;
    }

    public void setDailyCalGoal(int goal) {
        calorieGoal = goal;
    }

    public int getDailyStepGoal() {
        return stepGoal;
    }

    public void setDailyStepGoal(int goal) {
        stepGoal = goal;
    }

    public int getDistanceGoal() {
        return distanceGoal;
    }

    public int getWaterGoal() {
        return waterGoal;
    }

    public int getActivityLevel() {
        return activityLevel;
    }

    public float getBmi() {
        return bmi;
    }

    /**
     * The region is stored in the location column.
     */
    public String getRegion() {
        return location;
    }

    public void setRegion(String region) {
        location = region;
    }

    public RealmList<String> getTags() {
        return tags;
    }

    /**
     * Returns the same list object as getTags, so changes made through either name affect the same
     * column.
     */
    public RealmList<String> getDeviceIds() {
        return tags;
    }

    public void setDeviceIds(RealmList<String> deviceIds) {
        tags = deviceIds;
    }

    public int getMaxHrm() {
        return maxHrm;
    }

    public void setMaxHrm(int maxHrm) {
        this.maxHrm = maxHrm;
    }

    public int getMinHrm() {
        return minHrm;
    }

    public void setMinHrm(int minHrm) {
        this.minHrm = minHrm;
    }

    public int getRecordMaxHrm() {
        return recordMaxHrm;
    }

    public void setRecordMaxHrm(int recordMaxHrm) {
        this.recordMaxHrm = recordMaxHrm;
    }

    public String getRecordMaxHrmSource() {
        return recordMaxHrmSource;
    }

    public void setRecordMaxHrmSource(String source) {
        recordMaxHrmSource = source;
    }

    public int getVo2Max() {
        return vo2Max;
    }

    public void setVo2Max(int vo2Max) {
        this.vo2Max = vo2Max;
    }

    public float getInitialWeight() {
        return initialWeight;
    }

    public void setInitialWeight(float initialWeight) {
        this.initialWeight = initialWeight;
    }

    public long getInitialWeightTimestamp() {
        return initialWeightTimestamp;
    }

    public void setInitialWeightTimestamp(long timestamp) {
        initialWeightTimestamp = timestamp;
    }

    public float getMaximalMet() {
        return maximalMet;
    }

    public void setMaximalMet(float maximalMet) {
        this.maximalMet = maximalMet;
    }
}
