/*
 * Cleans a GPS track of Location points in three steps run by filterTrack: it drops points lying
 * too far from the segment between their kept neighbours, pulls each point toward the one before
 * it with a per-axis recursive filter, and then drops points lying almost on that segment.
 * Distances come from projecting onto the segment in raw longitude and latitude and measuring with
 * AMapUtils.calculateLineDistance. The filter's covariance, noise, spread and gain live in fields,
 * so one instance carries state from call to call; interpolate and filterTrack reset it at the
 * start of each list, while smoothBetween keeps it between calls.
 */
package track.smoothing;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

import java.util.ArrayList;
import java.util.List;

public class RouteSmoother {
    private double lastLng;
    private double lastLat;
    private double targetLng;
    private double targetLat;
    private double estimateLng;
    private double estimateLat;
    private double covLng;
    private double covLat;
    private double noiseLng;
    private double noiseLat;
    private double spreadLng;
    private double spreadLat;
    private double gainLng;
    private double gainLat;
    /**
     * Filter passes per point; interpolatePoint clamps it to 1 through 10.
     */
    private int level = 1;
    /**
     * Points closer than this, in metres from AMapUtils.calculateLineDistance, to their
     * neighbours' segment are dropped by removeNearPoints.
     */
    private float tolerance = 0.3F;
    /**
     * Points farther than this from their neighbours' segment are dropped by removeFarPoints.
     */
    private float maxDistance = 20.0F;
    /**
     * Added to every spread and gain; nothing in this class changes either from 0.
     */
    private double gainBias = 0.0D;
    private double spreadBias = 0.0D;

    public RouteSmoother(SmoothingConfig config) {
        this.level = config.mode;
        this.tolerance = config.threshold;
        this.maxDistance = config.distanceLimit;
    }

    /**
     * Projects the point onto the segment treating longitude and latitude as flat coordinates:
     * ratio is the dot product over the squared length, clamped to the start below 0 and to the
     * end above 1. A zero-length segment makes ratio NaN or infinite, and the equality test sends
     * it to the start. Example: start (lng 0, lat 0), end (lng 2, lat 0) and point (lng 1, lat 1)
     * give ratio 0.5 and nearest point (lng 1, lat 0).
     */
    private static double distanceToSegment(LatLng point, Location segmentStart, Location segmentEnd) {
        double pointLng = point.longitude;
        double startLng = segmentStart.longitude;
        double pointLat = point.latitude;
        double startLat = segmentStart.latitude;
        double endLng = segmentEnd.longitude;
        double deltaLng = endLng - startLng;
        double endLat = segmentEnd.latitude;
        double deltaLat = endLat - startLat;
        double ratio = ((pointLng - startLng) * deltaLng + (pointLat - startLat) * deltaLat) / (deltaLng * deltaLng + deltaLat * deltaLat);
        double nearestLng;
        double nearestLat;
        if (!(ratio < 0.0D) && (startLng != endLng || startLat != endLat)) {
            if (ratio > 1.0D) {
                nearestLng = segmentEnd.longitude;
                nearestLat = segmentEnd.latitude;
            } else {
                nearestLng = segmentStart.longitude + deltaLng * ratio;
                nearestLat = ratio * deltaLat + segmentStart.latitude;
            }
        } else {
            nearestLng = segmentStart.longitude;
            nearestLat = segmentStart.latitude;
        }

        return AMapUtils.calculateLineDistance(point, new LatLng(nearestLat, nearestLng));
    }

    /**
     * Runs one step of a scalar filter per axis: spread grows from covariance and noise, gain is
     * the square root of spread squared over spread squared plus covariance squared, the estimate
     * moves from the previous value toward the current one by gain, and noise shrinks by (1 -
     * gain). With the reset values, spread is about 1.151E-3, gain about 0.755 and noise comes
     * back to about 5.698E-4, so the gain stays near 0.755 on later steps. Parameters arrive as
     * the longitude pair then the latitude pair; the result is built latitude first.
     */
    private LatLng kalmanUpdate(double previousLng, double currentLng, double previousLat, double currentLat) {
        this.lastLng = previousLng;
        this.lastLat = currentLng;
        this.spreadLng = Math.sqrt(this.covLng * this.covLng + this.noiseLng * this.noiseLng) + this.spreadBias;
        this.gainLng = Math.sqrt(this.spreadLng * this.spreadLng / (this.spreadLng * this.spreadLng + this.covLng * this.covLng)) + this.gainBias;
        this.estimateLng = this.lastLng + this.gainLng * (this.lastLat - this.lastLng);
        this.noiseLng = Math.sqrt((1.0D - this.gainLng) * this.spreadLng * this.spreadLng);
        this.targetLng = previousLat;
        this.targetLat = currentLat;
        this.spreadLat = Math.sqrt(this.covLat * this.covLat + this.noiseLat * this.noiseLat) + this.spreadBias;
        this.gainLat = Math.sqrt(this.spreadLat * this.spreadLat / (this.spreadLat * this.spreadLat + this.covLat * this.covLat)) + this.gainBias;
        this.estimateLat = this.targetLng + this.gainLat * (this.targetLat - this.targetLng);
        this.noiseLat = Math.sqrt((1.0D - this.gainLat) * this.spreadLat * this.spreadLat);
        return new LatLng(this.estimateLat, this.estimateLng);
    }

    /**
     * Starts from the reset values on first use, while covariance is still 0. Each pass replaces
     * current with the new estimate, so k passes leave about 0.755^k of the offset from previous:
     * level 2 keeps about 57%, level 3 about 43%. Returns null if either point is null.
     */
    private Location interpolatePoint(Location previous, Location current, int iterations) {
        if (this.covLng == 0.0D || this.covLat == 0.0D) {
            this.resetDefaults();
        }

        if (previous != null && current != null) {
            int count = iterations;
            if (iterations < 1) {
                count = 1;
            } else if (iterations > 10) {
                count = 10;
            }

            for (int i = 0; i < count; ++i) {
                LatLng estimate = this.kalmanUpdate(previous.longitude, current.longitude, previous.latitude, current.latitude);
                current = current.changeLatLng(estimate);
            }

            return current;
        } else {
            return null;
        }
    }

    /**
     * Keeps the first point, the last, any point with flagSegment set and any with kilometer of 1
     * or more; each other point is kept only when it lies closer than limit to the segment from
     * the last kept point to the next input point. Because the segment starts at the last kept
     * point, a dropped point never anchors the next test. Lists of two or fewer points come back
     * as the same list.
     */
    private List<Location> removeFarPoints(List<Location> locations, float limit) {
        if (locations == null) {
            return null;
        } else if (locations.size() <= 2) {
            return locations;
        } else {
            List<Location> result = new ArrayList<>();

            for (int i = 0; i < locations.size(); ++i) {
                Location previous = lastPoint(result);
                Location current = locations.get(i);
                boolean keep;
                if (previous != null && i != locations.size() - 1 && !current.flagSegment && current.kilometer < 1) {
                    keep = false;
                } else {
                    keep = true;
                }

                if (!keep) {
                    Location next = locations.get(i + 1);
                    keep = distanceToSegment(current.getLatLng(), previous, next) < limit;
                }

                if (keep) {
                    result.add(current);
                }
            }

            return result;
        }
    }

    /**
     * Returns an empty list for null or two or fewer points, unlike the two remove methods. The
     * first point is copied through unchanged and each later point is filtered against the
     * previous smoothed point, so smoothing chains along the track; a null entry is skipped.
     */
    private List<Location> interpolateSequence(List<Location> locations, int iterations) {
        List<Location> result = new ArrayList<>();
        if (locations != null && locations.size() > 2) {
            this.resetDefaults();
            Location previous = locations.get(0);
            result.add(previous);

            for (int i = 1; i < locations.size(); ++i) {
                Location smoothed = this.interpolatePoint(previous, locations.get(i), iterations);
                if (smoothed != null) {
                    result.add(smoothed);
                    previous = smoothed;
                }
            }
        }

        return result;
    }

    /**
     * Mirror of removeFarPoints with the test reversed: a point that is not exempt is kept only
     * when it lies farther than limit from the segment between the last kept point and the next
     * one. With tolerance 0.3, a point 0.2 off that segment is removed.
     */
    private List<Location> removeNearPoints(List<Location> locations, float limit) {
        if (locations == null) {
            return null;
        } else if (locations.size() <= 2) {
            return locations;
        } else {
            List<Location> result = new ArrayList<>();

            for (int i = 0; i < locations.size(); ++i) {
                Location previous = lastPoint(result);
                Location current = locations.get(i);
                boolean keep;
                if (previous != null && i != locations.size() - 1 && !current.flagSegment && current.kilometer < 1) {
                    keep = false;
                } else {
                    keep = true;
                }

                if (!keep) {
                    Location next = locations.get(i + 1);
                    keep = distanceToSegment(current.getLatLng(), previous, next) > limit;
                }

                if (keep) {
                    result.add(current);
                }
            }

            return result;
        }
    }

    /**
     * Starting covariance and noise for both axes; called before each list and on the first use of
     * smoothBetween.
     */
    private void resetDefaults() {
        this.covLng = 0.001D;
        this.covLat = 0.001D;
        this.noiseLng = 5.698402909980532E-4D;
        this.noiseLat = 5.698402909980532E-4D;
    }

    private static Location lastPoint(List<Location> locations) {
        return locations != null && locations.size() != 0 ? locations.get(locations.size() - 1) : null;
    }

    public int getLevel() {
        return this.level;
    }

    /**
     * Filters a single point against the given previous one using the state left by earlier calls.
     */
    public Location smoothBetween(Location previous, Location current) {
        return this.interpolatePoint(previous, current, this.level);
    }

    public List<Location> interpolate(List<Location> locations) {
        return this.interpolateSequence(locations, this.level);
    }

    public void setMaxDistance(float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getTolerance() {
        return this.tolerance;
    }

    /**
     * Runs removeFarPoints, then interpolateSequence, then removeNearPoints; a null list or one of
     * two or fewer points comes out empty, since interpolateSequence returns an empty list for
     * those.
     */
    public List<Location> filterTrack(List<Location> locations) {
        return this.removeNearPoints(this.interpolateSequence(this.filterFarPoints(locations), this.level), this.tolerance);
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    public List<Location> filterNearPoints(List<Location> locations) {
        return this.removeNearPoints(locations, this.tolerance);
    }

    public List<Location> filterFarPoints(List<Location> locations) {
        return this.removeFarPoints(locations, this.maxDistance);
    }
}
