/*
 * Holds one city's name, its local time text and a time description, and moves them between
 * Android components as a Parcelable. Instances come either from the public constructor or, on the
 * receiving side, from CREATOR rebuilding them from a Parcel that writeToParcel filled.
 */
package com.xiaomi.wearable.home.devices.common.worldclock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordClockBean implements Parcelable {
    public String cityName;
    public String currentLocalTime;

    public String timeDesc;

    /**
     * The arguments come in the order name, description, time, which differs from the order the
     * fields are written to and read from a Parcel.
     */
    public WordClockBean(String name, String timeDesc, String time) {
        cityName = name;
        this.timeDesc = timeDesc;
        currentLocalTime = time;
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them (cityName,
     * currentLocalTime, timeDesc); changing either order alone would put values into the wrong
     * fields.
     */
    protected WordClockBean(Parcel in) {
        cityName = in.readString();
        currentLocalTime = in.readString();
        timeDesc = in.readString();
    }


    public static final Creator<WordClockBean> CREATOR = new Creator<WordClockBean>() {
        @Override
        public WordClockBean createFromParcel(Parcel in) {
            return new WordClockBean(in);
        }

        @Override
        public WordClockBean[] newArray(int size) {
            return new WordClockBean[size];
        }
    };

    @Override
    public String toString() {
        return "WordClockBean{" +
                "cityName='" + cityName + '\'' +
                ", currentLocalTime='" + currentLocalTime + '\'' +
                ", timeDesc='" + timeDesc + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(currentLocalTime);
        dest.writeString(timeDesc);
    }
}
