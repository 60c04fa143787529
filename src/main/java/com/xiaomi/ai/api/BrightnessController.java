/*
 * Declares the two brightness instructions as beans, each with one required int and a chaining
 * setter.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

/**
 * Payloads of the "BrightnessController" namespace.
 */
public class BrightnessController {

    @NamespaceName(name = "AdjustBrightness", namespace = "BrightnessController")
    public static class AdjustBrightness implements InstructionPayload {
        /**
         * Signed, so a negative delta is representable. As a primitive it reads 0 when never set,
         * and nothing here bounds it.
         */
        @Required
        private int brightness_delta;

        @Required
        public int getBrightnessDelta() {
            return brightness_delta;
        }

        @Required
        public AdjustBrightness setBrightnessDelta(int brightness_delta) {
            this.brightness_delta = brightness_delta;
            return this;
        }
    }

    @NamespaceName(name = "SetBrightness", namespace = "BrightnessController")
    public static class SetBrightness implements InstructionPayload {
        /**
         * Holds the target level itself rather than a change. No range is enforced here, and an
         * unset value reads 0.
         */
        @Required
        private int brightness;

        @Required
        public int getBrightness() {
            return brightness;
        }

        @Required
        public SetBrightness setBrightness(int brightness) {
            this.brightness = brightness;
            return this;
        }
    }
}
