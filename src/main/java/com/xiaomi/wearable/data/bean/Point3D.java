/*
 * Mutable triple of double coordinates. The two-argument constructor leaves z at 0.0, and toString
 * joins x, y and z with commas.
 */
package com.xiaomi.wearable.data.bean;

public class Point3D {
    private double x, y, z;

    public Point3D(double x, double y) {
        setX(x);
        setY(y);
    }

    public Point3D(double x, double y, double z) {
        this(x, y);
        this.z = z;
    }

    public double getZ() {
        return z;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getX() {
        return x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getY() {
        return y;
    }

    @Override
    public String toString() {
        // Example: new Point3D(1, 2) prints as 1.0,2.0,0.0, because each double keeps its decimal
        // part.
        return x + "," + y + "," + z;
    }
}
