/*
 * Holds the payloads of the System namespace, mostly field-less markers. SetProperty is the only
 * one with data, a required name and value pair of strings. Events such as Ack, Heartbeat and Ping
 * go out through APIUtils.buildEvent, while instructions such as LockScreen and UpgradeRom arrive
 * wrapped in Instruction.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.EventPayload;

/**
 * Payloads of the "System" namespace (named Sys beside java.lang.System).
 */
public class Sys {

    /**
     * Setters return this, so a payload can be filled as new SetProperty().setName(n).setValue(v).
     */
    @NamespaceName(name = "SetProperty", namespace = "System")
    public static class SetProperty implements InstructionPayload {
        /**
         * Both name and value are strings, so a numeric or boolean property value is carried as
         * text in this payload.
         */
        @Required
        private String name;
        @Required
        private String value;

        @Required
        public String getName() {
            return name;
        }

        @Required
        public SetProperty setName(String name) {
            this.name = name;
            return this;
        }

        @Required
        public String getValue() {
            return value;
        }

        @Required
        public SetProperty setValue(String value) {
            this.value = value;
            return this;
        }
    }

    /**
     * TruncationNotification and FileStoreFailedNotification are instructions, not events, despite
     * their notification names.
     */
    @NamespaceName(name = "TruncationNotification", namespace = "System")
    public static class TruncationNotification implements InstructionPayload {
    }

    @NamespaceName(name = "Ack", namespace = "System")
    public static class Ack implements EventPayload {
    }

    /**
     * AudioStore is an instruction while its stream-end marker AudioStoreStreamFinished is an
     * event, so the two travel in opposite directions.
     */
    @NamespaceName(name = "AudioStore", namespace = "System")
    public static class AudioStore implements InstructionPayload {
    }

    @NamespaceName(name = "AudioStoreStreamFinished", namespace = "System")
    public static class AudioStoreStreamFinished implements EventPayload {
    }

    @NamespaceName(name = "AutoLock", namespace = "System")
    public static class AutoLock implements InstructionPayload {
    }

    @NamespaceName(name = "ChangeVoiceAssistantLogo", namespace = "System")
    public static class ChangeVoiceAssistantLogo implements InstructionPayload {
    }

    @NamespaceName(name = "CheckScreenUnlocked", namespace = "System")
    public static class CheckScreenUnlocked implements InstructionPayload {
    }

    @NamespaceName(name = "DeviceState", namespace = "System")
    public static class DeviceState implements EventPayload {
    }

    @NamespaceName(name = "EnvSwitch", namespace = "System")
    public static class EnvSwitch implements InstructionPayload {
    }

    @NamespaceName(name = "EventRoute", namespace = "System")
    public static class EventRoute implements InstructionPayload {
    }

    /**
     * Inside Sys, and in any file that imports Sys.Exception, the simple name Exception means this
     * payload, so catch clauses there must spell java.lang.Exception.
     */
    @NamespaceName(name = "Exception", namespace = "System")
    public static class Exception implements EventPayload {
    }

    @NamespaceName(name = "FileStoreFailedNotification", namespace = "System")
    public static class FileStoreFailedNotification implements InstructionPayload {
    }

    /**
     * Heartbeat and Ping below are separate field-less events; nothing here ties them to a timer,
     * so whatever sends them decides when.
     */
    @NamespaceName(name = "Heartbeat", namespace = "System")
    public static class Heartbeat implements EventPayload {
    }

    @NamespaceName(name = "LockScreen", namespace = "System")
    public static class LockScreen implements InstructionPayload {
    }

    /**
     * PhoneLag and ReportPhoneLag are both events with no fields; only their names differ on the
     * wire.
     */
    @NamespaceName(name = "PhoneLag", namespace = "System")
    public static class PhoneLag implements EventPayload {
    }

    @NamespaceName(name = "Ping", namespace = "System")
    public static class Ping implements EventPayload {
    }

    @NamespaceName(name = "Power", namespace = "System")
    public static class Power implements InstructionPayload {
    }

    @NamespaceName(name = "ReportPhoneLag", namespace = "System")
    public static class ReportPhoneLag implements EventPayload {
    }

    @NamespaceName(name = "Scene", namespace = "System")
    public static class Scene implements InstructionPayload {
    }

    @NamespaceName(name = "Sleep", namespace = "System")
    public static class Sleep implements InstructionPayload {
    }

    @NamespaceName(name = "Theme", namespace = "System")
    public static class Theme implements InstructionPayload {
    }

    @NamespaceName(name = "UnlockScreen", namespace = "System")
    public static class UnlockScreen implements InstructionPayload {
    }

    @NamespaceName(name = "UpgradeRom", namespace = "System")
    public static class UpgradeRom implements InstructionPayload {
    }
}
