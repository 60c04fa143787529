// Stand-in for the interface the Realm annotation processor generates for UserProfile (the accessors
// its proxy overrides); the processor does not run in this build.
package io.realm;

public interface com_xiaomi_wearable_common_db_table_UserProfileRealmProxyInterface {
    String realmGet$userId();
    String realmGet$nickname();
    String realmGet$gender();
    String realmGet$birthday();
    float realmGet$bodyFat();
    float realmGet$bmi();
    float realmGet$weight();
    String realmGet$avatarUrl();
    void realmSet$userId(String userId);
    void realmSet$nickname(String nickname);
    void realmSet$gender(String gender);
    void realmSet$birthday(String birthday);
    void realmSet$bodyFat(float bodyFat);
    void realmSet$bmi(float bmi);
    void realmSet$weight(float weight);
    void realmSet$avatarUrl(String avatarUrl);
    long realmGet$createdAt();
    void realmSet$createdAt(long createdAt);
    RealmList realmGet$tags();
    void realmSet$tags(RealmList tags);
    int realmGet$height();
    void realmSet$height(int height);
    int realmGet$age();
    void realmSet$age(int age);
    int realmGet$distanceGoal();
    void realmSet$distanceGoal(int distanceGoal);
    int realmGet$stepGoal();
    void realmSet$stepGoal(int stepGoal);
    int realmGet$calorieGoal();
    void realmSet$calorieGoal(int calorieGoal);
    int realmGet$waterGoal();
    void realmSet$waterGoal(int waterGoal);
    int realmGet$wakeHour();
    void realmSet$wakeHour(int wakeHour);
    int realmGet$activityLevel();
    void realmSet$activityLevel(int activityLevel);
    String realmGet$phone();
    void realmSet$phone(String phone);
    String realmGet$location();
    void realmSet$location(String location);
    String realmGet$timezone();
    void realmSet$timezone(String timezone);
}
