/*
 * Defines ClientInfo and the payloads of the Settings namespace. ClientInfo keeps seven values,
 * each in an a<...> slot that starts as a.c() and is replaced by a.b(value) when its setter runs.
 * GlobalConfig wraps a whole ClientInfo the same way, as General.RequestState does. The remaining
 * payloads are empty: events, plus two instructions, SetAIShortcut and SetPlayerProperty.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.InstructionPayload;

import m4.l.f.a;

/**
 * Payloads of the "Settings" namespace: the client's description of itself.
 */
public class Settings {

    public static class ClientInfo {
        /**
         * Every field is initialised by a.c() and changed only by its setter's a.b(...) call, so
         * an untouched field keeps the a.c() result. The getters hand out the a<...> object
         * itself, never the bare value.
         */
        private a<String> device_id = a.c();
        private a<String> miot_did = a.c();
        /**
         * Latitude and longitude are separate slots, each set on its own. Setting one leaves the
         * other at its a.c() value, so nothing here forces both to be set.
         */
        private a<Double> latitude = a.c();
        private a<Double> longitude = a.c();
        private a<String> time_zone = a.c();
        private a<Network.NetworkType> network = a.c();
        /**
         * This slot is typed a<Integer> but is set from an int, so setCapabilitiesVersion
         * autoboxes the value before a.b wraps it. The double setters for latitude and longitude
         * do the same.
         */
        private a<Integer> capabilities_version = a.c();

        public a<String> getDeviceId() {
            return device_id;
        }

        public ClientInfo setDeviceId(String device_id) {
            this.device_id = a.b(device_id);
            return this;
        }

        public a<String> getMiotDid() {
            return miot_did;
        }

        public ClientInfo setMiotDid(String miot_did) {
            this.miot_did = a.b(miot_did);
            return this;
        }

        public a<Double> getLatitude() {
            return latitude;
        }

        /**
         * The primitive double parameter means null cannot be passed here, and 0.0 is stored like
         * any other value.
         */
        public ClientInfo setLatitude(double latitude) {
            this.latitude = a.b(latitude);
            return this;
        }

        public a<Double> getLongitude() {
            return longitude;
        }

        public ClientInfo setLongitude(double longitude) {
            this.longitude = a.b(longitude);
            return this;
        }

        public a<String> getTimeZone() {
            return time_zone;
        }

        public ClientInfo setTimeZone(String time_zone) {
            this.time_zone = a.b(time_zone);
            return this;
        }

        public a<Network.NetworkType> getNetwork() {
            return network;
        }

        /**
         * Accepts any NetworkType, UNKNOWN included, and wraps it unchanged.
         */
        public ClientInfo setNetwork(Network.NetworkType network) {
            this.network = a.b(network);
            return this;
        }

        public a<Integer> getCapabilitiesVersion() {
            return capabilities_version;
        }

        /**
         * Returns this like every ClientInfo setter, so a full description can be built in one
         * chain, for example new
         * ClientInfo().setDeviceId(id).setNetwork(Network.NetworkType.WIFI).
         */
        public ClientInfo setCapabilitiesVersion(int capabilities_version) {
            this.capabilities_version = a.b(capabilities_version);
            return this;
        }
    }

    @NamespaceName(name = "GlobalConfig", namespace = "Settings")
    public static class GlobalConfig implements EventPayload {
        /**
         * Uses the same a.c() and a.b() pattern and the same ClientInfo type as
         * General.RequestState.client_info, so a ClientInfo built once can be set on either
         * payload.
         */
        private a<ClientInfo> client_info = a.c();

        public a<ClientInfo> getClientInfo() {
            return client_info;
        }

        public GlobalConfig setClientInfo(ClientInfo client_info) {
            this.client_info = a.b(client_info);
            return this;
        }
    }

    /**
     * From here on, the types have no fields. The events and the two instructions below are
     * distinguished only by their interface and annotation name.
     */
    @NamespaceName(name = "AuthorizationUpdated", namespace = "Settings")
    public static class AuthorizationUpdated implements EventPayload {
    }

    /**
     * ConnectionChallenge and ConnectionChallengeAck are separate empty events, and neither
     * carries any challenge data.
     */
    @NamespaceName(name = "ConnectionChallenge", namespace = "Settings")
    public static class ConnectionChallenge implements EventPayload {
    }

    @NamespaceName(name = "ConnectionChallengeAck", namespace = "Settings")
    public static class ConnectionChallengeAck implements EventPayload {
    }

    @NamespaceName(name = "GlobalConfigState", namespace = "Settings")
    public static class GlobalConfigState implements EventPayload {
    }

    @NamespaceName(name = "HeadersUpdated", namespace = "Settings")
    public static class HeadersUpdated implements EventPayload {
    }

    @NamespaceName(name = "PowerState", namespace = "Settings")
    public static class PowerState implements EventPayload {
    }

    @NamespaceName(name = "SetAIShortcut", namespace = "Settings")
    public static class SetAIShortcut implements InstructionPayload {
    }

    @NamespaceName(name = "SetPlayerProperty", namespace = "Settings")
    public static class SetPlayerProperty implements InstructionPayload {
    }

    /**
     * TVClientInfo is an empty event that has no code link to ClientInfo above and holds none of
     * its fields.
     */
    @NamespaceName(name = "TVClientInfo", namespace = "Settings")
    public static class TVClientInfo implements EventPayload {
    }
}
