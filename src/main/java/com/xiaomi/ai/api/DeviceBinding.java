/*
 * Declares six field-less event payloads for the DeviceBinding namespace, so each event is told
 * apart only by the name in its @NamespaceName annotation. Requests and their outcomes are
 * separate types, for example ScanDevices and ScanDevicesResult.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Payloads of the "DeviceBinding" namespace: scanning for and pairing devices.
 */
public class DeviceBinding {
    @NamespaceName(name = "PairBluetooth", namespace = "DeviceBinding")
    public static class PairBluetooth implements EventPayload {
    }

    @NamespaceName(name = "PairDevices", namespace = "DeviceBinding")
    public static class PairDevices implements EventPayload {
    }

    /**
     * Result types implement EventPayload just like the types they pair with, so nothing in the
     * type system tells a result from a request; only the annotation name does.
     */
    @NamespaceName(name = "PairDevicesResult", namespace = "DeviceBinding")
    public static class PairDevicesResult implements EventPayload {
    }

    @NamespaceName(name = "ScanDeviceState", namespace = "DeviceBinding")
    public static class ScanDeviceState implements EventPayload {
    }

    @NamespaceName(name = "ScanDevices", namespace = "DeviceBinding")
    public static class ScanDevices implements EventPayload {
    }

    @NamespaceName(name = "ScanDevicesResult", namespace = "DeviceBinding")
    public static class ScanDevicesResult implements EventPayload {
    }
}
