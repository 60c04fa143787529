package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.NamespaceName;

import m4.l.f.a;

/**
 * Context payloads of the "General" namespace.
 */
public class General {

    @NamespaceName(name = "RequestState", namespace = "General")
    public static class RequestState implements EventPayload {
        private a<Settings.ClientInfo> client_info = a.c();

        public a<Settings.ClientInfo> getClientInfo() {
            return client_info;
        }

        public RequestState setClientInfo(Settings.ClientInfo client_info) {
            this.client_info = a.b(client_info);
            return this;
        }
    }

    @NamespaceName(name = "RenewSession", namespace = "General")
    public static class RenewSession implements EventPayload {
    }
}
