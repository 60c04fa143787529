// Stand-in for the AMap (Gaode) map SDK's BasePointOverlay: a point on the stand-in map (nothing is drawn); an
// animation reports its start at once and its end after its duration, on the main looper, as the map's frames do.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public abstract class BasePointOverlay {
    protected LatLng position;
    protected BitmapDescriptor icon;
    protected float rotateAngle;
    protected boolean visible = true;
    protected boolean removed;
    protected Animation animation;
    protected Animation.AnimationListener animationListener;

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setGeoPoint(IPoint point) {
        this.position = MapProjection.geo2LonLat(point);
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Nothing is drawn here: the listener hears the start at once and the end once the duration has passed. */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        Animation.AnimationListener listener = animationListener;
        if (listener != null) {
            listener.onAnimationStart();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onAnimationEnd, animation.getDuration());
        }
        return true;
    }

    /**
     * Only marks the overlay removed and hidden; AMap takes it off the map.
     */
    public void remove() {
        removed = true;
        visible = false;
    }

    public void destroy() {
        remove();
    }
}
