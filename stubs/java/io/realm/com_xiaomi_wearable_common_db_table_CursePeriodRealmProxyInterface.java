// Stand-in for the interface the Realm annotation processor generates for CursePeriod (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_CursePeriodRealmProxyInterface {
    String realmGet$periodId();
    void realmSet$periodId(String str);
    long realmGet$menstrualPeriodStart();
    void realmSet$menstrualPeriodStart(long j);
    long realmGet$menstrualEndTime();
    void realmSet$menstrualEndTime(long j);
    int realmGet$endFlag();
    void realmSet$endFlag(int i);
    int realmGet$cycleDays();
    void realmSet$cycleDays(int i);
    long realmGet$lastModifyTime();
    void realmSet$lastModifyTime(long j);
    int realmGet$zoneOffset();
    void realmSet$zoneOffset(int i);
}
