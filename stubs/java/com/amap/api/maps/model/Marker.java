// Stand-in for the AMap (Gaode) map SDK's Marker.
package com.amap.api.maps.model;

public class Marker extends BasePointOverlay {
    private String title;
    private Object object;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        visible = options.visible;
        title = options.title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
