/*
 * Opens a login URL sent by a watch: on a staging build, URLs on the staging account host go to
 * SessionManager's web page, and every other URL starts AuthLoginActivity.
 */
package wear.binding;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.wearable.common.ui.AuthLoginActivity;
import com.xiaomi.wearable.common.util.SessionManager;
import com.xiaomi.wearable.nfc.staging.StagingSyncHelper;

public class AuthLoginHandler implements LoginHandler {
    private Context appContext;

    public AuthLoginHandler(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public void handleLogin(String nodeId, String loginUrl) {
        if (StagingSyncHelper.IS_STAGING_BUILD
                && loginUrl.startsWith("http://staging.account.preview.n.example")) {
            SessionManager.getInstance().openWebPage(appContext, true, loginUrl);
        } else {
            Intent intent = new Intent(appContext, AuthLoginActivity.class);
            intent.putExtra("auth_login_url", loginUrl);
            // Needed because startActivity is called on the application context, not an activity,
            // so Android requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}
