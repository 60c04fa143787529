/*
 * Tags a list of city ids as an add, a delete or a request, for sending as a message event. The
 * one-argument constructor always makes a request, and the two-argument one picks add or delete
 * from its flag. Exactly one of isAdd, isDelete and isRequest is true for any instance.
 */
package com.xiaomi.wearable.home.devices.common.worldclock;

import com.xiaomi.wearable.common.event.MessageEvent;

import java.util.List;

public class WorldClockEvent implements MessageEvent {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_REQUEST = 2;

    private List<String> cityList = null;

    private int type = TYPE_REQUEST;

    public WorldClockEvent(List<String> cityList) {
        this.cityList = cityList;
        type = TYPE_REQUEST;
    }

    public WorldClockEvent(boolean isAdd, List<String> cityList) {
        this.cityList = cityList;
        type = isAdd ? TYPE_ADD : TYPE_DELETE;
    }

    public List<String> getCityList() {
        return cityList;
    }

    public boolean isAdd() {
        return type == TYPE_ADD;
    }

    public boolean isDelete() {
        return type == TYPE_DELETE;
    }

    public boolean isRequest() {
        return type == TYPE_REQUEST;
    }
}
