/*
 * Computes body mass index from weight and height in meters and sorts it into five bands.
 */
package com.xiaomi.wearable.fitness.utils;

import com.xiaomi.viewlib.chart.util.DecimalFormatUtils;

public class UserBmiUtils {

    /**
     * Zero height returns 0 instead of dividing. 70 over 1.75 squared is about 22.86 before
     * DecimalFormatUtils.round with 1.
     */
    public static float calculateBmi(float weight, float heightM) {
        if (heightM == 0) {
            return 0;
        }
        float bmi = weight / (heightM * heightM);
        return DecimalFormatUtils.round(1, bmi);
    }

    /**
     * Each band excludes its upper bound: 18.5 is Normal, 24 is Heavy, 28 is Obesity and 40 is
     * ExtremeObesity. A BMI of 0 is Light.
     */
    public static BMILevel getBmiLevel(float bmi) {
        if (bmi < 18.5F) {
            return BMILevel.Light;
        } else if (bmi < 24F) {
            return BMILevel.Normal;
        } else if (bmi < 28F) {
            return BMILevel.Heavy;
        } else if (bmi < 40F) {
            return BMILevel.Obesity;
        } else {
            return BMILevel.ExtremeObesity;
        }
    }


    public enum BMILevel {
        // 偏瘦    正常   肥胖    重度肥胖    极度肥胖
        Light, Normal, Heavy, Obesity, ExtremeObesity
    }
}
