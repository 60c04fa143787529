/*
 * Reports whether there is a connected active network, and builds page addresses by joining a path
 * onto the server's base address.
 */
package com.miui.tsmclient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.miui.tsmclient.common.net.HttpClient;

/**
 * Connectivity and the addresses of the card service's web pages (served by the TSM server).
 */
public class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static String webBase() {
        Context context = EnvironmentConfig.getContext();
        // The base is the server address stored in HttpClient's preferences, or
        // HttpClient.DEFAULT_SERVER_URL when none is stored or EnvironmentConfig has no context.
        String url = context == null ? HttpClient.DEFAULT_SERVER_URL
                : context.getSharedPreferences(HttpClient.PREF_NAME, Context.MODE_PRIVATE)
                .getString(HttpClient.PREF_KEY_SERVER_URL, HttpClient.DEFAULT_SERVER_URL);
        // The trailing slash makes joining work either way: a base "x" or "x/" with the path "p"
        // both give "x/p".
        return url.endsWith("/") ? url : url + "/";
    }

    public static String getHtml(String path) {
        return webBase() + path;
    }

    public static String getTransCardHelpUrl(String cardType) {
        return getHtml("views/transCard/help/index.html?cardType=" + cardType);
    }

    public static String getTransferProtocolUrl(String cardType) {
        return getHtml("views/transCard/transferProtocol/index.html?cardType=" + cardType);
    }
}
