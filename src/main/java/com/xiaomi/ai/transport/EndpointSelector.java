/*
 * Keeps one failure count per network type. selectUrl maps that count onto the list by modulo and
 * remembers the pick, markFailed advances the count, and getHost reads the remembered pick. All
 * three methods share the instance lock.
 */
package com.xiaomi.ai.transport;

import com.xiaomi.ai.core.Channel;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the server URL to connect to, per network type: the first URL of the list, and the next
 * one after each failure on that network, wrapping around.
 */
public class EndpointSelector {
    private final Channel channel;
    private final List<String> urls;
    private final Map<String, Integer> indexByNetwork = new HashMap<>();
    private String selected;

    public EndpointSelector(Channel channel, List<String> urls) {
        this.channel = channel;
        this.urls = urls;
    }

    public synchronized String selectUrl(String networkType) {
        Integer index = indexByNetwork.get(networkType);
        // With three URLs and two failures on a network, index 2 picks the third URL; after four
        // failures, 4 % 3 = 1 picks the second.
        selected = urls.get(index == null ? 0 : index % urls.size());
        return selected;
    }

    public synchronized void markFailed(String networkType) {
        Integer index = indexByNetwork.get(networkType);
        indexByNetwork.put(networkType, index == null ? 1 : index + 1);
    }

    /**
     * Host of the URL last selected, or of the first URL before any selection.
     */
    public synchronized String getHost() {
        String url = selected != null ? selected : urls.get(0);
        return URI.create(url).getHost();
    }
}
