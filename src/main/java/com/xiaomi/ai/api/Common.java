/*
 * Holds shared value types that carry no namespace annotation: the AudioType enum and two beans
 * with required fields and chaining setters.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.Required;

/**
 * Shared parts of the voice API ("Common" namespace) that template payloads carry.
 */
public class Common {

    /**
     * UNKNOWN is -1 and the rest count from MUSIC at 0, so getId() runs one below ordinal().
     */
    public enum AudioType {
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MUSIC(0),
        STATION(1),
        SOUND(2);

        private int id;

        AudioType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public static class PropItem {
        @Required
        private String name;
        @Required
        private String value;

        @Required
        public String getName() {
            return name;
        }

        @Required
        public PropItem setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getValue() {
            return value;
        }

        @Required
        public PropItem setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * Has the same single pkg_name shape as Application.AppItem but is a different type, so
     * neither can be passed where the other is expected.
     */
    public static class GeneralQuickAppInfo {
        @Required
        private String pkg_name;

        @Required
        public String getPkgName() {
            return pkg_name;
        }

        @Required
        public GeneralQuickAppInfo setPkgName(String pkg_name) {
            this.pkg_name = pkg_name;
            return this;
        }
    }
}
