// Stand-in for the account SDK's request listener (told of each passport request's outcome).
package com.xiaomi.accountsdk.request;

public interface RequestListener {
}
