/*
 * Holds an app id and key pair; isComplete is true only when neither is null or empty, so EMPTY is
 * never complete.
 */
package app.push.model;

import android.text.TextUtils;

public class Credentials {
    public final String appId;
    public final String appKey;

    public Credentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static Credentials EMPTY = new Credentials("", "");

    public boolean isComplete() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }
}
