package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import java.util.List;

/**
 * Payloads of the "Application" namespace: open or close apps on the device.
 */
public class Application {

    public enum OperationType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        OPEN(0),
        CLOSE(1),
        INSTALL(2),
        UNINSTALL(3);

        private int id;

        OperationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class AppItem {
        @Required
        private String pkg_name;

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public AppItem setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }
    }

    @NamespaceName(name = "Operate", namespace = "Application")
    public static class Operate implements InstructionPayload {
        @Required
        private OperationType operation;
        @Required
        private String keyword;
        @Required
        private List<AppItem> apps;

        @Required
        public OperationType getOperation() {
            return operation;
        }

        @Required
        public Operate setOperation(OperationType operation) {
            this.operation = operation;
            return this;
        }

        @Required
        public String getKeyword() {
            return keyword;
        }

        @Required
        public Operate setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        @Required
        public List<AppItem> getApps() {
            return apps;
        }

        @Required
        public Operate setApps(List<AppItem> apps) {
            this.apps = apps;
            return this;
        }
    }
}
