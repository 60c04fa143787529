/*
 * Reports an action's outcome through two no-argument methods: completion or failure.
 */
package com.xiaomi.mipush.sdk;

public interface ActionCallback {
    void onComplete();

    void onFailure();
}
