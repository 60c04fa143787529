/*
 * Blocking GET helpers over HttpURLConnection: openConnection sends the request and checks the
 * status. fetchText, fetchContent and downloadToFile then read the body as joined lines, as a
 * decoded string, or into a file.
 */
package com.xiaomi.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 最基本的http请求
 *
 */

public class HttpUtils {

    /**
     * 同步
     * 不能放在主线程里面
     */
    public static String fetchText(String url) throws Exception {
        HttpURLConnection connection = openConnection(url);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 1024);
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a body "a\nb" comes back as "ab";
                // fetchContent keeps them.
                builder.append(line);
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    public static void downloadToFile(String url, File file) throws Exception {
        HttpURLConnection connection = openConnection(url);
        InputStream inputStream = connection.getInputStream();
        // FileOutputStream truncates any existing file before the body is written.
        FileOutputStream outputStream = new FileOutputStream(file);
        byte[] buffer = new byte[8 * 1024];
        int position;
        while ((position = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, position);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public static String fetchContent(String url) throws Exception {
        HttpURLConnection connection = openConnection(url);
        InputStream is = connection.getInputStream();
        try {
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int position;
            while ((position = is.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, position);
            }
            // Decodes with the platform default charset and keeps line breaks.
            return byteBuffer.toString();
        } finally {
            try {
                is.close();
            } finally {
                // Closes the stream and then disconnects even when reading throws.
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection openConnection(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();

        // Redirects are not followed, so a 301 or 302 reaches the status check below and fails
        // like any other non-200 code.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(10 * 1000); // 10秒超时
        // The read timeout bounds each blocking read, not the whole body.
        connection.setReadTimeout(15 * 1000);
        connection.setUseCaches(false);

        connection.setRequestMethod("GET");
        connection.connect();

        int status = connection.getResponseCode();

        // Only 200 passes; 204 or 206, for example, also throw IOException with the code in the
        // message.
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("http request failed with status code " + status);
        }

        return connection;
    }

}
