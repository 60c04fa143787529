/*
 * Returns the context's external files directory, which Android may return as null.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class StorageUtils {
  public static File getExternalDir(Context context) {
    return context.getExternalFilesDir("");
  }
}
