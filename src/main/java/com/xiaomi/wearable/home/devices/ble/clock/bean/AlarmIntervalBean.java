/*
 * Parcelable holder for an alarm interval setting: an on/off flag, a type, a label and an interval
 * length in milliseconds. Its fields can be copied with clone or passed through a Parcel.
 */
package com.xiaomi.wearable.home.devices.ble.clock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmIntervalBean implements Parcelable {
    public boolean enabled;
    public int type;

    public String label;
    public long intervalMillis;

    public AlarmIntervalBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: type, label, interval, then enabled
     * as one byte. If one order changes without the other, the values come back in the wrong
     * fields.
     */
    private AlarmIntervalBean(Parcel in) {
        type = in.readInt();
        label = in.readString();
        intervalMillis = in.readLong();
        enabled = in.readByte() == 1;
    }

    @Override
    public AlarmIntervalBean clone() {
        AlarmIntervalBean bean = new AlarmIntervalBean();
        bean.enabled = this.enabled;
        bean.type = this.type;
        bean.label = this.label;
        bean.intervalMillis = this.intervalMillis;
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeLong(intervalMillis);
        // The boolean is stored as byte 1 or 0, and the reading constructor treats only 1 as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<AlarmIntervalBean> CREATOR = new Creator<AlarmIntervalBean>() {
        @Override
        public AlarmIntervalBean createFromParcel(Parcel in) {
            return new AlarmIntervalBean(in);
        }

        @Override
        public AlarmIntervalBean[] newArray(int size) {
            return new AlarmIntervalBean[size];
        }
    };
}
