/*
 * Holds one stretch of a track, tagged by type as a start or end piece, and converts point lists
 * into the coordinate types of two map libraries and GeoJSON. All three converters treat a
 * Point3D's X as latitude and Y as longitude.
 */
package com.xiaomi.wearable.fitness.parser.sport.gps.data;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.mapbox.geojson.Point;
import com.xiaomi.wearable.data.bean.Point3D;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 运动中断GPS某一时段的轨迹点
 */
public class GpsSegment {


    public static final int TYPE_START = 0;
    public static final int TYPE_END = 1;

    public int type;// 类型，表示片段开始与结束
    public long startTimeStamp;
    public List<Point3D> points;
    public int flag;

    /**
     * The points go into a new RealmList, so later changes to the caller's list do not reach this
     * segment; a null or empty list leaves the segment with no points.
     */
    public GpsSegment(long startTimeStamp, int type, List<Point3D> points, int flag) {
        this.type = type;
        this.startTimeStamp = startTimeStamp;
        this.points = new RealmList<>();
        if (points != null && points.size() > 0) {
            this.points.addAll(points);
        }
        this.flag = flag;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * Each converter calls points.size() first, so passing a null list throws a
     * NullPointerException.
     */
    public static List<LatLng> toLatLngList(List<Point3D> points) {
        List<LatLng> result = new ArrayList<>();
        int len = points.size();
        for (int i = 0; i < len; i++) {
            Point3D point3D = points.get(i);
            result.add(new LatLng(point3D.getX(), point3D.getY()));
        }
        return result;
    }


    public static List<com.mapbox.mapboxsdk.geometry.LatLng> toMapboxLatLngList(List<Point3D> points) {
        List<com.mapbox.mapboxsdk.geometry.LatLng> result = new ArrayList<>();
        int len = points.size();
        for (int i = 0; i < len; i++) {
            Point3D point3D = points.get(i);
            result.add(new com.mapbox.mapboxsdk.geometry.LatLng(point3D.getX(), point3D.getY()));
        }
        return result;
    }

    /**
     * Point.fromLngLat takes longitude first, so Y is passed before X to keep the same
     * latitude/longitude reading as the other converters.
     */
    public static List<Point> toPointList(List<Point3D> points) {
        List<Point> result = new ArrayList<>();
        int len = points.size();
        for (int i = 0; i < len; i++) {
            Point3D point3D = points.get(i);
            result.add(Point.fromLngLat(point3D.getY(), point3D.getX()));
        }
        return result;
    }

}
