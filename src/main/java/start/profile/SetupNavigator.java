/*
 * Runs the profile setup flow as a fixed sequence of four fragments (sex, birthday, height,
 * weight) and holds the profile those steps share. openFragment starts a step with its index in
 * the arguments, which ProfileSetupPresenter reads back. finishStep also records the index through
 * LoginHelper, which isCurrentStep compares against. On final submit, requestDeviceList fetches
 * devices and then opens the main screen whatever the outcome.
 */
package start.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.miot.core.api.model.DeviceModel;
import com.xiaomi.miot.core.api.model.UserModel;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.main.MainActivity;
import com.xiaomi.wearable.common.manager.fragment.FragmentParams;
import com.xiaomi.wearable.common.util.DateUtils2;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.start.set.ui.BirthdaySetFragment;
import com.xiaomi.wearable.start.set.ui.HeightSetFragment;
import com.xiaomi.wearable.start.set.ui.SexSetFragment;
import com.xiaomi.wearable.start.set.ui.WeightSetFragment;

import io.reactivex.disposables.Disposable;

import java.util.List;

import com.elvishew.xlog.XLog;

import app.bluetooth.connect.DeviceManager;
import app.prefs.LoginHelper;
import app.network.callback.ListCallback;
import wear.modules.app.start.Logger2;

public class SetupNavigator {

    private static SetupNavigator instance;
    public static final int INVALID_INDEX = -1;

    /**
     * Array order defines the step indices: isBirthdayStep expects the birthday fragment at index
     * 1, and isLastStep uses the last slot.
     */
    private Class<?>[] fragments = {SexSetFragment.class, BirthdaySetFragment.class, HeightSetFragment.class, WeightSetFragment.class,};
    /**
     * Holds the pending device request so that dispose can cancel it.
     */
    private Disposable disposable;
    private UserModel.UserProfile profile;

    private SetupNavigator() {
    }

    public static SetupNavigator getInstance() {
        if (instance == null) {
            synchronized (SetupNavigator.class) {
                if (instance == null) {
                    instance = new SetupNavigator();
                }
            }
        }
        return instance;
    }

    private void goToMain() {
        Intent intent = new Intent();
        intent.setClass(WearableApplication.getInstance(), MainActivity.class);
        // Started from the application context, so NEW_TASK is needed; CLEAR_TASK removes the
        // setup screens beneath the main screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        WearableApplication.getInstance().startActivity(intent);
    }

    public int resolveStartIndex(UserModel.UserProfile p) {
        // Returns INVALID_INDEX when weight and sex are both set and the array has at most four
        // entries, or when there is no array. If both are set and there are more than four entries
        // it returns length - 5; otherwise it returns 0, the first step.
        if (p.weight != 0 && p.sex != null
                && (fragments != null
                && fragments.length <= 4)) {
            return INVALID_INDEX;
        } else if (fragments == null) {
            return INVALID_INDEX;
        }
        if (p.weight != 0 && p.sex != null) {
            return fragments.length - 5;
        } else {
            return 0;// start from begin
        }
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void finishStep(Activity activity, int currentFragmentState) {
        // Records the index, opens that step, and closes the calling activity.
        LoginHelper.setInfoSetIndex(currentFragmentState);
        openFragment(activity, currentFragmentState);
        activity.finish();
    }

    public boolean isBirthdayStep(int index) {
        return index == 1;
    }

    public UserModel.UserProfile getProfile() {
        return this.profile;
    }

    void openFragment(Activity activity, int index) {
        // index must be within the array (0 to 3), or the lookup throws.
        Class<?> fragment = fragments[index];
        if (fragment != null) {
			Bundle bundle = new Bundle();
             bundle.putInt("key_param1", index);
            FragmentParams params = new FragmentParams.Builder().setFragmentClass(fragment).setAddToBackStack(true).setArguments(bundle).build();
            SessionManager.getInstance().startCommonFragment(activity, params);
        }
    }

    public void setProfile(UserModel.UserProfile profile) {
        this.profile = profile;
    }

    public boolean isCurrentStep(int index) {
        return index == LoginHelper.getInfoSetIndex();
    }

    void requestDeviceList() {
        XLog.d(String.format("%s setPageManager start " +
                "requestDeviceList\n", "|DEVICE|"));
        // The status, error and success callbacks all open the main screen, so a failed device
        // fetch does not stop setup from finishing.
        disposable = DeviceManager.getInstance().requestDevices(new ListCallback<DeviceModel.Device>() {
            @Override
            public void onStatus(int status) {
                super.onStatus(status);
                goToMain();
                Logger2.logWarning(" onFinishClick,getDeviceList,error:" + status + "\n\n");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                goToMain();
                Logger2.logWarning(" onFinishClick,getDeviceList,exception:" + DateUtils2.getStackTraceString(e) + "\n\n");
            }

            @Override
            public void onSuccess(List<DeviceModel.Device> data) {
                goToMain();
                Logger2.logWarning("onFinishClick,getDeviceList,goMainActivity:\n\n");
            }
        });
    }

    public boolean isLastStep(int index) {
        return index == (this.fragments.length - 1);
    }

    public void openFirstStep() {
        Class<?> fragment = fragments[0];
        if (fragment != null) {
			Bundle bundle = new Bundle();
             bundle.putInt("key_param1", 0);
            FragmentParams params = new FragmentParams.Builder().setFragmentClass(fragment).setAddToBackStack(true).setArguments(bundle).build();
            // Launched from the application context with no Activity, hence NEW_TASK; CLEAR_TASK
            // replaces whatever task was showing.
            SessionManager.getInstance().startCommonFragment(WearableApplication.getInstance(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    params);
        }
    }
}
