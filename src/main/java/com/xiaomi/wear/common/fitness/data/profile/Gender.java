/*
 * Maps the two genders to the int codes 0 and 1 and back; a lookup with any other code, such as 5,
 * returns Male.
 */
package com.xiaomi.wear.common.fitness.data.profile;

public enum Gender {

    Male(0),
    Female(1);

    private final int typeCode;

    Gender(int typeCode) {
        this.typeCode = typeCode;
    }

    public static Gender getType(int typeCode) {
        for (Gender type : Gender.class.getEnumConstants()) {
            if (type.typeCode == typeCode) {
                return type;
            }
        }
        return Male;
    }

    public int getTypeCode() {
        return typeCode;
    }

}
