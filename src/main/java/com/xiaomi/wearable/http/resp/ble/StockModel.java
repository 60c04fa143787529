/*
 * JSON reply shapes of the stock server, mapped field by field. Only StockHost has logic: it turns
 * its stored host names into server URLs through WebUrlProvider.onServer. Quote items use boxed
 * numbers, so a value missing from the reply stays null instead of becoming zero.
 */
package com.xiaomi.wearable.http.resp.ble;

import java.util.List;

import app.config.server.WebUrlProvider;

/**
 * Replies of the stock server: its hosts, the guest token, search suggestions and quotes. The
 * fields mirror the JSON keys.
 */
public class StockModel {

    /**
     * hqlist is the quote host, oauth the host that issues guest tokens.
     */
    public static class StockHost {
        public String hqlist;
        public String oauth;

        public String getHost() {
            return withScheme(hqlist);
        }

        public String getOauthHost() {
            return withScheme(oauth);
        }

        private static String withScheme(String host) {
            return WebUrlProvider.onServer(host.startsWith("http") ? host : "https://" + host);
        }
    }

    public static class StockToken {
        public String access_token;
    }

    public static class StockSuggestResult {
        public List<Item> items;

        public static class Item {
            public String symbol;
            public String market;
            public String nameCN;
        }
    }

    public static class StockInfo {
        public List<Item> items;

        /**
         * One quote; numbers may be missing (null). timestamp is in milliseconds.
         */
        public static class Item {
            public String symbol;
            public String market;
            public String nameCN;
            public Float latestPrice;
            public Float preClose;
            public Float halted;
            public Integer delay;
            public Long timestamp;
        }
    }
}
