/*
 * Performs a blocking HTTP GET with optional request headers and returns the response body as
 * text, each line ending in "\n", for success and error statuses alike; IOExceptions from
 * connecting or reading go to the caller.
 */
package com.xiaomi.ai.util;

import com.xiaomi.ai.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络工具类，所有异常交给上层处理。
 */
public class NetworkUtils {
    private static final String LOG_TAG = "NetworkUtils";

    /**
     * Http 请求 get方法，读取页面
     *
     * @param url 请求页面路径
     * @param header 请求头，可以为null
     * @return 返回页面字符串
     * @throws IOException e
     */
    public static String fetch(String url, Map<String, String> header)
            throws IOException {
        StringBuffer result = new StringBuffer();
        // openConnection does not contact the server yet, so the headers below must be set before
        // connect() is called.
        HttpURLConnection conn = (HttpURLConnection) new URL(url)
                .openConnection();
        if (header != null) {
            for (String key : header.keySet()) {
                conn.setRequestProperty(key, header.get(key));
                Logger.i(LOG_TAG, "header:" + key + "," + header.get(key));
            }
        }

        conn.connect();
        // 尊重原始的返回Code，非200时读取错误流；无错误流时，非错误Code读取输入流，错误Code返回空串。
        int status = conn.getResponseCode();
        InputStreamReader in = null;
        if (status == HttpURLConnection.HTTP_OK) {
            in = new InputStreamReader(conn.getInputStream());
            BufferedReader bf = new BufferedReader(in);
            String line = null;
            // readLine strips line endings, so every line, the last one included, gets "\n"
            // appended; an empty body gives "".
            while ((line = bf.readLine()) != null) {
                result.append(line + "\n");
            }
        } else {
            InputStream err = conn.getErrorStream();
            // A status below 400 with no error stream, such as a 3xx, falls back to the normal
            // stream, while a 404 with none returns an empty string.
            if (err == null && status < HttpURLConnection.HTTP_BAD_REQUEST) {
                err = conn.getInputStream();
            }
            if (err == null) {
                // This early return needs no close, since no reader has been opened yet.
                return result.toString();
            }
            in = new InputStreamReader(err);
            BufferedReader bf = new BufferedReader(in);
            String line = null;
            while ((line = bf.readLine()) != null) {
                result.append(line + "\n");
            }
        }
        in.close();
        return result.toString();
    }
}
