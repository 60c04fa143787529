/*
 * Each constant holds one byte from its constructor, and the field flags combine by bitwise OR.
 */
package unnamed;

/**
 * The bytes of the band's user-info characteristic. A command starts with the flags of the fields
 * it carries (birth date, gender, height, weight, goal, uid, one bit each, in that wire order),
 * then READ or WRITE, then 0. PERSON writes the whole profile (all fields but the goal), BASE
 * reads all of them, GOAL and LOCATION write one field.
 */
public enum ProfileCommand {
    BIRTH(0x01),
    GENDER(0x02),
    HEIGHT(0x04),
    WEIGHT(0x08),
    GOAL(0x10),
    UID(0x20),
    LOCATION(0x40),
    /**
     * 0x2F is every field bit except GOAL's 0x10; BASE (0x3F) adds GOAL, and neither includes
     * LOCATION's 0x40.
     */
    PERSON(0x2F),
    BASE(0x3F),
    /**
     * READ and WRITE are mode values, not flags: WRITE equals BIRTH's 0x01, so only the byte's
     * position tells them apart.
     */
    READ(0x00),
    WRITE(0x01);

    private final byte code;

    ProfileCommand(int code) {
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }
}
