package com.xiaomi.wearable.common.db.table;

import com.amap.api.location.AMapLocation;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;

public class SportRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface {
    @PrimaryKey
    public int recordId;
    public int sportType;
    public String distance;
    public String duration;
    public String startDate;
    public String endDate;
    @Ignore
    private AMapLocation startLocation;
    @Ignore
    private AMapLocation endLocation;
    public String weather;
    public String address;
    public String comment;
    @Ignore
    public List<LocationRecord> points;

    /**
     * points starts as an empty list so that addPoint and addPoints work on a fresh record.
     */
    public SportRecord() {
        points = new ArrayList<>();
    }

    /**
     * recordId is not set and stays 0, so records made here share key 0 until setRecordId is
     * called.
     */
    public static SportRecord create(int sportType, String distance, String duration, String beginTime,
                                     String endTime, String weather, String address, String comment) {
        SportRecord record = new SportRecord();
        record.d(sportType);
        record.X(distance);
        record.u(duration);
        record.R(beginTime);
        record.k(endTime);
        record.G(weather);
        record.x(address);
        record.j(comment);
        return record;
    }

    public String getComment() {
        return r0();
    }

    public void setComment(String comment) {
        j(comment);
    }

    public AMapLocation getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(AMapLocation endLocation) {
        this.endLocation = endLocation;
    }

    public int getRecordId() {
        return b();
    }

    public void setRecordId(int id) {
        f(id);
    }

    public List<LocationRecord> getPoints() {
        return points;
    }

    /**
     * Stores the given list itself, so later addPoint calls change the caller's list. An
     * unmodifiable list makes them throw, and null makes them and toString throw
     * NullPointerException.
     */
    public void setPoints(List<LocationRecord> points) {
        this.points = points;
    }

    /**
     * A null argument throws NullPointerException from addAll.
     */
    public void addPoints(List<LocationRecord> points) {
        this.points.addAll(points);
    }

    public void addPoint(LocationRecord point) {
        this.points.add(point);
    }

    public AMapLocation getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(AMapLocation startLocation) {
        this.startLocation = startLocation;
    }

    @Override
    public int b() {
        return recordId;
    }

    @Override
    public void f(int id) {
        this.recordId = id;
    }

    @Override
    public int s() {
        return sportType;
    }

    @Override
    public void d(int type) {
        this.sportType = type;
    }

    @Override
    public String x() {
        return distance;
    }

    @Override
    public void X(String distance) {
        this.distance = distance;
    }

    @Override
    public String p() {
        return duration;
    }

    @Override
    public void u(String duration) {
        this.duration = duration;
    }

    @Override
    public String j() {
        return startDate;
    }

    @Override
    public void R(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String x0() {
        return endDate;
    }

    @Override
    public void k(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String U0() {
        return weather;
    }

    @Override
    public void G(String weather) {
        this.weather = weather;
    }

    @Override
    public String X0() {
        return address;
    }

    @Override
    public void x(String address) {
        this.address = address;
    }

    @Override
    public String r0() {
        return comment;
    }

    @Override
    public void j(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // The labels read distance in metres and duration in seconds.
        return "recordSize:" + getPoints().size() + ", distance:" +
                x() + "m, duration:" + p() + "s";
    }
}
