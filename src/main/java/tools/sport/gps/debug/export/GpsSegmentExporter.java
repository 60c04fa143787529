/*
 * Writes one GPS segment's points to a CSV file under the app's private files directory and
 * returns that file. It returns null when the directory can't be made or the write fails. The file
 * name comes from the segment's start timestamp.
 */
package tools.sport.gps.debug.export;

import android.util.Log;

import com.xiaomi.common.util.AppUtils;
import com.xiaomi.wearable.data.bean.Point3D;
import com.xiaomi.wearable.fitness.parser.sport.gps.data.GpsSegment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug export of one GPS segment: its points as "x,y,z" lines in
 * files/gps_export/segment_&lt;start time&gt;.csv of the app's storage.
 */
public class GpsSegmentExporter {
    private static final String TAG = "GpsSegmentExporter";

    public static File export(GpsSegment segment) {
        File dir = new File(AppUtils.getApplication().getFilesDir(), "gps_export");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
            return null;
        }
        // Exporting a segment with the same start time again overwrites the earlier file, since
        // FileWriter truncates it.
        File file = new File(dir, "segment_" + segment.startTimeStamp + ".csv");
        try (FileWriter writer = new FileWriter(file)) {
            // With no points the file is still created, left empty and returned.
            if (segment.points != null) {
                for (Point3D point : segment.points) {
                    writer.write(point.getX() + "," + point.getY() + "," + point.getZ() + "\n");
                }
            }
        } catch (IOException e) {
            // A file written only in part stays on disk, yet null is returned.
            Log.w(TAG, "export failed: " + e.getMessage());
            return null;
        }
        return file;
    }
}
