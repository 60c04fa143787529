/*
 * An immutable set of reminder settings whose fields are boxed types, so each one can be null when
 * the band left it out. Callers must check for null before unboxing, because unboxing a null
 * Boolean or Byte throws a NullPointerException.
 */
package com.xiaomi.hm.health.bt.profile.menstruation;

/**
 * The band's cycle reminder settings; a field the band did not send is null.
 */
public class MenstruationConfig {
    public final Boolean phoneNotice;
    public final Boolean nextMenstruationNotice;
    public final Boolean dayAheadOfNotice;
    /**
     * Byte is signed, so counts above 127 read back as negative numbers.
     */
    public final Byte dayAheadOfDays;
    public final Boolean menstruationNotice;
    public final Byte menstruationTime;

    public MenstruationConfig(Boolean phoneNotice, Boolean nextMenstruationNotice, Boolean dayAheadOfNotice,
                              Byte dayAheadOfDays, Boolean menstruationNotice, Byte menstruationTime) {
        this.phoneNotice = phoneNotice;
        this.nextMenstruationNotice = nextMenstruationNotice;
        this.dayAheadOfNotice = dayAheadOfNotice;
        this.dayAheadOfDays = dayAheadOfDays;
        this.menstruationNotice = menstruationNotice;
        this.menstruationTime = menstruationTime;
    }
}
