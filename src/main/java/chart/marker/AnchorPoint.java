/*
 * Holds one anchor of a Bézier outline (offsetX, offsetY) with its left and right control points,
 * and moves all three together so the handles keep their place relative to the anchor.
 */
package chart.marker;

import android.graphics.PointF;

public class AnchorPoint {
    public PointF leftControl;
    public PointF rightControl;
    public float offsetX;
    public float offsetY;

    public AnchorPoint() {
        leftControl = new PointF();
        rightControl = new PointF();
    }

    public void translateX(float offset) {
        offsetX += offset;
        leftControl.x += offset;
        rightControl.x += offset;
    }

    public void translate(float xOffset, float yOffset) {
        translateX(xOffset);
        translateY(yOffset);
    }

    public void translateY(float offset) {
        offsetY += offset;
        leftControl.y += offset;
        rightControl.y += offset;
    }

    /**
     * Sets only the y of the anchor and both handles; x values are left for the caller to set.
     */
    public void setY(float value) {
        offsetY = value;
        leftControl.y = value;
        rightControl.y = value;
    }

}
