/*
 * Returns a file's length in bytes, or 0 when the path is null, empty or names no existing file.
 */
package unnamed;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class FileUtils {
    public static final long getFileSize(@Nullable String path) {
        // exists is true here only for a null or empty path, which returns 0 before any File is
        // built.
        boolean exists = true;
        if (!(path == null || path.isEmpty())) {
            exists = false;
        }
        if (exists) {
            return 0L;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.length();
        }
        return 0L;
    }
}
