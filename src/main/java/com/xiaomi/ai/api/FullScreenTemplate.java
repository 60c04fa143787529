/*
 * Holds WeatherFragmentData, which wraps one Template.WeatherItem, and three field-less
 * instruction payloads of the FullScreenTemplate namespace. WeatherFragmentData has no
 * @NamespaceName and implements no payload interface, so it is a part rather than a payload of its
 * own.
 */
package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;

/**
 * Parts of the "FullScreenTemplate" namespace that template payloads carry.
 */
public class FullScreenTemplate {

    public static class WeatherFragmentData {
        @Required
        private Template.WeatherItem weather;

        @Required
        public Template.WeatherItem getWeather() {
            return weather;
        }

        @Required
        public WeatherFragmentData setWeather(Template.WeatherItem weather) {
            this.weather = weather;
            return this;
        }
    }

    @NamespaceName(name = "Dialogue", namespace = "FullScreenTemplate")
    public static class Dialogue implements InstructionPayload {
    }

    @NamespaceName(name = "Suite", namespace = "FullScreenTemplate")
    public static class Suite implements InstructionPayload {
    }

    @NamespaceName(name = "TranslationDialog", namespace = "FullScreenTemplate")
    public static class TranslationDialog implements InstructionPayload {
    }
}
