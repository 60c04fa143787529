/*
 * Packs the given files into one flat zip archive. Each entry is named by the file's bare name, so
 * folder structure is dropped. Paths that don't exist or aren't regular files are skipped.
 */
package com.xiaomi.account.diagnosis.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private ZipUtils() {
    }

    public static void zipFiles(File[] files, File zipFile) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(zipFile);
        ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);
        for (File file : files) {
            // Two files with the same name from different folders make putNextEntry throw a
            // ZipException for the duplicate entry.
            if (file.exists() && file.isFile()) {
                FileInputStream inputStream = new FileInputStream(file);
                ZipEntry zipEntry = new ZipEntry(file.getName());
                zipOutputStream.putNextEntry(zipEntry);
                byte[] bytes = new byte[1024];
                int length;
                // read returns -1 only at end of stream, so a zero-length read writes nothing and
                // loops again.
                while ((length = inputStream.read(bytes)) >= 0) {
                    zipOutputStream.write(bytes, 0, length);
                }
                inputStream.close();
            }
        }
        zipOutputStream.close();
        fileOutputStream.close();
    }
}
