// Stand-in for the AMap (Gaode) map SDK's GroundOverlayOptions: an image laid over the map at a place.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    LatLng location;
    float width;
    float height;
    BitmapDescriptor image;
    float zIndex;
    float transparency;

    public GroundOverlayOptions position(LatLng location, float width) {
        // Height copies width here; AMap derives it from the image's aspect ratio.
        return position(location, width, width);
    }

    public GroundOverlayOptions position(LatLng location, float width, float height) {
        this.location = location;
        this.width = width;
        this.height = height;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }
}
