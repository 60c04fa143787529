package app.fitness;

import android.util.AndroidRuntimeException;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable.app.WearableApplication;

/**
 * The app as a process starts it: Robolectric builds a new Application for every test in the same
 * class loader, while the app's start-up (AppUtils.init, Realm, singletons) may run only once.
 * Later tests keep the first start's state; WearableApplication.getInstance() stays the first one.
 */
public class RunOnceApplication extends WearableApplication {
    @Override
    public void onCreate() {
        try {
            AppUtils.getApplication();
        } catch (AndroidRuntimeException notStartedYet) {
            super.onCreate();
        }
    }
}
