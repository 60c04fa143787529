// Stand-in for the AMap (Gaode) map SDK's GroundOverlay.
package com.amap.api.maps.model;

public final class GroundOverlay {
    private final GroundOverlayOptions options;
    private boolean visible = true;

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public GroundOverlayOptions getOptions() {
        return options;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only hides the overlay; AMap takes it off the map.
     */
    public void remove() {
        visible = false;
    }
}
