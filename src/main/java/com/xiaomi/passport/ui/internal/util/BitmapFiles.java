/*
 * Saves, downloads and reads bitmaps as private files in the app's internal storage, each
 * addressed by a bare file name that Context resolves inside the app's files directory.
 * downloadBitmap fetches and decodes an image from a URL and writes it back as PNG. readBitmapFile
 * and loadBitmapFile decode a stored file, and writeStream copies raw bytes into a named file.
 * Failures are logged and turned into null results, except that writeStream throws copy errors.
 */
package com.xiaomi.passport.ui.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.xiaomi.accountsdk.utils.AccountLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class BitmapFiles {
    private static final String TAG = "BitmapUtils";

    /**
     * getFileStreamPath maps the bare name into the files directory. A missing path or a directory
     * gives null. decodeFile can still return null when the file holds bytes that are not a
     * decodable image.
     */
    public static Bitmap loadBitmapFile(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        if (file.isFile() && file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    /**
     * Opening with MODE_PRIVATE and no append flag truncates any existing file of that name, so
     * the stream's bytes replace it. The caller still owns and must close inputStream.
     * IOExceptions from the copy loop propagate, but those from the final flush and close are
     * swallowed, so the File is returned even if they occur.
     */
    public static File writeStream(Context context, InputStream inputStream, String fileName) throws IOException {
        InputStream inputStream_ = new BufferedInputStream(inputStream);
        OutputStream outputStream_ = new BufferedOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = inputStream_.read(buffer)) != -1) {
                outputStream_.write(buffer, 0, read);
            }
        } finally {
            try {
                outputStream_.flush();
            } catch (IOException ignore) {
            }
            try {
                outputStream_.close();
            } catch (IOException ignore) {
            }
        }
        return context.getFileStreamPath(fileName);
    }

    /**
     * The name is prefix, an underscore, then the URL's last path segment; for example, prefix
     * "avatar" and a URL ending in /img/a.jpg give "avatar_a.jpg". The image is always re-encoded
     * as PNG whatever that suffix says. Null comes back when the download or decode fails. Once
     * decoding succeeds, the name is returned even if writing the file then fails.
     */
    public static String downloadBitmap(Context context, String url, String prefix) {
        String fileName = null;

        FileOutputStream fileOutputStream = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            if (bitmap != null) {
                fileName = prefix + "_" + Uri.parse(url).getLastPathSegment();
                try {
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                } catch (FileNotFoundException e) {
                    AccountLogger.warn(TAG, "File is not found", e);
                } catch (IOException e) {
                    AccountLogger.warn(TAG, "Save file exception", e);
                } finally {
                    closeQuietly(fileOutputStream);
                }
            }
        } catch (Exception e) {
            AccountLogger.warn(TAG, "Get data exception", e);
        }
        return fileName;
    }

    private static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Flushes before closing so buffered bytes are pushed out first. Each step swallows its own
     * IOException, so a failed flush still lets the close run.
     */
    private static void closeQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.flush();
            } catch (IOException ignored) {
            }
            try {
                outputStream.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Reads the whole file into memory, then decodes it. A missing file logs "File is not found",
     * and any other read error logs the default "Read data error". Both return null. Bytes that do
     * not decode also yield null, without a log entry.
     */
    public static Bitmap readBitmapFile(Context context, String fileName) {
        Bitmap avatar = null;
        String err = "Read data error";

        try {
            FileInputStream fileInputStream = context.openFileInput(fileName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            try {
                while((len = fileInputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
            } finally {
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns everything written.
                closeQuietly(byteArrayOutputStream);
                closeQuietly(fileInputStream);
            }

            byte[] avatarRaw = byteArrayOutputStream.toByteArray();
            if (avatarRaw != null) {
                avatar = BitmapFactory.decodeByteArray(avatarRaw, 0, avatarRaw.length);
            }
            return avatar;
        } catch (FileNotFoundException e) {
            err = "File is not found";
        } catch (IOException e) {
        }

        AccountLogger.warn(TAG, err);
        return avatar;
    }
}
