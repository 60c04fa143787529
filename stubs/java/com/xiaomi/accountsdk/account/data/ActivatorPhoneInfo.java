// Stand-in for the account SDK's SIM phone record (com.xiaomi.accountsdk.account.data.ActivatorPhoneInfo):
// a phone number found on a SIM card for sign-in.
package com.xiaomi.accountsdk.account.data;

public class ActivatorPhoneInfo {
    public final String phone;
    public final int slotId;

    public ActivatorPhoneInfo(String phone, int slotId) {
        this.phone = phone;
        this.slotId = slotId;
    }
}
