/*
 * Holds the profile as plain mutable fields, each with a getter and setter that only store and
 * return it. Gender and birth date are kept as their own types from the user profile package.
 * Nothing here checks or converts a value, so null or zero fields pass through unchanged.
 */
package com.xiaomi.hm.health.bt.model;

import com.xiaomi.hm.health.bt.profile.user.BirthDateExt;
import com.xiaomi.hm.health.bt.profile.user.GenderExt;

/**
 * The user profile the band uses for its calculations.
 */
public class UserInfoExt {
    private String alias;
    private GenderExt gender;
    private BirthDateExt birthDate;
    /**
     * Height and weight are shorts, so a caller must narrow larger values before setting them; a
     * cast above 32767 wraps to a negative number.
     */
    private short height;
    private short weight;
    private int goal;
    private int uid;

    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public GenderExt getGender() { return gender; }
    public void setGender(GenderExt gender) { this.gender = gender; }
    public BirthDateExt getBirthDate() { return birthDate; }
    public void setBirthDate(BirthDateExt birthDate) { this.birthDate = birthDate; }
    public short getHeight() { return height; }
    public void setHeight(short height) { this.height = height; }
    public short getWeight() { return weight; }
    public void setWeight(short weight) { this.weight = weight; }
    public int getGoal() { return goal; }
    public void setGoal(int goal) { this.goal = goal; }
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
}
