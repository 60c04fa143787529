// Stand-in for the account SDK's AccountInfo (the signed-in account the passport returns): the
// account's user id and the service id it was signed in for.
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    public final String userId;
    public final String serviceId;

    public AccountInfo(String userId, String serviceId) {
        this.userId = userId;
        this.serviceId = serviceId;
    }
}
