/*
 * Declares the General namespace payloads. Only RequestState carries data: a client_info slot of
 * type a<Settings.ClientInfo>, which is set from a.c() at construction and replaced by a.b(info)
 * when setClientInfo runs. It reuses the same ClientInfo type that Settings.GlobalConfig holds.
 * The other fifteen types are empty and identified only by their @NamespaceName entries; some are
 * events and some are instructions.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.InstructionPayload;

import m4.l.f.a;

/**
 * Context payloads of the "General" namespace.
 */
public class General {

    @NamespaceName(name = "RequestState", namespace = "General")
    public static class RequestState implements EventPayload {
        /**
         * This field holds whatever a.c() returns until setClientInfo is called.
         */
        private a<Settings.ClientInfo> client_info = a.c();

        /**
         * Returns the a<Settings.ClientInfo> object itself, not a bare ClientInfo, so the getter
         * and setter types differ.
         */
        public a<Settings.ClientInfo> getClientInfo() {
            return client_info;
        }

        /**
         * Takes a bare ClientInfo and wraps it with a.b before storing it, then returns this for
         * chaining.
         */
        public RequestState setClientInfo(Settings.ClientInfo client_info) {
            this.client_info = a.b(client_info);
            return this;
        }
    }

    /**
     * From here on, the types have no fields. Besides the annotation, the interface each
     * implements (EventPayload or InstructionPayload) is the only thing that separates them.
     */
    @NamespaceName(name = "RenewSession", namespace = "General")
    public static class RenewSession implements EventPayload {
    }

    @NamespaceName(name = "CacheResource", namespace = "General")
    public static class CacheResource implements EventPayload {
    }

    @NamespaceName(name = "ContextUpdate", namespace = "General")
    public static class ContextUpdate implements EventPayload {
    }

    @NamespaceName(name = "DeviceStateReport", namespace = "General")
    public static class DeviceStateReport implements EventPayload {
    }

    @NamespaceName(name = "Experiment", namespace = "General")
    public static class Experiment implements EventPayload {
    }

    @NamespaceName(name = "FetchDeviceState", namespace = "General")
    public static class FetchDeviceState implements EventPayload {
    }

    @NamespaceName(name = "FetchResource", namespace = "General")
    public static class FetchResource implements EventPayload {
    }

    /**
     * This is the first instruction payload in the file. Instruction and event types are
     * interleaved below, so check each type's interface before using it.
     */
    @NamespaceName(name = "ModeOp", namespace = "General")
    public static class ModeOp implements InstructionPayload {
    }

    @NamespaceName(name = "PickDevice", namespace = "General")
    public static class PickDevice implements InstructionPayload {
    }

    @NamespaceName(name = "Push", namespace = "General")
    public static class Push implements InstructionPayload {
    }

    @NamespaceName(name = "QueryClientStatus", namespace = "General")
    public static class QueryClientStatus implements EventPayload {
    }

    @NamespaceName(name = "SetClientTracker", namespace = "General")
    public static class SetClientTracker implements InstructionPayload {
    }

    @NamespaceName(name = "Success", namespace = "General")
    public static class Success implements InstructionPayload {
    }

    @NamespaceName(name = "SwitchTone", namespace = "General")
    public static class SwitchTone implements InstructionPayload {
    }

    @NamespaceName(name = "ThirdPartyWakeupState", namespace = "General")
    public static class ThirdPartyWakeupState implements EventPayload {
    }
}
