/*
 * Snaps points to a density-smoothed version of their track: smooth() lays a grid of cells over
 * the points' bounding box, counts points per cell, blurs the counts and stores in each cell the
 * count-weighted centroid of the cells around it. Both constructors run smooth() at once, so the
 * grid and the ready flag are settled when construction ends. getSmoothed maps a point to its cell
 * and returns that cell's centroid, and getSmoothedPoints does this for every input point in
 * order. With a null array, fewer than two points, or corners farther apart than 200 by
 * SportDataUtils.haversineDistance, ready stays false and points come back unchanged.
 */
package track.smoothing;

import com.xiaomi.wearable.fitness.utils.SportDataUtils;

public class GridSmoother {
    private static final double DEG_TO_RAD = 0.017453292519444445D;
    /**
     * One centroid per cell, indexed [column][row] counted from min; a cell stays null when its
     * box sum is not positive.
     */
    private PlanarPoint[][] grid;
    private PlanarPoint[] points;
    /**
     * Set only at the end of a completed smooth(); while false, grid is null, both steps are 0 and
     * both getters hand back their input.
     */
    private boolean ready;
    /**
     * Copies of the smallest and largest X and Y, built by computeBounds as new objects, so setX
     * and setY on them leave the input points as they are.
     */
    private PlanarPoint min;
    private PlanarPoint max;
    /**
     * Holds the cell width along X (X span divided by the X cell count), while cellStepX holds the
     * cell height along Y; offsets from min divided by these give the column and row.
     */
    private double cellStepY;
    private double cellStepX;
    /**
     * Requested cell count along the smaller side of the bounding box; zero or less keeps the
     * fixed cell size.
     */
    private int segments;

    /**
     * Passes no segment count, so cells keep the fixed 4.0E-6 size.
     */
    public GridSmoother(PlanarPoint[] points) {
        this.points = points;
        this.ready = false;
        this.min = null;
        this.max = null;
        this.cellStepY = 0.0D;
        this.cellStepX = 0.0D;
        this.segments = 0;
        this.smooth();
    }

    /**
     * A positive segments value splits the smaller bounding-box side into that many cells, but no
     * cell is smaller than the fixed 4.0E-6 size. Zero or less keeps the fixed 4.0E-6 cell size.
     */
    public GridSmoother(PlanarPoint[] points, int segments) {
        this.points = points;
        this.ready = false;
        this.min = null;
        this.max = null;
        this.cellStepY = 0.0D;
        this.cellStepX = 0.0D;
        this.segments = segments;
        this.smooth();
    }

    /**
     * Measures with SportDataUtils.haversineDistance, passing each point's Y before its X.
     */
    private double distanceBetween(PlanarPoint first, PlanarPoint second) {
        return SportDataUtils.haversineDistance(first.getY(), first.getX(), second.getY(), second.getX());
    }

    private void smooth() {
        // Counts the points per grid cell, blurs the counts with a separable Gaussian and then stores
        // the weighted centroid of a box of cells around each cell.
        if (this.computeBounds() && !(this.distanceBetween(this.min, this.max) > 200.0D)) {
            double cellSize = 4.0E-6D;
            if (this.segments > 0) {
                // Example: with segments 100, an X span of 0.002 and a Y span of 0.001, the
                // smaller span gives 0.001 / 100 = 1.0E-5, above 4.0E-6, so cells are 1.0E-5 wide.
                cellSize = Math.max(cellSize, Math.min(this.max.getX() - this.min.getX(), this.max.getY() - this.min.getY()) / (double) this.segments);
            }

            // Continuing the example, xCells is 200 and yCells is 100, so blurRadius is 100 / 20 =
            // 5.
            int xCells = (int) ((this.max.getX() - this.min.getX()) / cellSize);
            int yCells = (int) ((this.max.getY() - this.min.getY()) / cellSize);
            int blurRadius = Math.min(xCells, yCells) / 20;
            this.cellStepY = (this.max.getX() - this.min.getX()) / (double) xCells;
            this.cellStepX = (this.max.getY() - this.min.getY()) / (double) yCells;
            // The extra column and row hold points on the max edge, whose offset divided by the
            // step equals xCells or yCells.
            int width = xCells + 1;
            int height = yCells + 1;
            double[][] counts = new double[width][height];
            double[][] rowBlurred = new double[width][height];
            double[][] blurred = new double[width][height];
            this.grid = new PlanarPoint[width][height];

            // Point 0 is always counted; from index 2 on, a point counts only when its distance
            // from the point before is positive, so repeated fixes at one spot add no extra
            // weight.
            for (int i = 0; i < this.points.length; ++i) {
                if (i == 0 || i > 1 && this.distanceBetween(this.points[i], this.points[i - 1]) > 0.0D) {
                    int column = (int) ((this.points[i].getX() - this.min.getX()) / this.cellStepY);
                    int row = (int) ((this.points[i].getY() - this.min.getY()) / this.cellStepX);
                    counts[column][row] += 1.0D;
                }
            }

            // First blur pass runs along each column's rows with weights exp(-d * d / (2 * r * r))
            // for offsets d up to r = blurRadius, clipped at the grid edge; dividing by the sum of
            // the weights actually used keeps edge cells from being dimmed. With r = 5, an offset
            // of 5 weighs exp(-0.5), about 0.61.
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    int to = Math.min(height, y + blurRadius + 1);
                    double weightSum = 0.0D;
                    for (int k = Math.max(0, y - blurRadius); k < to; ++k) {
                        double offset = (double) (y - k);
                        double weight = Math.exp(offset * -1.0D * offset / (double) (blurRadius * 2 * blurRadius));
                        weightSum += weight;
                        rowBlurred[x][y] += counts[x][k] * weight;
                    }
                    rowBlurred[x][y] /= weightSum;
                }
            }

            // Second pass runs the same kernel across columns over the row-blurred values; the two
            // one-dimensional passes together give a two-dimensional Gaussian over a square
            // window.
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    int to = Math.min(width, x + blurRadius + 1);
                    double weightSum = 0.0D;
                    for (int k = Math.max(0, x - blurRadius); k < to; ++k) {
                        double offset = (double) (x - k);
                        double weight = Math.exp(offset * -1.0D * offset / (double) (blurRadius * 2 * blurRadius));
                        weightSum += weight;
                        blurred[x][y] += rowBlurred[k][y] * weight;
                    }
                    blurred[x][y] /= weightSum;
                }
            }

            // Half-width of the centroid box in cells; with blurRadius 5 it is (int) 18.09 = 18,
            // so a box spans up to 37 by 37 cells.
            int span = (int) ((double) blurRadius * 3.618D);
            double[][] rowSums = new double[width][height];
            double[][][] rowMoments = new double[width][height][2];

            // For each column, a forward and a backward sliding window over rows add up the
            // blurred weight and its X and Y moments, so each entry covers rows y - span to y +
            // span without rescanning the window.
            for (int x = 0; x < width; ++x) {
                double sum = 0.0D;
                double sumX = 0.0D;
                double sumY = 0.0D;
                for (int y = 0; y < height; ++y) {
                    sum += blurred[x][y];
                    sumX += blurred[x][y] * (double) x;
                    sumY += blurred[x][y] * (double) y;
                    // Removes the row that just left the window; with span 18, at y = 19 row 0 is
                    // removed, leaving rows 1 to 19.
                    if (y > span) {
                        int outside = y - span - 1;
                        sum -= blurred[x][outside];
                        sumX -= blurred[x][outside] * (double) x;
                        sumY -= blurred[x][outside] * (double) outside;
                    }
                    rowSums[x][y] += sum;
                    rowMoments[x][y][0] += sumX;
                    rowMoments[x][y][1] += sumY;
                }

                sum = 0.0D;
                sumX = 0.0D;
                sumY = 0.0D;
                for (int y = height - 1; y >= 0; --y) {
                    sum += blurred[x][y];
                    sumX += blurred[x][y] * (double) x;
                    sumY += blurred[x][y] * (double) y;
                    if (y < height - span - 1) {
                        int outside = y + span + 1;
                        sum -= blurred[x][outside];
                        sumX -= blurred[x][outside] * (double) x;
                        sumY -= blurred[x][outside] * (double) outside;
                    }
                    // The backward sum also includes row y, which the forward pass already added,
                    // so it is taken off once here.
                    rowSums[x][y] += sum - blurred[x][y];
                    rowMoments[x][y][0] += sumX - blurred[x][y] * (double) x;
                    rowMoments[x][y][1] += sumY - blurred[x][y] * (double) y;
                }
            }

            // Repeats the two sliding windows across columns over the row sums, giving each cell
            // the weight and moments of its full square box, clipped at the grid edges.
            double[][] boxSums = new double[width][height];
            double[][][] boxMoments = new double[width][height][2];

            for (int y = 0; y < height; ++y) {
                double sum = 0.0D;
                double sumX = 0.0D;
                double sumY = 0.0D;
                for (int x = 0; x < width; ++x) {
                    sum += rowSums[x][y];
                    sumX += rowMoments[x][y][0];
                    sumY += rowMoments[x][y][1];
                    if (x > span) {
                        int outside = x - span - 1;
                        sum -= rowSums[outside][y];
                        sumX -= rowMoments[outside][y][0];
                        sumY -= rowMoments[outside][y][1];
                    }
                    boxSums[x][y] += sum;
                    boxMoments[x][y][0] += sumX;
                    boxMoments[x][y][1] += sumY;
                }

                sum = 0.0D;
                sumX = 0.0D;
                sumY = 0.0D;
                for (int x = width - 1; x >= 0; --x) {
                    sum += rowSums[x][y];
                    sumX += rowMoments[x][y][0];
                    sumY += rowMoments[x][y][1];
                    if (x < width - span - 1) {
                        int outside = x + span + 1;
                        sum -= rowSums[outside][y];
                        sumX -= rowMoments[outside][y][0];
                        sumY -= rowMoments[outside][y][1];
                    }
                    // As in the row pass, column x was counted by both directions, so it is taken
                    // off once.
                    boxSums[x][y] += sum - rowSums[x][y];
                    boxMoments[x][y][0] += sumX - rowMoments[x][y][0];
                    boxMoments[x][y][1] += sumY - rowMoments[x][y][1];
                }
            }

            // Moment divided by weight is the centroid in cell units; multiplying by the cell step
            // and adding min turns it back into coordinates.
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    if (boxSums[x][y] > 0.0D) {
                        double smoothedX = this.min.getX() + boxMoments[x][y][0] / boxSums[x][y] * this.cellStepY;
                        double smoothedY = this.min.getY() + boxMoments[x][y][1] / boxSums[x][y] * this.cellStepX;
                        this.grid[x][y] = new PlanarPoint(smoothedX, smoothedY);
                    }
                }
            }

            this.ready = true;
        }
    }

    /**
     * Returns false for a null array or fewer than two points, leaving min and max null; otherwise
     * scans the points once for the extremes.
     */
    private boolean computeBounds() {
        if (this.points != null && this.points.length >= 2) {
            this.min = new PlanarPoint(this.points[0].getX(), this.points[0].getY());
            this.max = new PlanarPoint(this.points[0].getX(), this.points[0].getY());

            for (int i = 1; i < this.points.length; ++i) {
                if (this.min.getX() > this.points[i].getX()) {
                    this.min.setX(this.points[i].getX());
                }

                if (this.min.getY() > this.points[i].getY()) {
                    this.min.setY(this.points[i].getY());
                }

                if (this.max.getX() < this.points[i].getX()) {
                    this.max.setX(this.points[i].getX());
                }

                if (this.max.getY() < this.points[i].getY()) {
                    this.max.setY(this.points[i].getY());
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the input when smoothing did not run, for null, or when the point's cell lies past
     * the grid's upper edge or holds no centroid; all points in one cell get the same result.
     */
    public PlanarPoint getSmoothed(PlanarPoint point) {
        if (this.ready) {
            if (point == null) {
                return point;
            }

            int column = (int) ((point.getX() - this.min.getX()) / this.cellStepY);
            int row = (int) ((point.getY() - this.min.getY()) / this.cellStepX);
            if (column < this.grid.length && row < this.grid[column].length && this.grid[column][row] != null) {
                point = this.grid[column][row];
            }
        }

        return point;
    }

    /**
     * When smoothing did not run, returns the input array itself, not a new one; otherwise a new
     * array of the same length with each point looked up in the grid.
     */
    public PlanarPoint[] getSmoothedPoints() {
        if (!this.ready) {
            return this.points;
        } else {
            PlanarPoint[] smoothed = new PlanarPoint[this.points.length];

            for (int i = 0; i < smoothed.length; ++i) {
                smoothed[i] = this.getSmoothed(this.points[i]);
            }

            return smoothed;
        }
    }

    /**
     * The value given to the constructor, or 0 from the single-argument one.
     */
    public int getSegments() {
        return this.segments;
    }
}
