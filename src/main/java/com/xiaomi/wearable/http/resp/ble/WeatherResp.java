/*
 * JSON reply shape of the weather server, nested class by class to match the response. Every class
 * only holds fields, so the code that reads it does all parsing and number conversion. Weather is
 * the part passed on to devices through BaseDeviceModel.applyWeather, which hands it to the
 * subclass's syncWeather.
 */
package com.xiaomi.wearable.http.resp.ble;

import java.util.List;

/**
 * Reply of the weather server: code 0 is success, result the weather of one place. The fields
 * mirror the JSON keys; numbers come as strings.
 */
public class WeatherResp {
    public int code;
    public Weather result;

    public static class Weather {
        public String pubTime;
        public String locationKey;
        public String city_name;
        public String location_name;
        public String weather;
        public String weather_status;
        public String uvIndex;
        /**
         * Each UnitValue pairs a unit string with its value string, and neither is parsed here.
         */
        public UnitValue temperature;
        public UnitValue humidity;
        public UnitValue pressure;
        public Wind wind;
        /**
         * The reply carries both forms of wind: wind gives speed and direction, each with its
         * unit, while wind_info gives only a bare speed string.
         */
        public WindInfo wind_info;
        public Aqi aqi;
        public String aqi_level;
        public Indices indices;
        public DailyForecast daily_forecast;
        public HourlyForecast hourly_forecast;
        public List<Alert> alerts;
    }

    public static class UnitValue {
        public String unit;
        public String value;
    }

    public static class Wind {
        public UnitValue speed;
        public UnitValue direction;
    }

    public static class WindInfo {
        public String speed;
    }

    public static class Aqi {
        public String aqi;
    }

    public static class Indices {
        public Level uvIndex;
    }

    public static class Level {
        public String level;
    }

    /**
     * A span given as from and to strings. FromToList groups these spans under one unit, as in the
     * daily temperature and sunRiseSet ranges.
     */
    public static class StringFromTo {
        public String from;
        public String to;
    }

    public static class FromToList {
        public String unit;
        public List<StringFromTo> value;
    }

    public static class IntList {
        public List<Integer> value;
    }

    /**
     * One entry per day, today first.
     */
    public static class DailyForecast {
        public FromToList weather;
        public List<StringFromTo> weather_status;
        public FromToList temperature;
        public FromToList sunRiseSet;
        public IntList aqi;
        public List<String> aqi_level;
    }

    public static class HourlyForecast {
        public IntList aqi;
        public List<String> aqi_level;
    }

    public static class Alert {
        public String type;
        public String level;
        public String title;
        public String detail;
    }
}
