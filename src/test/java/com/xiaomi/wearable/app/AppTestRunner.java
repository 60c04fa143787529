package com.xiaomi.wearable.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric creates the app's Application before every test in one process, where a phone
 * creates it once: AppUtils, Picasso, the API bridges and the default EventBus refuse a second one, so their holders are emptied
 * after each test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        super.afterTest(method, bootstrappedMethod);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        clear(loader, "com.xiaomi.common.util.AppUtils", "application");
        clear(loader, "com.squareup.picasso.Picasso", "singleton");
        clear(loader, "org.greenrobot.eventbus.EventBus", "defaultInstance");
        for (String bridge : new String[]{"app.bluetooth.core.BleBridge", "app.http.caller.ServiceTokenManager",
                "app.bridge.HealthBridge", "product.cache.ProductCache", "region.api.RegionManager"}) {
            clear(loader, bridge, "instance");
        }
    }

    private static void clear(ClassLoader loader, String className, String fieldName) {
        try {
            Field field = Class.forName(className, true, loader).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
