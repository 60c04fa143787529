// Stand-in for the account SDK's request hook (called around each passport request).
package com.xiaomi.accountsdk.request;

public interface RequestHook {
}
