/*
 * Declares the Application payloads. Operate is the one bean with data: a required operation, a
 * keyword and a list of AppItem package names, built with chaining setters. OperationType numbers
 * its constants as the other enums do, with UNKNOWN at -1. The remaining classes are empty and are
 * told apart only by their @NamespaceName names; some are instructions and some are events.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;

import java.util.List;

/**
 * Payloads of the "Application" namespace: open or close apps on the device.
 */
public class Application {

    /**
     * Ids follow declaration order from OPEN at 0 to UNINSTALL at 3, and getId() returns these
     * explicit numbers, not ordinal().
     */
    public enum OperationType {
        /**
         * With Jackson's default-value feature on, an unknown operation name maps to UNKNOWN.
         */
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

    /**
     * Carries only a package name; Common.GeneralQuickAppInfo has the same shape but is a separate
     * class.
     */
    public static class AppItem {
        /**
         * The field keeps its underscore name while the accessors use PkgName, so renaming one
         * does not rename the other.
         */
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
        /**
         * A required list; as with the other required fields, nothing here rejects a null or empty
         * list.
         */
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

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getApps().
         */
        @Required
        public Operate setApps(List<AppItem> apps) {
            this.apps = apps;
            return this;
        }
    }

    /**
     * AppDetail and AppDetailV1 are distinct names under one namespace and share no code.
     */
    @NamespaceName(name = "AppDetail", namespace = "Application")
    public static class AppDetail implements InstructionPayload {
    }

    @NamespaceName(name = "AppDetailV1", namespace = "Application")
    public static class AppDetailV1 implements InstructionPayload {
    }

    /**
     * CheckApps and CheckAppsFailed are events, as are the State-suffixed classes,
     * QueryBonusAssistant and VoiceWakeupState below.
     */
    @NamespaceName(name = "CheckApps", namespace = "Application")
    public static class CheckApps implements EventPayload {
    }

    @NamespaceName(name = "CheckAppsFailed", namespace = "Application")
    public static class CheckAppsFailed implements EventPayload {
    }

    /**
     * EnableDriveMode and DisableDriveMode are instructions, while DriveModeState is an event.
     */
    @NamespaceName(name = "DisableDriveMode", namespace = "Application")
    public static class DisableDriveMode implements InstructionPayload {
    }

    @NamespaceName(name = "DisplayAvatar", namespace = "Application")
    public static class DisplayAvatar implements InstructionPayload {
    }

    @NamespaceName(name = "DriveModeState", namespace = "Application")
    public static class DriveModeState implements EventPayload {
    }

    @NamespaceName(name = "EnableDriveMode", namespace = "Application")
    public static class EnableDriveMode implements InstructionPayload {
    }

    @NamespaceName(name = "OperateTvApp", namespace = "Application")
    public static class OperateTvApp implements InstructionPayload {
    }

    @NamespaceName(name = "OperateWXInDriveMode", namespace = "Application")
    public static class OperateWXInDriveMode implements InstructionPayload {
    }

    @NamespaceName(name = "QueryBonusAssistant", namespace = "Application")
    public static class QueryBonusAssistant implements EventPayload {
    }

    @NamespaceName(name = "QuickAppState", namespace = "Application")
    public static class QuickAppState implements EventPayload {
    }

    @NamespaceName(name = "SetBonusAssistantProperty", namespace = "Application")
    public static class SetBonusAssistantProperty implements InstructionPayload {
    }

    @NamespaceName(name = "Share", namespace = "Application")
    public static class Share implements InstructionPayload {
    }

    @NamespaceName(name = "SimulateClickState", namespace = "Application")
    public static class SimulateClickState implements EventPayload {
    }

    /**
     * SimulateClickV0 is the instruction and SimulateClickState the event; the V0 suffix appears
     * in both the class name and the annotation name.
     */
    @NamespaceName(name = "SimulateClickV0", namespace = "Application")
    public static class SimulateClickV0 implements InstructionPayload {
    }

    @NamespaceName(name = "State", namespace = "Application")
    public static class State implements EventPayload {
    }

    @NamespaceName(name = "TaskState", namespace = "Application")
    public static class TaskState implements EventPayload {
    }

    /**
     * Not the same as BuiltinSkills.TranslationSettings, which is an event under another
     * namespace.
     */
    @NamespaceName(name = "Translation", namespace = "Application")
    public static class Translation implements InstructionPayload {
    }

    @NamespaceName(name = "VoiceWakeupState", namespace = "Application")
    public static class VoiceWakeupState implements EventPayload {
    }

    @NamespaceName(name = "WholeHousePlay", namespace = "Application")
    public static class WholeHousePlay implements InstructionPayload {
    }
}
