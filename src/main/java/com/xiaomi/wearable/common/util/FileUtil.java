package com.xiaomi.wearable.common.util;

import com.xiaomi.common.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * App file locations and the serialized-object cache files (the device list cache).
 */
public class FileUtil {

    /** The app's private files folder. */
    public static String getAppFilesPath() {
        return AppUtils.getApplication().getFilesDir().getAbsolutePath();
    }

    /** The folder the app's log files are written to; created when missing. */
    public static String getLogDir() {
        File dir = new File(getAppFilesPath(), "log");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Reads an object saved by saveObject; null when the file is missing or unreadable. */
    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the object to path, replacing the file; false when it could not be written. */
    public static boolean saveObject(Serializable object, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it; true when nothing is left. */
    public static boolean deletePath(String path) {
        return deleteRecursive(new File(path));
    }

    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Writes the stream to the file, replacing it; false when it could not be written. */
    public static boolean writeStreamToFile(File file, InputStream input) {
        return writeStreamToFile(file, input, false);
    }

    /** Writes the stream to the file, appending when append is set; false on failure. */
    public static boolean writeStreamToFile(File file, InputStream input, boolean append) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
