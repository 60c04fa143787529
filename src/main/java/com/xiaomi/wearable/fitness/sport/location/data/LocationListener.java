/*
 * Callback that receives each converted fix from LocationTracker; the result is marked non-null.
 */
package com.xiaomi.wearable.fitness.sport.location.data;

import androidx.annotation.NonNull;

/**
 * Receives the fixes a location provider produces.
 */
public interface LocationListener {
    void onLocationChanged(@NonNull SportLocationResult result);
}
