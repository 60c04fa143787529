// Stand-in for the AMap (Gaode) map SDK's IPoint: an integer point in the map's world (Mercator) coordinates.
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
