/*
 * Groups small data holders for country and region strings. CountryInfo is the only static nested
 * class, so the other three need an enclosing RegionBean instance to be created with new.
 */
package com.xiaomi.wearable.start.region.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegionBean {
    public class UserRegion implements Serializable{

        public String country;
        public String region;
        /**
         * Gson fills this field and adviseRegion from the snake_case keys named in the
         * annotations.
         */
        @SerializedName("advise_country")
        public String adviseCountry;
        @SerializedName("advise_region")
        public String adviseRegion;

    }

    public class RegionInfo{
        public String region;
    }

    public static class CountryInfo {
        public String country;

        public CountryInfo(String country) {
            this.country = country;
        }
    }

    public class CountryRegion{
        public String country;
        public String region;
    }
}
