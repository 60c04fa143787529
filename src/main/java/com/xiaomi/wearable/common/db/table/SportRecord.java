/*
 * Stores one workout as a Realm row keyed by recordId. Sport type, distance, duration, start and
 * end (as strings), weather, address and comment are persisted. The start and end locations and
 * the track points are @Ignore, so they live only on this object and are not there when the row is
 * read back from Realm. create fills every persisted column except recordId, which must be set
 * through setRecordId.
 */
package com.xiaomi.wearable.common.db.table;

import com.amap.api.location.AMapLocation;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface;

import java.util.ArrayList;
import java.util.List;

public class SportRecord extends RealmObject implements com_xiaomi_wearable_common_db_table_SportRecordRealmProxyInterface {
    /**
     * Primary key; create leaves it at 0, so two records saved without setRecordId would share key
     * 0.
     */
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

    public SportRecord() {
        // Starts as an empty list so that addPoint and addPoints work on a new record. setPoints
        // replaces the list, and passing null there makes those two methods and toString throw
        // NullPointerException.
        points = new ArrayList<>();
    }

    /**
     * beginTime and endTime go into startDate and endDate unchanged. Nothing parses or checks
     * them, so any string, null included, is stored as given.
     */
    public static SportRecord create(int sportType, String distance, String duration, String beginTime,
                                     String endTime, String weather, String address, String comment) {
        SportRecord record = new SportRecord();
        record.realmSet$sportType(sportType);
        record.realmSet$distance(distance);
        record.realmSet$duration(duration);
        record.realmSet$startDate(beginTime);
        record.realmSet$endDate(endTime);
        record.realmSet$weather(weather);
        record.realmSet$address(address);
        record.realmSet$comment(comment);
        return record;
    }

    public String getComment() {
        return realmGet$comment();
    }

    public void setComment(String comment) {
        realmSet$comment(comment);
    }

    public AMapLocation getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(AMapLocation endLocation) {
        this.endLocation = endLocation;
    }

    public int getRecordId() {
        return realmGet$recordId();
    }

    public void setRecordId(int id) {
        realmSet$recordId(id);
    }

    public List<LocationRecord> getPoints() {
        return points;
    }

    public void setPoints(List<LocationRecord> points) {
        this.points = points;
    }

    /**
     * Appends into the current list. After setPoints that is the caller's own list, so the caller
     * sees these additions too.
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
    public int realmGet$recordId() {
        return recordId;
    }

    @Override
    public void realmSet$recordId(int id) {
        this.recordId = id;
    }

    @Override
    public int realmGet$sportType() {
        return sportType;
    }

    @Override
    public void realmSet$sportType(int type) {
        this.sportType = type;
    }

    @Override
    public String realmGet$distance() {
        return distance;
    }

    @Override
    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    @Override
    public String realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public String realmGet$startDate() {
        return startDate;
    }

    @Override
    public void realmSet$startDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String realmGet$endDate() {
        return endDate;
    }

    @Override
    public void realmSet$endDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String realmGet$weather() {
        return weather;
    }

    @Override
    public void realmSet$weather(String weather) {
        this.weather = weather;
    }

    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public String realmGet$comment() {
        return comment;
    }

    @Override
    public void realmSet$comment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Prints the point count, then distance followed by m and duration followed by s; the
        // stored strings are printed without conversion.
        return "recordSize:" + getPoints().size() + ", distance:" +
                realmGet$distance() + "m, duration:" + realmGet$duration() + "s";
    }
}
