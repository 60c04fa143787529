/*
 * Describes one stroke to draw on a share canvas: a Path and a line width, plus either a Shader or
 * start and end Locations. An origin, count and order can be set afterwards. There is no logic
 * beyond plain getters and setters.
 */
package com.xiaomi.wearable.data.sportmodel.share;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

public class ShareCanvasItem {
    private Path path;
    private float width;
    private Shader shader;
    private Point origin;
    private int count;
    private int order;
    public Location startLocation;
    public Location endLocation;

    /**
     * Built with a shader; startLocation and endLocation stay null.
     */
    public ShareCanvasItem(Path path, float width, Shader shader) {
        this.path = path;
        this.width = width;
        this.shader = shader;
    }

    /**
     * Built with locations; the shader stays null, so getShader returns null.
     */
    public ShareCanvasItem(Path path, float width, Location startLocation, Location endLocation) {
        this.path = path;
        this.width = width;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setOrigin(Point origin) {
        this.origin = origin;
    }

    public Point getOrigin() {
        return origin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public Path getPath() {
        return path;
    }

    public float getWidth() {
        return width;
    }

    public Shader getShader() {
        return shader;
    }
}
