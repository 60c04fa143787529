/*
 * Mutable X and Y pair; GridSmoother reads both and widens its own bound corners in place through
 * the setters.
 */
package track.smoothing;

public class PlanarPoint {
    private double x;
    private double y;

    public PlanarPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        this.x = x;
    }
}
