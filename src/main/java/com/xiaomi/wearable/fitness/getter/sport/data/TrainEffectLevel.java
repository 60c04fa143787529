/*
 * Marks an int as a training-effect level from -1 to 5. SportBasicReport.getTrainEffectLevel
 * returns -1 when there is no value.
 */
package com.xiaomi.wearable.fitness.getter.sport.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface TrainEffectLevel {
    int LEVEL_MINUS_1 = -1;
    int LEVEL_0 = 0;
    int LEVEL_1 = 1;
    int LEVEL_2 = 2;
    int LEVEL_3 = 3;
    int LEVEL_4 = 4;
    int LEVEL_5 = 5;
}
