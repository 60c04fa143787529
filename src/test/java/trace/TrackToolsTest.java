/*
 * Exercises the track tools: TraceSimplifier keeps the corner of an L-shaped route, KmlParser
 * reads a Placemark's coordinates, and GridSmoother pulls a zigzag toward its middle, keeps a
 * straight track on its longitude and returns a long track unchanged.
 */
package trace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.fitness.parser.sport.gps.data.Location;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import trace.kml.KmlParser;
import trace.kml.Waypoint;
import trace.simplify.TraceSimplifier;
import track.smoothing.GridSmoother;
import track.smoothing.PlanarPoint;

/** The track tools: a route thinned to its corners, and KML placemarks read as waypoints. */
public class TrackToolsTest {

    /**
     * Builds a Location with only latitude and longitude set.
     */
    private static Location at(double lat, double lon) {
        Location l = new Location();
        l.latitude = lat;
        l.longitude = lon;
        return l;
    }

    @Test
    public void straightRunsAreDroppedAndTheCornerKept() {
        List<Location> route = new ArrayList<>();
        for (int i = 0; i <= 4; i++) {
            route.add(at(39.9 + i * 0.001, 116.3)); // north, ~111 m steps
        }
        Location corner = route.get(4);
        for (int i = 1; i <= 4; i++) {
            route.add(at(39.904, 116.3 + i * 0.001)); // then east
        }

        // The route has 9 points, five north then four east; every inner point of each leg lies on
        // that leg's line, so only the first, the corner and the last survive, and assertSame
        // shows the result holds the input objects.
        List<Location> kept = new TraceSimplifier(route).simplify(5);

        assertEquals(3, kept.size());
        assertSame(corner, kept.get(1));
    }

    @Test
    public void placemarksInFoldersBecomeWaypointsWithLatitudeSecond() throws Exception {
        String kml = "<kml><Document><Folder><Placemark><name>Start</name><Point>"
                + "<coordinates>116.30,39.90,0</coordinates></Point></Placemark></Folder></Document></kml>";
        KmlParser parser = new KmlParser();
        // The parser may already hold waypoints, so the new one is read at the index after them.
        int before = parser.getWaypoints().size();

        parser.parse(new ByteArrayInputStream(kml.getBytes(StandardCharsets.UTF_8)));

        // KML coordinates put longitude first, so 116.30 becomes the longitude and 39.90 the
        // latitude.
        Waypoint start = parser.getWaypoints().get(before);
        assertEquals("Start", start.getName());
        assertEquals(39.90, start.getLatitude(), 1e-9);
        assertEquals(116.30, start.getLongitude(), 1e-9);
    }

    /** A zigzag of 22 m is pulled toward its middle line; x is longitude, y latitude. */
    @Test
    public void zigzagIsPulledTowardItsMiddle() {
        PlanarPoint[] track = new PlanarPoint[41];
        for (int i = 0; i < track.length; i++) {
            // Even indices lie at 39.9 and odd ones 0.0002° north, about 22 m; index 21 is odd, so
            // it starts on the upper line.
            track[i] = new PlanarPoint(116.3 + i * 0.00002, 39.9 + (i % 2 == 0 ? 0 : 0.0002));
        }

        PlanarPoint smoothed = new GridSmoother(track, 20).getSmoothedPoints()[21];

        // The point must end strictly between the two lines: below its start and above the lower
        // line.
        assertTrue(smoothed.getY() < 39.9002 - 1e-6);
        assertTrue(smoothed.getY() > 39.9);
    }

    /** A track straight north has no width, so the segments give no cell size; it stays on its line. */
    @Test
    public void straightTrackWithSegmentsStaysOnItsLine() {
        // x stays 116.3 while y steps 0.00002° north, about 2.2 m per step over 21 points.
        PlanarPoint[] track = new PlanarPoint[21];
        for (int i = 0; i < track.length; i++) {
            track[i] = new PlanarPoint(116.3, 39.9 + i * 0.00002);
        }

        PlanarPoint smoothed = new GridSmoother(track, 20).getSmoothedPoints()[10];

        assertEquals(116.3, smoothed.getX(), 1e-9);
    }

    @Test
    public void trackSpanningMoreThan200MetresIsLeftAsItIs() {
        // 0.003° of longitude at latitude 39.9 is about 0.003 × 111320 × cos 39.9° ≈ 256 m, beyond
        // 200 m; assertSame requires the very same array back.
        PlanarPoint[] track = {new PlanarPoint(116.3, 39.9), new PlanarPoint(116.303, 39.9)};

        assertSame(track, new GridSmoother(track).getSmoothedPoints());
    }
}
