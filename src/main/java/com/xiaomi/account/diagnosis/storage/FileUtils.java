/*
 * Deletes a directory tree recursively and reports a failure by throwing.
 */
package com.xiaomi.account.diagnosis.storage;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the directory with everything in it; a missing directory is nothing to delete.
     */
    public static void deleteDirectory(File directory) throws IOException {
        if (directory == null || !directory.exists()) {
            return;
        }
        // Children go first because a non-empty directory can't be deleted; listFiles gives null
        // for a plain file or on an I/O error, and then only the entry itself is deleted.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else if (!child.delete()) {
                    // The first failure stops the walk; whatever was already deleted stays
                    // deleted.
                    throw new IOException("cannot delete " + child);
                }
            }
        }
        if (!directory.delete()) {
            throw new IOException("cannot delete " + directory);
        }
    }
}
