/*
 * Plain mutable record of the wearer, handed to the day-data analysis; all fields are public, and
 * toString prints all four.
 */
package com.xiaomi.hm.health.dataprocess;

/** The wearer as the day-data analysis needs them: gender (1 male), age, height (cm), weight (kg). */
public class UserInfo {
    public int gender;
    public int age;
    /**
     * Floats, so a height such as 172.5 keeps its fraction.
     */
    public float height;
    public float weight;

    public UserInfo(int gender, int age, float height, float weight) {
        this.gender = gender;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    @Override
    public String toString() {
        return "UserInfo{gender=" + gender + ", age=" + age + ", height=" + height + ", weight=" + weight + "}";
    }
}
