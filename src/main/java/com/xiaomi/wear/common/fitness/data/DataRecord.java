/*
 * Lets callers ask any record which DataType it carries.
 */
package com.xiaomi.wear.common.fitness.data;

public interface DataRecord{
    DataType getDataType();

}
