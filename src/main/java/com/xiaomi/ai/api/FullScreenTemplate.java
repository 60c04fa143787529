package com.xiaomi.ai.api;

import com.xiaomi.ai.api.common.Required;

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
}
