package com.xiaomi.wearable.nfc;

import com.squareup.picasso.Picasso;
import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable.app.WearableApplication;
import com.xiaomi.wearable.app.keepalive.KeepAliveHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's own Application for the wallet tests. Robolectric creates one per test in the same
 * process, while AppUtils, Picasso, the API bridges and the keep-alive subscriber are set up once per
 * process: those are undone first.
 */
public class WalletTestApplication extends WearableApplication {
    @Override
    public void onCreate() {
        clear(AppUtils.class, "application");
        clear(Picasso.class, "singleton");
        clear(app.bluetooth.core.BleBridge.class, "instance");
        clear(app.http.caller.ServiceTokenManager.class, "instance");
        clear(app.bridge.HealthBridge.class, "instance");
        clear(product.cache.ProductCache.class, "instance");
        clear(region.api.RegionManager.class, "instance");
        if (EventBus.getDefault().isRegistered(KeepAliveHelper.getInstance())) {
            EventBus.getDefault().unregister(KeepAliveHelper.getInstance());
        }
        super.onCreate();
    }

    private static void clear(Class<?> owner, String name) {
        try {
            Field slot = owner.getDeclaredField(name);
            slot.setAccessible(true);
            slot.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
