/*
 * Writes the points of a GpsTrace to a KML file as a single styled line. exportKml first asks
 * buildFilePath for a target in the shared TraceKml directory, named by the trace's time. It then
 * builds a dom4j tree of kml, Document, Placemark, Style and LineString, and fills the coordinates
 * text through buildCoordinates. Finally it serialises the tree as indented UTF-8. I/O failures
 * are printed and swallowed, and nothing is returned, so callers cannot tell whether the file was
 * written.
 */
package trace.kml;

import com.xiaomi.common.util.PaceFormatter;
import com.xiaomi.wearable.common.util.FileUtil;
import com.xiaomi.wearable.common.util.LogUtils2;
import com.xiaomi.wearable.data.bean.LocationPoint;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsTrace;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class KmlExporter {

    private static String buildCoordinates(List<LocationPoint> points) {
        String coordinates = "";
        for (int i = 0; i < points.size(); i++) {
            LocationPoint p = points.get(i);
            // Longitude comes before latitude, as KML coordinates require. Each point adds a
            // leading newline and a trailing space. An empty list gives empty text.
            coordinates += "\n" + p.getLongitude() + "," + p.getLatitude() + " ";
        }
        return coordinates;
    }

    public static void exportKml(GpsTrace trace) {
        String kmlPath = buildFilePath(trace);
        LogUtils2.logInfo("KML file path:" + kmlPath);
        Element kmlElement = DocumentHelper.createElement("kml");
        Document document = DocumentHelper.createDocument(kmlElement);
        document.setXMLEncoding("UTF-8");


        // Moves the root element into the KML 2.2 namespace.
        kmlElement.setQName(QName.get("kml", "http://www.opengis.net/kml/2.2"));
        kmlElement.addNamespace("gx", "http://www.google.com/kml/ext/2.2");

        Branch placemark = kmlElement.addElement("Document")
                .addElement("Placemark");
        // style
        Branch element = placemark.addElement("Style").addElement("LineStyle");
        // KML colour strings are hex in aabbggrr order.
        element.addElement("color").addText("ff60ff00");
        element.addElement("width").addText("6");

        List<LocationPoint> points = trace.points;

        placemark.addElement("LineString")
                .addElement("coordinates")
                .addText(buildCoordinates(points));

        try {
            // FileWriter replaces any existing file at this path. If buildFilePath returned an
            // empty path, opening it fails and the IOException is caught below.
            FileWriter fileWriter = new FileWriter(kmlPath);
            OutputFormat format = new OutputFormat();
            format.setEncoding("UTF-8");
            format.setNewlines(true);
            format.setIndent(true);
            XMLWriter xmlWriter = new XMLWriter(fileWriter, format);
            xmlWriter.write(document);
            xmlWriter.flush();
            xmlWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String buildFilePath(GpsTrace trace) {
        File dir = FileUtil.getShareFile("TraceKml");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // An empty string signals that the directory could not be created.
                return "";
            }
        }
        // The name has minute resolution, so two traces starting in the same minute share a path
        // and the later export overwrites the earlier. Locale.US keeps the name independent of the
        // device locale.
        String timeStr = PaceFormatter.formatTimestampLocale(trace.time, "yyyyMMdd-HHmm", Locale.US);
        return new File(dir, "TraceKml-" + timeStr + ".kml").getAbsolutePath();
    }

}
