/*
 * Marker annotation for sport values on fields, methods, parameters and locals; its constants
 * VALUE_0 to VALUE_4 are implicitly public static final ints.
 */
package com.xiaomi.wearable.fitness.parser.sport.record.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Description: 运动数据取值标记
 */
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE})
public @interface SportValueTag {
    int VALUE_0 = 0;
    int VALUE_1 = 1;
    int VALUE_2 = 2;
    int VALUE_3 = 3;
    int VALUE_4 = 4;
}
