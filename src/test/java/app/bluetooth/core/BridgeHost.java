/*
 * Resets two process-wide singletons by reflection and initialises them again on the current
 * test's application. Their logger discards every message. The method is synchronized, so two
 * callers cannot interleave one's drop with the other's initialise.
 */
package app.bluetooth.core;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import app.log2.BleLogger;
import product.cache.ProductCache;

/**
 * What WearableApplication sets up for the device link (BleBridge, ProductCache), on each test's
 * application: both are process singletons that refuse a second initialize, so the previous
 * test's instance is dropped first.
 */
public final class BridgeHost {
    private BridgeHost() {
    }

    public static synchronized void start() {
        Context context = ApplicationProvider.getApplicationContext();
        // Nulls each static instance, so the initialize calls below build new objects instead of
        // refusing.
        drop(BleBridge.class);
        drop(ProductCache.class);
        // Every log level is a no-op, so nothing from the bridge is printed during tests.
        BleBridge.initialize(context, new BleLogger.Printer() {
            @Override
            public void d(String tag, String msg) {
            }

            @Override
            public void w(String tag, String msg) {
            }

            @Override
            public void e(String tag, String msg) {
            }

            @Override
            public void i(String tag, String msg) {
            }
        });
        ProductCache.initialize(context, "cn");
    }

    private static void drop(Class<?> singleton) {
        try {
            // The class must declare a static field named exactly instance. Otherwise the
            // reflective failure is rethrown as an IllegalStateException and stops the test setup.
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
