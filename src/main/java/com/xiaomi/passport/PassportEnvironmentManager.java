/*
 * Keeps process-wide static settings for the passport code: a config provider in a static field
 * and an environment held by PassportUserEnvironment.Holder, each read and replaced through paired
 * static getters and setters. initialize wires the account SDK request layer to a context.
 */
package com.xiaomi.passport;

import android.content.Context;

import com.xiaomi.accountsdk.request.RequestHookRegistry;
import com.xiaomi.accountsdk.request.RequestListenerRegistry;
import com.xiaomi.passport.config.ConfigProvider;

public class PassportEnvironmentManager {
    private static ConfigProvider provider;

    public static PassportUserEnvironment getEnvironment() {
        return PassportUserEnvironment.Holder.getInstance();
    }

    /**
     * Returns whatever setProvider last stored, or null before its first call; the context
     * argument is never read.
     */
    public static ConfigProvider getProvider(Context context) {
        return provider;
    }

    public static void setEnvironment(PassportUserEnvironment passportUserEnvironment) {
        PassportUserEnvironment.Holder.setInstance(passportUserEnvironment);
    }

    public static void setProvider(ConfigProvider configProvider) {
        provider = configProvider;
    }

    // Registers one configurator with both request-layer registries of the account SDK.
    public static void initialize(Context context) {
        AccountSdkConfigurator accountSdkConfigurator = new AccountSdkConfigurator(context);
        RequestHookRegistry.setHook(accountSdkConfigurator);
        RequestListenerRegistry.setListener(accountSdkConfigurator);
    }
}
