package com.xiaomi.wearable.app;

import java.lang.reflect.Field;

/**
 * The tests' Application (robolectric.properties): WearableApplication as the manifest names it.
 * Robolectric creates the Application before every test in one class loader, where a phone creates
 * it once: AppUtils, Picasso, the API bridges and the default EventBus refuse a second one, so their
 * holders are emptied before each start.
 */
public class TestWearableApplication extends WearableApplication {

    @Override
    public void onCreate() {
        clear("com.xiaomi.common.util.AppUtils", "application");
        clear("com.squareup.picasso.Picasso", "singleton");
        clear("org.greenrobot.eventbus.EventBus", "defaultInstance");
        for (String bridge : new String[]{"app.bluetooth.core.BleBridge", "app.http.caller.ServiceTokenManager",
                "app.bridge.HealthBridge", "product.cache.ProductCache", "region.api.RegionManager",
                "com.xiaomi.passport.accountmanager.MiAccountManager"}) {
            clear(bridge, "instance");
        }
        super.onCreate();
    }

    private static void clear(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
