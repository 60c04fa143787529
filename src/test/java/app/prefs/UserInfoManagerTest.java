/*
 * Registers account "1001" and replaces the io scheduler with a TestScheduler. Two profile fields
 * are then queued and run together. The stored profile must hold both values, so the later write
 * must not drop the earlier field.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;

import androidx.test.core.app.ApplicationProvider;

import com.xiaomi.wearable.common.db.table.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.realm.schema.DatabaseProvider;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;

/** Profile fields written to the stored profile in the background. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    /** Weight and then height set before the first write has run: both are stored. */
    @Test
    public void fieldsSetOneAfterTheOtherAreBothStored() {
        AccountManager.get(ApplicationProvider.getApplicationContext())
                .addAccountExplicitly(new Account("1001", "com.xiaomi"), null, null);
        TestScheduler io = new TestScheduler();
        // Nothing on the io scheduler runs until triggerActions, so both setters queue before
        // either write runs.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            // Field 0 is read back as weight and field 1 as height in the assertions below.
            UserInfoManager.getInstance().setProfileNumber(0, 70);
            UserInfoManager.getInstance().setProfileNumber(1, 180);
            io.triggerActions();
        } finally {
            // Restores the default schedulers even if a write throws, so other tests do not keep
            // the TestScheduler.
            RxJavaPlugins.reset();
        }

        try (Realm realm = DatabaseProvider.getRealm()) {
            // findFirst gives null when no profile for "1001" was written, and the next line then
            // fails with a NullPointerException.
            UserProfile stored = realm.where(UserProfile.class).equalTo("userId", "1001").findFirst();
            assertEquals(70f, stored.getWeight(), 0f);
            assertEquals(180, stored.getHeight());
        }
    }
}
