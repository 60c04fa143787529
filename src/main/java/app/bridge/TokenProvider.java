package app.bridge;

import android.content.Context;

import androidx.annotation.Nullable;

import app.bridge.service.ServiceToken;

/**
 * Called by HealthBridge.load on each subscription. remake receives load's refresh flag, and
 * returning null makes that load emit an error.
 */
public interface TokenProvider {
    /**
     * Get the ServiceToken for the serviceId. If provider cannot get a valid service token,
     * just return null.
     */
    @Nullable
    ServiceToken fetchToken(Context context, String serviceId, boolean remake);
}
