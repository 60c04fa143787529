/*
 * Lists the activity kinds with integer codes and maps a code back to its constant.
 */
package com.xiaomi.wear.common.fitness.data;

public enum FitnessActivityType {
    Unknown(0),
    Base(1),
    Sleep(2),
    RunningIndoor(3),
    RunningOutdoor(4),
    HealthWalkingOutdoor(5), //Health walking
    SwimmingPool(6),
    SwimmingOpenWater(7),
    BikingIndoor(8),
    BikingOutdoor(9),
    CrossCountry(10),
    Mountaineering(11),
    FreeTraining(12),
    EllipticalMachine(13),
    Yoga(14),
    RowingMachine(15),
    JumpRope(16),
    Hiking(17),
    IntervalTrainingHighIntensity(18), // Interval Training - High-Intensity
    Triathlon(19),
    Badminton(20);

    private final int typeCode;

    FitnessActivityType(int typeCode) {
        this.typeCode = typeCode;
    }

    /**
     * Looks up by typeCode, not by ordinal, so constants may be reordered as long as codes stay
     * distinct. Any code with no match, such as 21 or -1, returns Unknown, whose code is 0.
     */
    public static FitnessActivityType getType(int typeCode) {
        FitnessActivityType[] enums = FitnessActivityType.class.getEnumConstants();
        for (FitnessActivityType e : enums) {
            if (e.typeCode == typeCode) {
                return e;
            }
        }
        return FitnessActivityType.Unknown;
    }

    /**
     * Store this value rather than ordinal(), since getType is what reverses it.
     */
    public int getTypeCode() {
        return typeCode;
    }
}
