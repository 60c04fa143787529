/*
 * Mutable value object holding a point name and coordinates; KmlParser creates one for each
 * Placemark.
 */
package trace.kml;

public class Waypoint {
    private String name;
    private double latitude;
    private double longitude;

    /**
     * Parameters arrive as latitude, longitude, then name, which differs from the field order.
     */
    public Waypoint(double lat, double lng, String name) {
        latitude = lat;
        longitude = lng;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
