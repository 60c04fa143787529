/*
 * Reads KML, or the kml/kmz entries of a zip, into Waypoint objects. parse loads the XML with
 * dom4j and hands the root to parseElement. parseElement walks the tree depth-first and, for each
 * Placemark, builds a Waypoint from its name child and its Point coordinates. parseZip feeds each
 * matching zip entry to parse. Results go into a static list, so waypoints from every instance and
 * every call accumulate in one place. The per-instance field current holds the last waypoint
 * built.
 */
package trace.kml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class KmlParser {

    /**
     * Shared by all instances and holds the result of the most recent call to parse.
     */
    public static boolean parsed = false;
    /**
     * Nothing in this class clears the list, so repeated parses keep appending to it.
     */
    private static List<Waypoint> waypoints = new ArrayList<>();
    private Waypoint current = null;

    /**
     * 解析KML文件
     *
     * @return 解析是否成功
     */
    public Boolean parse(InputStream inStream) throws Exception {
        SAXReader reader = new SAXReader();
        // These three features stop the reader from loading external entities or external DTDs
        // while parsing.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            org.dom4j.Document document = reader.read(inStream);
            Element root = document.getRootElement();
            parseElement(root);
            // Exceptions other than DocumentException propagate to the caller without updating the
            // flag.
            parsed = true;
        } catch (DocumentException e) {
            parsed = false;
            e.printStackTrace();
        }
        return parsed;
    }

    /**
     * 获取解析后的Waypoint对象的集合
     */
    public List<Waypoint> getWaypoints() {
        // Returns the live shared list, not a copy, so later parses show up in it.
        return waypoints;
    }

    /**
     * 解析kmz文件
     */
    public void parseZip(String kmlPath) throws Exception {
        File file = new File(kmlPath);
        try {
            // The archive is opened twice: ZipInputStream lists the entries, and ZipFile supplies
            // each entry's stream.
            ZipFile zipFile = new ZipFile(file);
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
            ZipEntry zipEntry;
            String filename;
            InputStream inputStream = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                filename = zipEntry.getName();
                // 如果是kml或kmz文件
                if (filename.endsWith("kml") || filename.endsWith("kmz")) {
                    inputStream = zipFile.getInputStream(zipEntry);
                    // Each parse overwrites the static flag, so after the loop it reflects only
                    // the last matching entry.
                    parse(inputStream);
                } else if (filename.endsWith("png")) {

                }
            }
            zipInputStream.close();
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析Placemark子元素(Point)
     */
    public void parseElement(Element element) {
        try {
            if ("Placemark".equals(element.getName())) {
                List<Element> elements = element.elements();
                Iterator elementIterator = elements.iterator();
                // If a Placemark has no name child, the name stays empty. With several name
                // children, the last one wins.
                String name = "";
                while (elementIterator.hasNext()) {
                    Element e = (Element) elementIterator.next();
                    if ("name".equals(e.getName())) {
                        name = e.getText();
                    }
                }

                Iterator pointIterator = element.elementIterator("Point");
                String latitude = "";
                String longtitude = "";
                double lat = 0.0;
                double lon = 0.0;
                // With several Point children, the last one wins. With none, the waypoint is
                // placed at 0.0, 0.0.
                while (pointIterator.hasNext()) {

                    String val = ((Element) pointIterator.next()).elementText("coordinates");
                    // Expects "lon,lat[,alt]". A missing comma, a missing coordinates child or
                    // non-numeric text throws, and the catch below skips this Placemark but still
                    // visits its children.
                    longtitude = val.split(",")[0];
                    latitude = val.split(",")[1];
                    lat = Double.valueOf(latitude.trim()).doubleValue();
                    lon = Double.valueOf(longtitude.trim()).doubleValue();
                }
                current = new Waypoint(lat, lon, name);
                waypoints.add(current);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recursion also descends into a Placemark's own children, so a Placemark nested inside
        // another produces a second waypoint.
        Iterator iterator = element.elementIterator();
        while (iterator.hasNext()) {
            Element childElement = (Element) iterator.next();
            parseElement(childElement);
        }
    }

}
