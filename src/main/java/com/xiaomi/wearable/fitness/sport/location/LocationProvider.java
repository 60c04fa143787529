/*
 * Abstract base that joins SportEventListener and SportDataListener with empty callbacks, so a
 * subclass overrides only what it handles. Every subclass must supply stop. The defaults return
 * false from isConnected2 and onConnectStatusChanged and do nothing in the other callbacks.
 */
package com.xiaomi.wearable.fitness.sport.location;

import androidx.annotation.NonNull;

import com.xiaomi.wearable.common.event.ConnectStatusChangeEvent;
import com.xiaomi.wearable.fitness.sport.location.data.SportLocationResult;

import fitness.sport.data.PhoneSportData;
import fitness.sport.data.SportDataListener;
import fitness.sport.data.SportEventListener;
import fitness.sport.data.WearSportData;

/**
 * A source of location fixes for a sport. It hears the sport's state and data like any other
 * listener; subclasses act on the events they need.
 */
public abstract class LocationProvider implements SportEventListener, SportDataListener {

    /**
     * Each subclass defines what stopping means; GpsLocator clears its track, and LocationTracker
     * removes its platform updates.
     */
    public abstract void stop();

    @Override
    public boolean isConnected2() {
        return false;
    }

    @Override
    public void onWorkoutEvent(int event, int status, int extra) {
    }

    @Override
    public void onDataReceived(boolean main, byte[] data) {
    }

    @Override
    public boolean onConnectStatusChanged(ConnectStatusChangeEvent connectStatusChangeEvent) {
        return false;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onLocationResult(@NonNull SportLocationResult sportLocationResult) {
    }

    @Override
    public void onPhoneSportData(@NonNull PhoneSportData phoneSportData) {
    }

    @Override
    public void onSportLocationData(@NonNull WearSportData wearSportData) {
    }
}
