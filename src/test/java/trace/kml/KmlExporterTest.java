/*
 * Exports a two-point GpsTrace with KmlExporter.exportKml and reads back the file it writes under
 * FileUtil.getShareFile("TraceKml"). The text must hold a LineString with longitude,latitude
 * pairs, and a namespace-aware parse must find exactly one LineString in the KML 2.2 namespace.
 */
package trace.kml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.data.bean.LocationPoint;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsTrace;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A GPS track exported as a KML line: one file per start minute, longitude first in each point. */
@RunWith(RobolectricTestRunner.class)
public class KmlExporterTest {

    @Test
    public void trackIsWrittenAsAKmlLine() throws Exception {
        // LocationPoint takes latitude then longitude; the last argument is the trace's start
        // time.
        GpsTrace trace = new GpsTrace(Arrays.asList(new LocationPoint(39.9, 116.3), new LocationPoint(39.91, 116.31)),
                1_700_000_000L);

        KmlExporter.exportKml(trace);

        // One export must leave exactly one file in the folder.
        File[] files = FileUtil.getShareFile("TraceKml").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("TraceKml-2023"));
        String kml = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(kml, kml.contains("<LineString>"));
        // Each pair is written longitude first, with no altitude, and followed by a space.
        assertTrue(kml, kml.contains("116.3,39.9 ") && kml.contains("116.31,39.91 "));
    }

    @Test
    public void exportedLineIsInTheKmlNamespace() throws Exception {
        KmlExporter.exportKml(new GpsTrace(Arrays.asList(new LocationPoint(39.9, 116.3), new LocationPoint(39.91, 116.31)),
                1_700_000_000L));

        File file = FileUtil.getShareFile("TraceKml").listFiles()[0];
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // getElementsByTagNameNS matches only nodes parsed with namespaces, so the factory is set
        // before the builder is made.
        factory.setNamespaceAware(true);
        org.w3c.dom.Document kml = factory.newDocumentBuilder().parse(file);
        assertEquals(1, kml.getElementsByTagNameNS("http://www.opengis.net/kml/2.2", "LineString").getLength());
    }
}
