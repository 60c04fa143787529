// Stand-in for the interface the Realm annotation processor generates for UserProfile (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_UserProfileRealmProxyInterface {
    String k();
    String j1();
    String c0();
    String F0();
    float d0();
    float l1();
    float t();
    String w0();
    void d(String userId);
    void D(String nickname);
    void a0(String gender);
    void w(String birthday);
    void d(float bodyFat);
    void c(float bmi);
    void a(float weight);
    void A(String avatarUrl);
    long W();
    void i(long createdAt);
    RealmList C0();
    void a(RealmList tags);
    int I();
    void C(int height);
    int Z();
    void z(int age);
    int N0();
    void G(int distanceGoal);
    int h1();
    void E(int stepGoal);
    int q0();
    void j(int calorieGoal);
    int H();
    void e(int waterGoal);
    int J0();
    void r(int wakeHour);
    int k0();
    void v(int activityLevel);
    String M();
    void P(String phone);
    String w();
    void i(String location);
    String T();
    void O(String timezone);
}
