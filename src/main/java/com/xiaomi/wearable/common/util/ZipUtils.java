/*
 * Uploads a zip file to a given URL with a blocking HTTP PUT and reports success as a boolean.
 */
package com.xiaomi.wearable.common.util;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a zip file to the upload address the server handed out; runs on the caller's thread.
 */
public class ZipUtils {

    public static boolean upload(String url, String zipPath) {
        File file = new File(zipPath);
        // A null URL or a missing file returns false before any network work.
        if (url == null || !file.exists()) {
            return false;
        }
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(MediaType.parse("application/zip"), file))
                .build();
        // execute blocks until the response arrives, so the caller must not be on the main thread;
        // try-with-resources closes the response, and any status outside 2xx gives false.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
