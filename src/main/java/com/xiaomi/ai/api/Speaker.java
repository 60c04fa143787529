/*
 * Holds the volume and mute instruction payloads as plain mutable data. The mapper in APIUtils
 * fills them through their fields, so the JSON keys are the field names such as volume_delta, and
 * every setter returns this so a payload can be built in one chain. VolumeType says which volume a
 * number applies to and UnitDef says how to read that number, and both fall back to a default
 * constant when the JSON holds a name they lack.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

import m4.l.f.a;

/**
 * Payloads of the "Speaker" namespace: volume and mute.
 */
public class Speaker {

    public enum VolumeType {
        /**
         * Under the APIUtils mapper any type name not listed here reads as UNKNOWN, so a type this
         * enum lacks does not make the whole instruction fail to read.
         */
        @JsonEnumDefaultValue
        UNKNOWN(-1),
        MEDIA(0),
        ALARM(1),
        RING(2),
        NOTIFICATION(3),
        XIAOAI_VOICE_ASSISTANT(4);

        /**
         * Jackson maps an enum by its constant name by default, so this code is only seen by
         * callers of getId.
         */
        private int id;

        VolumeType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public enum UnitDef {
        /**
         * An unlisted unit name reads as ABSOLUTE, so a delta of 10 with an unknown unit is
         * handled as an absolute 10, not 10 percent.
         */
        @JsonEnumDefaultValue
        ABSOLUTE(0),
        PERCENT(1);

        private int id;

        UnitDef(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    @NamespaceName(name = "AdjustVolume", namespace = "Speaker")
    public static class AdjustVolume implements InstructionPayload {
        @Required
        private int volume_delta;
        @Required
        private VolumeType type;
        @Required
        private UnitDef unit;

        @Required
        public int getVolumeDelta() {
            return volume_delta;
        }

        @Required
        public AdjustVolume setVolumeDelta(int volume_delta) {
            this.volume_delta = volume_delta;
            return this;
        }

        @Required
        public VolumeType getType() {
            return type;
        }

        @Required
        public AdjustVolume setType(VolumeType type) {
            this.type = type;
            return this;
        }

        @Required
        public UnitDef getUnit() {
            return unit;
        }

        @Required
        public AdjustVolume setUnit(UnitDef unit) {
            this.unit = unit;
            return this;
        }
    }

    @NamespaceName(name = "SetMute", namespace = "Speaker")
    public static class SetMute implements InstructionPayload {
        @Required
        private boolean mute;

        @Required
        public boolean isMute() {
            return mute;
        }

        @Required
        public SetMute setMute(boolean mute) {
            this.mute = mute;
            return this;
        }
    }

    @NamespaceName(name = "SetVolume", namespace = "Speaker")
    public static class SetVolume implements InstructionPayload {
        @Required
        private int volume;
        @Required
        private VolumeType type;
        @Required
        private UnitDef unit;
        /**
         * Starts as a.c() rather than null; setOnce replaces it with a.b(once), and isOnce returns
         * that wrapper, not a boolean.
         */
        private a<Boolean> once = a.c();

        @Required
        public int getVolume() {
            return volume;
        }

        @Required
        public SetVolume setVolume(int volume) {
            this.volume = volume;
            return this;
        }

        @Required
        public VolumeType getType() {
            return type;
        }

        @Required
        public SetVolume setType(VolumeType type) {
            this.type = type;
            return this;
        }

        @Required
        public UnitDef getUnit() {
            return unit;
        }

        @Required
        public SetVolume setUnit(UnitDef unit) {
            this.unit = unit;
            return this;
        }

        public a<Boolean> isOnce() {
            return once;
        }

        /**
         * Takes a primitive, so this setter can change the flag but never put back the initial
         * a.c() value.
         */
        public SetVolume setOnce(boolean once) {
            this.once = a.b(once);
            return this;
        }
    }

    @NamespaceName(name = "SetAIVolume", namespace = "Speaker")
    public static class SetAIVolume implements InstructionPayload {
    }
}
