/*
 * Holder for a named float value with its unit, all in public fields with no validation.
 */
package com.xiaomi.wearable.data.bean;

public class NamedFloatValue {
    public String name;
    public String unit;
    public float value;

    public NamedFloatValue(String name, String unit, float value) {
        this.name = name;
        this.unit = unit;
        this.value = value;
    }
}
