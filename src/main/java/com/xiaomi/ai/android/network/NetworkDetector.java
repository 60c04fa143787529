/*
 * Takes a snapshot of the device's network when constructed: its type, its signal strength, and on
 * Wi-Fi the DHCP DNS servers and gateway. start() then sends one asynchronous HTTP GET to the
 * given URL. The OkHttp callback writes timing, status, message, HTTP code and resolved target IP
 * into this same object's fields. Jackson then serializes those fields under their @JsonProperty
 * names. On success the listener receives that JSON, and on failure it receives only the exception
 * message.
 */
package com.xiaomi.ai.android.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.xiaomi.ai.android.utils.NetworkUtils;
import com.xiaomi.ai.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkDetector {

    public interface DetectListener {
        void onError(String msg);

        void onSuccess(String msg);
    }

    @JsonIgnore
    private String url;

    @JsonProperty("pair_id")
    private String pairId;

    @JsonIgnore
    private DetectListener listener;

    private OkHttpClient client;


    @JsonProperty("network_type")
    private String networkType;
    @JsonProperty("network_dbm")
    private int networkDbm;
    @JsonProperty("dns")
    private List<String> dnsServers;
    @JsonProperty("gateway")
    private String gateway;
    @JsonProperty("start_timestamp")
    private long startTimestamp;
    @JsonProperty("end_timestamp")
    private long endTimestamp;
    @JsonProperty("detect_status")
    private int detectStatus;
    @JsonProperty("detect_msg")
    private String detectMsg;
    @JsonProperty("http_code")
    private int httpCode;
    @JsonProperty("target_ip")
    private String targetIp;


    // Converts a little-endian IPv4 address from DhcpInfo into dotted notation
    private static String intToIp( int i ){

        // The lowest byte is the first octet, so 0x0100A8C0 yields 192.168.0.1.
        return ( i & 0xFF) + "." +
                (( i >> 8 ) & 0xFF) + "." +
                (( i >> 16 ) & 0xFF) + "." +
                ( i >> 24 & 0xFF) ;
    }

    public NetworkDetector(Context context, DetectListener listener, String url, String pairId){
        this.url = url;
        this.pairId = pairId;
        this.listener = listener;
        // Stores the enum constant's name, which is compared against "WIFI" below.
        this.networkType = NetworkUtils.getNetworkType(context).name();
        this.dnsServers = new LinkedList<>();

        // Only the connect timeout is set to 3 seconds; read and write timeouts keep the library
        // defaults.
        client = new OkHttpClient.Builder().connectTimeout(3L, TimeUnit.SECONDS).build();

        // On Wi-Fi the signal comes from the Wi-Fi reading, and DNS and gateway come from DHCP. An
        // early return leaves dnsServers empty and gateway null, and both are still serialized.
        if ("WIFI".equals(networkType)){
            this.networkDbm = NetworkUtils.getWifiSignalDbm(context);
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) return;
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo == null) return;
            this.dnsServers.add(intToIp(dhcpInfo.dns1));
            this.dnsServers.add(intToIp(dhcpInfo.dns2));
            this.gateway = intToIp(dhcpInfo.gateway);
            return;
        }

        // Integer.MAX_VALUE is treated as no reading, which leaves networkDbm at 0.
        int dbm = NetworkUtils.getMobileSignalDbm(context);
        if(dbm != Integer.MAX_VALUE)
            this.networkDbm = dbm;

    }

    /**
     * Returns null if Jackson fails, so onSuccess can receive null.
     */
    private String toJson(){
        ObjectMapper mapper = new ObjectMapper();
        String msg = null;
        try {
            msg = mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            Logger.e("AndoidNetworkInfo", Log.getStackTraceString(e));
        }
        return msg;
    }

    /**
     * Each name is written once using headers.get, which returns the last value, so a repeated
     * header becomes a single CRLF-terminated line.
     */
    private static String headersToString(Headers headers){
        StringBuffer buffer = new StringBuffer();
        for(String name : headers.names()){
            buffer.append(name);
            buffer.append(": ");
            buffer.append(headers.get(name));
            buffer.append("\r\n");
        }
        return buffer.toString();
    }

    public void start(){
        Request request = new Request.Builder().url(url).build();

        // Set before enqueue, so the measured span covers queuing, connecting and receiving the
        // response.
        startTimestamp = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                endTimestamp = System.currentTimeMillis();
                detectMsg = e.getMessage();
                // -1 marks a failed request and 0 marks a response of any HTTP code.
                detectStatus = -1;
                if (listener != null){
                    listener.onError(detectMsg);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws MalformedURLException, UnknownHostException {
                endTimestamp = System.currentTimeMillis();
                // On success detectMsg holds the response headers, not the body.
                detectMsg = headersToString(response.headers());
                detectStatus = 0;
                httpCode = response.code();
                // The target IP comes from a separate InetAddress lookup of the URL's host, made
                // on the callback thread after the response arrives.
                URL urlObj = new URL(url);
                targetIp =  InetAddress.getByName(urlObj.getHost()).getHostAddress();

                if (listener != null){
                    listener.onSuccess(toJson());
                }
            }
        });

    }
}
