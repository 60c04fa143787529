// Stand-in for the interface the Realm annotation processor generates for CursePeriod (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_CursePeriodRealmProxyInterface {
    String realmGet$periodId();
    void realmSet$periodId(String periodId);
    long realmGet$menstrualPeriodStart();
    void realmSet$menstrualPeriodStart(long menstrualPeriodStart);
    long realmGet$menstrualEndTime();
    void realmSet$menstrualEndTime(long menstrualEndTime);
    int realmGet$endFlag();
    void realmSet$endFlag(int endFlag);
    int realmGet$cycleDays();
    void realmSet$cycleDays(int cycleDays);
    long realmGet$lastModifyTime();
    void realmSet$lastModifyTime(long lastModifyTime);
    int realmGet$zoneOffset();
    void realmSet$zoneOffset(int zoneOffset);
}
