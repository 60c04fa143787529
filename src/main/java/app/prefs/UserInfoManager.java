/*
 * Keeps the signed-in account's basic info and its body and goal profile cached in this singleton,
 * mirrored in Realm rows keyed by getUserId. getUserInfo loads basic info through AccountHelper
 * into an ArticleRecord and, once the application is ready, posts it on EventBus and saves it;
 * getCachedUserInfo falls back to the saved row. getUserProfile builds the profile from its row
 * once and then keeps it. applyProfileValue and setProfileBirth edit only that copy,
 * setProfileNumber and setProfileText write one field and then ask a connected device to sync, and
 * saveProfile rewrites the whole row.
 */
package app.prefs;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.common.util.ToastUtil;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.passport.accountmanager.MiAccountManager;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.common.db.table.ArticleRecord;
import com.xiaomi.wearable.common.db.table.UserProfile;
import com.xiaomi.wearable.common.event.UserInfoEvent;
import com.xiaomi.wearable.common.util.AccountHelper;
import com.xiaomi.wearable.common.util.prefs.StartSharePrefConfig;
import com.xiaomi.wearable.start.login.LogoutHelper;
import com.xiaomi.wearable2.R;

import device.base.DeviceModel2;

import app.bluetooth.connect.DeviceManager;
import wear.modules.app.start.Logger2;
import app.realm.schema.DatabaseProvider;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;

public class UserInfoManager {

    private static final String LOG_TAG = "|DEVICE|USERINFO|";
    private static UserInfoManager instance = null;

    /**
     * Account info lives in ArticleRecord's generic fields: code holds the user id, url the user
     * name, title the nickname, summary the avatar address, detail the gender and image the
     * birthday. loadUserInfoFromDb matches rows on code.
     */
    private ArticleRecord cachedUserInfo;
    private UserModel.UserProfile userProfile = null;
    /**
     * Set to true only by saveUserInfo and back to false by resetCache; getUserInfo skips
     * reloading only while this is true.
     */
    private boolean userInfoSynced = false;

    /**
     * Holds only the subscription from the latest updateProfileAsync call.
     */
    private Disposable syncDisposable;

    public static UserInfoManager getInstance() {
        if (null == instance) {
            synchronized (UserInfoManager.class) {
                if (null == instance) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    private ArticleRecord loadUserInfoFromDb() {
        Realm realm = DatabaseProvider.getRealm();
        ArticleRecord xiaomiInfo = realm.where(ArticleRecord.class).equalTo("code", getUserId()).findFirst();
        if (xiaomiInfo != null) {
            // copyFromRealm detaches the row so it stays readable after realm.close() below; when
            // no row matches, the method returns null.
            xiaomiInfo = realm.copyFromRealm(xiaomiInfo);
        }
        realm.close();
        return xiaomiInfo;
    }

    private void saveUserInfo() {
        if (cachedUserInfo == null) {
            return;
        }
        // Marked as synced before the asynchronous write starts, so getUserInfo keeps returning
        // the cache even if the write later fails.
        userInfoSynced = true;
        EventBus.getDefault().post(new UserInfoEvent(cachedUserInfo));
        final Realm realm = DatabaseProvider.getRealm();
        // The Realm instance is closed in both the success and the error callback, so it stays
        // open until the write ends.
        realm.executeTransactionAsync(element -> element.copyToRealmOrUpdate(cachedUserInfo),
                () -> {
                    Logger2.log(LOG_TAG + "save xiaomi info success");
                    realm.close();
                },
                error -> {
                    Logger2.log(LOG_TAG + "save xiaomi info error");
                    realm.close();
                });
    }

    private void logoutOnMissingUser() {
        Logger2.logWarning("userId is null,logout");
        // With the application ready, a local broadcast asks for re-authentication; otherwise a
        // toast is shown and logout runs directly with no callback.
        if (WearableApplication.getInstance().isReady()) {
            Intent intent = new Intent("com.xiaomi.internal.ACCOUNT_AUTHENTICATION");
            LocalBroadcastManager.getInstance(WearableApplication.getInstance()).sendBroadcast(intent);
        } else {
            ToastUtil.showShortSafe(R.string.login_need_re_login);
            LogoutHelper.logoutWithCallback(null);
        }
    }

    public UserModel.UserProfile applyProfileValue(int type, float value, boolean auto) {
        // Edits only the in-memory profile and returns it; nothing is saved. Integer fields
        // truncate: type 3 with 1999.9 sets daily_cal_goal to 1999. Types outside 0 to 7 change
        // nothing.
        UserModel.UserProfile userProfile = getUserProfile();
        switch (type) {
            case 0:
                userProfile.weight = value;
                break;
            case 1:
                userProfile.height = value;
                break;
            case 2:
                if (userProfile.record_max_hrm == null) {
                    userProfile.record_max_hrm = new UserModel.RecordMaxHrm();
                }
                userProfile.record_max_hrm.hrm = (int) value;
                // The heart-rate record is created on first use, and its source follows the auto
                // flag.
                userProfile.record_max_hrm.source = auto ? "auto" : "phone";
                break;
            case 3:
                userProfile.daily_cal_goal = (int) value;
                break;
            case 4:
                userProfile.daily_step_goal = (int) value;
                break;
            case 5:
                userProfile.vo2_max = (int) value;
                break;
            case 6:
                userProfile.maximal_met = value;
                break;
            case 7:
                // this.userProfile is the same object as the local, since getUserProfile always
                // returns the field. A value truncating to 0 gives male and any other gives
                // female, so 0.6 gives male and 1.2 gives female.
                this.userProfile.sex = (int) value == 0 ? "male" : "female";
                break;
        }
        return userProfile;
    }

    public Observable<ArticleRecord> getUserInfo(Context context) {
        // The shortcut needs both a cache and a completed save. While the application is not
        // ready, userInfoSynced stays false, so every call reloads.
        if (userInfoSynced && cachedUserInfo != null) {
            return Observable.just(cachedUserInfo);
        }
        return AccountHelper.loadUserInfo(context).map(xiaomiInfo -> {
            // The same ArticleRecord instance is reused across reloads, so earlier holders of it
            // see the new values.
            if (cachedUserInfo == null) {
                cachedUserInfo = new ArticleRecord();
            }
            cachedUserInfo.code = xiaomiInfo.userId;
            cachedUserInfo.url = xiaomiInfo.userName;
            cachedUserInfo.title = xiaomiInfo.nickName;
            cachedUserInfo.summary = xiaomiInfo.avatarAddress;
            cachedUserInfo.detail = xiaomiInfo.gender;
            cachedUserInfo.image = xiaomiInfo.birthday;
            if (WearableApplication.getInstance().isReady()) {
                saveUserInfo();
            }
            return cachedUserInfo;
        });
    }

    public void clearProfile() {
        // After this, getUserProfile and getCachedUserInfo read from Realm again on their next
        // calls.
        userProfile = null;
        resetCache();
        DatabaseProvider.deleteByClass(ArticleRecord.class);
        DatabaseProvider.deleteByClass(UserProfile.class);
    }

    public void setProfileNumber(int type, float value) {
        // No text is passed, and the in-memory profile is not updated; applyProfileValue covers
        // that.
        updateProfileAsync(type, value, null);
    }

    public void setProfileText(int type, String value) {
        // The number is passed as 0, and only type 8 in updateProfileRecord reads the text.
        updateProfileAsync(type, 0, value);
    }

    public void saveUserProfile(@NonNull UserModel.UserProfile profile) {
        // reupload only changes the log text in saveProfile.
        saveProfile(false, profile);
    }

    public void removeDevice(@NonNull final String did) {
        final Realm realm = DatabaseProvider.getRealm();
        // Runs on Realm's background thread, including the getUserId lookup; the id is removed
        // only when the list exists and contains it.
        Realm.Transaction transaction = r -> {
            String userId = getUserId();
            UserProfile userProfile = r.where(UserProfile.class).equalTo("userId", userId).findFirst();
            if (userProfile != null && userProfile.getDeviceIds() != null && userProfile.getDeviceIds().contains(did)) {
                userProfile.getDeviceIds().remove(did);
                Logger2.log(String.format("%s profile remove did:%s\n", LOG_TAG, did));
            }
        };
        realm.executeTransactionAsync(transaction, realm::close,
                error -> realm.close());
    }

    public void saveProfile(boolean reupload, @NonNull UserModel.UserProfile profile) {
        if (profile.region == null) {
            // A missing region is filled in from the locale country, in lower case, on the
            // caller's object, which then becomes the cached profile.
            profile.region = StartSharePrefConfig.getInstance().getLocaleCountry().toLowerCase();
        }
        userProfile = profile;
        final Realm realm = DatabaseProvider.getRealm();
        realm.executeTransactionAsync(element -> {
            String userId = getUserId();
            UserProfile userProfile = element.where(UserProfile.class).equalTo("userId", userId).findFirst();
            if (userProfile == null) {
                // When no row exists, one is created with the user id as its key.
                userProfile = element.createObject(UserProfile.class, userId);
            }
            userProfile.setRegion(profile.region);
            userProfile.setSex(profile.sex);
            userProfile.setBirth(profile.birth);
            userProfile.setWeight(profile.weight);
            // Device ids are set to null on every save.
            userProfile.setDeviceIds(null);
            // Height is stored as an int, so 172.6 becomes 172.
            userProfile.setHeight((int) profile.height);
            userProfile.setDailyCalGoal(profile.daily_cal_goal);
            userProfile.setDailyStepGoal(profile.daily_step_goal);
            userProfile.setVo2Max(profile.vo2_max);
            userProfile.setMaxHrm(profile.max_hrm);
            userProfile.setMinHrm(profile.min_hrm);
            // Without a record_max_hrm, the stored record is 0 with source auto.
            userProfile.setRecordMaxHrm(profile.record_max_hrm == null ? 0 : profile.record_max_hrm.hrm);
            userProfile.setRecordMaxHrmSource(profile.record_max_hrm == null ? "auto" : profile.record_max_hrm.source);
            // The stored initial weight and timestamp stay unchanged when the profile carries
            // none.
            if (profile.initial_weight != null) {
                userProfile.setInitialWeight(profile.initial_weight.weight);
                userProfile.setInitialWeightTimestamp(profile.initial_weight.timestamp);
            }
            userProfile.setMaximalMet(profile.maximal_met);
        }, () -> {
            Logger2.log(LOG_TAG + "save user profile success:" + reupload);
            realm.close();
        }, error -> {
            Logger2.log(LOG_TAG + "save user profile failure:" + reupload);
            realm.close();
        });
    }

    public UserModel.UserProfile setProfileBirth(int type, String value) {
        UserModel.UserProfile userProfile = getUserProfile();
        // Only type 8 writes the birth string; any other type returns the profile untouched.
        // Nothing is persisted here.
        if (type == 8) {
            userProfile.birth = value;
        }
        return userProfile;
    }

    public String getUserId() {
        String userId = null;
        Account account = MiAccountManager.get(WearableApplication.getInstance()).getXiaomiAccount();
        if (account != null) {
            // The account name serves as the user id. Without an account, the caller gets null and
            // the logout flow runs as a side effect.
            userId = account.name;
        }
        if (userId == null) {
            logoutOnMissingUser();
        }
        return userId;
    }

    public UserModel.UserProfile getUserProfile() {
        if (userProfile != null) {
            return userProfile;
        }
        // The field is set before loading, so when no row exists the empty profile stays cached
        // and later calls skip the database until clearProfile.
        userProfile = new UserModel.UserProfile();
        UserProfile dbUserProfile = null;
        Realm realm = DatabaseProvider.getRealm();
        // This local userProfile is the Realm row, while this.userProfile is the cached model.
        UserProfile userProfile = realm.where(UserProfile.class).equalTo("userId", getUserId()).findFirst();
        if (userProfile != null) {
            dbUserProfile = realm.copyFromRealm(userProfile);
        }
        realm.close();
        if (dbUserProfile == null) {
            return this.userProfile;
        }
        this.userProfile.sex = dbUserProfile.getSex();
        this.userProfile.weight = dbUserProfile.getWeight();
        this.userProfile.height = dbUserProfile.getHeight();
        this.userProfile.birth = dbUserProfile.getBirth();
        this.userProfile.name = dbUserProfile.getName();
        this.userProfile.max_hrm = dbUserProfile.getMaxHrm();
        this.userProfile.daily_cal_goal = dbUserProfile.getDailyCalGoal();
        this.userProfile.daily_step_goal = dbUserProfile.getDailyStepGoal();
        this.userProfile.min_hrm = dbUserProfile.getMinHrm();
        // The nested objects are created when absent so the stored heart-rate record and initial
        // weight can be copied in.
        if (this.userProfile.record_max_hrm == null) {
            this.userProfile.record_max_hrm = new UserModel.RecordMaxHrm();
        }
        this.userProfile.record_max_hrm.hrm = dbUserProfile.getRecordMaxHrm();
        this.userProfile.record_max_hrm.source = dbUserProfile.getRecordMaxHrmSource();
        if (this.userProfile.initial_weight == null) {
            this.userProfile.initial_weight = new UserModel.InitialWeight();
        }
        this.userProfile.initial_weight.weight = dbUserProfile.getInitialWeight();
        this.userProfile.initial_weight.timestamp = dbUserProfile.getInitialWeightTimestamp();
        this.userProfile.maximal_met = dbUserProfile.getMaximalMet();
        this.userProfile.vo2_max = dbUserProfile.getVo2Max();
        this.userProfile.region = dbUserProfile.getRegion();
        return this.userProfile;
    }

    public ArticleRecord getCachedUserInfo() {
        // A null result is not cached, so the next call queries again.
        if (cachedUserInfo == null) {
            cachedUserInfo = loadUserInfoFromDb();
        }
        return cachedUserInfo;
    }

    public Observable<UserModel.UserProfile> observeUserProfile() {
        // Subscribed on the io scheduler so the Realm read in getUserProfile runs off the
        // subscriber's thread; one value is emitted, then completion.
        return Observable.create((ObservableOnSubscribe<UserModel.UserProfile>) e -> {
            final UserModel.UserProfile userProfile = getUserProfile();
            if (userProfile != null) {
                e.onNext(userProfile);
                e.onComplete();
            } else {
                e.onError(new Throwable("profile is Null"));
            }
        }).subscribeOn(Schedulers.io());
    }

    private void updateProfileRecord(final int type, final float value, final String data) {
        final Realm realm = DatabaseProvider.getRealm();
        final String userId = getUserId();
        // A synchronous transaction on the calling thread, which is the io thread when reached
        // through updateProfileAsync.
        realm.executeTransaction(element -> {
            final UserProfile userProfile = element.where(UserProfile.class)
                    .equalTo("userId", userId).findFirst();
            UserProfile targetProfile = userProfile != null ?
                    userProfile : element.createObject(UserProfile.class, userId);
            switch (type) {
                case 0:
                    targetProfile.setWeight(value);
                    break;
                case 1:
                    targetProfile.setHeight((int) value);
                    break;
                case 2:
                    // Only the heart-rate value is written here; the stored source is left as it
                    // was.
                    targetProfile.setRecordMaxHrm((int) value);
                    break;
                case 3:
                    targetProfile.setDailyCalGoal((int) value);
                    break;
                case 4:
                    targetProfile.setDailyStepGoal((int) value);
                    break;
                case 5:
                    targetProfile.setVo2Max((int) value);
                    break;
                case 6:
                    targetProfile.setMaximalMet(value);
                    break;
                case 7:
                    targetProfile.setSex((int) value == 0 ? "male" : "female");
                    break;
                case 8:
                    targetProfile.setBirth(data);
                    break;
                default:
            }
            // Runs after every type, unknown ones included, so any single-field update also
            // empties the device id list.
            if (targetProfile.getDeviceIds() != null) {
                targetProfile.getDeviceIds().clear();
            }
        });
        realm.close();
    }

    /**
     * Every write runs, also when the next one starts before it. After each write, a connected
     * current device is asked to sync.
     */
    private void updateProfileAsync(final int type, final float value, final String data) {
        // The write runs on an io thread, and the sync request follows on the main thread.
        syncDisposable = Observable.create((ObservableOnSubscribe<Boolean>) e -> {
            updateProfileRecord(type, value, data);
            e.onNext(true);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) result -> {
                    if (!result) {
                        return;
                    }
                    DeviceModel2 deviceModel2 = DeviceManager.getInstance().getCurrentDevice();
                    // No sync is requested without a connected current device. A failed write
                    // reaches only the empty error handler, so no sync follows it.
                    if (deviceModel2 != null && deviceModel2.isConnected()) {
                        deviceModel2.syncUserInfo(null);
                    }
                }
                , e -> {
                });
    }

    public void resetCache() {
        // The next getUserInfo reloads through AccountHelper, and the next getCachedUserInfo reads
        // Realm again.
        cachedUserInfo = null;
        userInfoSynced = false;
    }

}
