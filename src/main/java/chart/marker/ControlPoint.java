/*
 * Holds one Bézier anchor (offsetX, offsetY) with a left and right control point; translate moves
 * all three together, setX puts all three on one vertical line, and stretchY spreads the handles
 * apart.
 */
package chart.marker;

import android.graphics.PointF;

public class ControlPoint {
    /**
     * 控制点
     */
    public PointF leftControl;
    public PointF rightControl;
    public float offsetX;
    public float offsetY;

    public ControlPoint() {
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
     * Decreases leftControl.y and increases rightControl.y by the same amount while the anchor
     * stays put; e.g. handles at y -5 and 5 become -7 and 7 for offset 2.
     */
    public void stretchY(float offset) {
        leftControl.y -= offset;
        rightControl.y += offset;
    }

    public void setX(float value) {
        offsetX = value;
        leftControl.x = value;
        rightControl.x = value;
    }

}
