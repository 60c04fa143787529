/*
 * Static file helpers over the app's folders from WearableApplication. Named subfolders of the
 * private files folder are created on first request. External folders fall back to the private
 * folder when external storage is unavailable. Stream, copy, zip, unzip and serialised-object
 * operations are built on writeStreamToFile and deleteRecursive. Failures come back as false or
 * null instead of exceptions, so callers must check every result.
 */
package com.xiaomi.wearable.common.util;

import com.xiaomi.wearable.app.WearableApplication;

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
        return WearableApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /** The folder the app's log files are written to; created when missing. */
    public static String getLogDir() {
        File dir = new File(getAppFilesPath(), "log");
        if (!dir.exists()) {
            // The mkdirs result is not checked; the path is returned even if the folder could not
            // be made.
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
        // Any failure, including a class that changed since the object was saved, gives null, the
        // same as a missing file. Callers must cast the result themselves.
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
        // The file is truncated when opened, so its previous content is gone even if writing then
        // fails.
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
        // listFiles is null for plain files and missing paths, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because a folder can only be deleted once it is empty. Their
                // results are ignored; only the final check on this path decides the return value.
                deleteRecursive(child);
            }
        }
        // A path that never existed counts as deleted and gives true.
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
        // The input is also a resource of the try, so it is always closed after copying and
        // callers cannot reuse it; unzip wraps its zip stream for this reason.
        try (InputStream in = input; FileOutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of stream. A short read writes only the n bytes it
            // filled.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the path even when mkdirs fails.
     */
    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The folder the map style files are kept in; created when missing. */
    public static String getAmapDir() {
        return ensureDir(new File(getAppFilesPath(), "amap"));
    }

    /** The folder the QR code images for sharing are kept in; created when missing. */
    public static String getAppQrDir() {
        return ensureDir(new File(getAppFilesPath(), "qr"));
    }

    /** The QR folder in shared (external) storage, or in the app's files when external is false. */
    public static File getQrDir(boolean external) {
        // Falls back to the private files folder both when external is false and when external
        // storage is unavailable (null).
        File base = external ? WearableApplication.getInstance().getExternalFilesDir(null) : null;
        return new File(ensureDir(new File(base != null ? base : WearableApplication.getInstance().getFilesDir(), "qr")));
    }

    /** The folder images made for sharing are kept in; created when missing. */
    public static String getImageDir() {
        return ensureDir(new File(getAppFilesPath(), "image"));
    }

    /** The folder downloaded and cropped watch faces are kept in; created when missing. */
    public static String getWatchFaceDir() {
        return ensureDir(new File(getAppFilesPath(), "watchface"));
    }

    /** The folder downloaded files are kept in; created when missing. */
    public static String getDownloadDir() {
        return ensureDir(new File(getAppFilesPath(), "download"));
    }

    /** The folder unpacked resource packages are kept in; created when missing. */
    public static String getResourceDir() {
        return ensureDir(new File(getAppFilesPath(), "resource"));
    }

    /** Unpacks the zip into the folder; false when it could not be read or written. */
    public static boolean unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        try (java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new FileInputStream(zipPath))) {
            // Entries arrive in archive order. A file may come before its folder's entry, which
            // works because writeStreamToFile creates parent folders.
            for (java.util.zip.ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(dest, e.getName());
                // Each entry must resolve below dest. "a/b.txt" passes, while "../b.txt" makes the
                // whole unzip return false and leaves the entries written before it in place. The
                // separator suffix also rejects a sibling such as dest + "2", and a name resolving
                // to dest itself.
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    return false;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                } else if (!writeStreamToFile(out, new java.io.FilterInputStream(in) {
                    @Override
                    public void close() { // the zip stream stays open for the next entry
                    }
                })) {
                    return false;
                }
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The app's external folder of the given type (Environment.DIRECTORY_*), else its files folder. */
    public static String getStorageDir(String type) {
        File dir = WearableApplication.getInstance().getExternalFilesDir(type);
        // Without external storage, the type string becomes a folder name under the private files
        // folder.
        return ensureDir(dir != null ? dir : new File(getAppFilesPath(), type));
    }

    /** A folder of that name under the app's external files, for files handed to other apps. */
    public static File getShareFile(String name) {
        File base = WearableApplication.getInstance().getExternalFilesDir(null);
        // The named folder is created and returned, under the external files folder when one is
        // available.
        return new File(ensureDir(new File(base != null ? base : WearableApplication.getInstance().getFilesDir(), name)));
    }

    /** The path of a file of that name in the app's external files folder. */
    public static String getExternalSubPath(String name) {
        File base = WearableApplication.getInstance().getExternalFilesDir(null);
        // Only builds the path; nothing is created on disk.
        return new File(base != null ? base : WearableApplication.getInstance().getFilesDir(), name).getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        return deleteRecursive(file);
    }

    /** Copies every file of the assets folder into the destination folder, replacing them. */
    public static boolean copyAssetFiles(android.content.Context context, String assetDir, String destDir) {
        try {
            String[] names = context.getAssets().list(assetDir);
            // An empty listing copies nothing, and the method returns true.
            if (names == null) {
                return false;
            }
            ensureDir(new File(destDir));
            boolean ok = true;
            for (String name : names) {
                // An IOException while opening any asset ends the whole copy with false and skips
                // the remaining names.
                try (InputStream in = context.getAssets().open(assetDir + "/" + name)) {
                    // &= keeps copying after a failed write and reports false at the end.
                    ok &= writeStreamToFile(new File(destDir, name), in);
                }
            }
            return ok;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public static boolean copyAssets(android.content.Context context, String assetDir, String destDir) {
        return copyAssetFiles(context, assetDir, destDir);
    }

    /**
     * Copies a file, or a folder with everything in it, into the destination folder; false when
     * anything fails to copy.
     */
    public static boolean copyDirOrFile(android.content.Context context, String from, String toDir) {
        File source = new File(from);
        // The source keeps its name under toDir. Copying folder /a/b to /x gives /x/b, and its
        // file c.txt ends at /x/b/c.txt.
        File target = new File(toDir, source.getName());
        // A missing source is not a directory either, so it goes to copyFile and fails there with
        // false.
        if (!source.isDirectory()) {
            ensureDir(new File(toDir));
            return copyFile(source.getPath(), target.getPath());
        }
        boolean ok = true;
        File[] children = source.listFiles();
        // An empty folder copies nothing, creates no target folder and gives true.
        if (children != null) {
            for (File child : children) {
                ok &= copyDirOrFile(context, child.getPath(), target.getPath());
            }
        }
        return ok;
    }

    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from)) {
            // writeStreamToFile closes the input as well, so the outer close here comes second and
            // has no further effect.
            return writeStreamToFile(new File(to), in);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** Zips the file, or the folder with everything in it, into zipPath; false on failure. */
    public static boolean zip(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        if (!source.exists()) {
            return false;
        }
        // An existing file at zipPath is overwritten.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zipPath))) {
            // Entry names start with the source's own name, so zipping /a/b yields entries such as
            // b/c.txt. A single file gives one entry named after it.
            addToZip(out, source, source.getName());
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static void addToZip(java.util.zip.ZipOutputStream out, File file, String entryName) throws java.io.IOException {
        // A non-null listing marks a folder. An empty folder adds no entry at all.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                addToZip(out, child, entryName + "/" + child.getName());
            }
            return;
        }
        // Each file's bytes must be written between putNextEntry and closeEntry.
        out.putNextEntry(new java.util.zip.ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        out.closeEntry();
    }

    /**
     * A readable file path for a picked content or file uri: file uris give their path, content
     * uris are copied into the app's cache; null when it cannot be read.
     */
    public static String getPathFromUri(android.net.Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The timestamp gives a new copy on every call, and earlier copies stay in the cache
        // folder.
        File out = new File(WearableApplication.getInstance().getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = WearableApplication.getInstance().getContentResolver().openInputStream(uri)) {
            // A null stream is treated like a failed copy.
            return in != null && writeStreamToFile(out, in) ? out.getAbsolutePath() : null;
        } catch (java.io.IOException | SecurityException e) {
            return null;
        }
    }
}
