// Stand-in for the account SDK's user profile (com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo):
// the signed-in user's core fields as the account server returns them.
package com.xiaomi.accountsdk.account.data;

public class XiaomiUserCoreInfo {
    public enum Flag {
        BASE_INFO, BIND_ADDRESS, EXTRA_INFO, SETTING_INFO
    }

    public String userId;
    public String userName;
    public String nickName;
    public String avatarAddress;
    public String safePhone;
    public String emailAddress;
    public String gender;
    public String birthday;
    public String locale;
}
