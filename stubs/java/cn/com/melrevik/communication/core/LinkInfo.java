/*
 * Stand-in for the link settings of the transit operator's business SDK (not available): where
 * the operator's TSM platform is reached (a URL; the local server in tests) and the merchant the
 * app's user belongs to there.
 */
package cn.com.melrevik.communication.core;

public class LinkInfo {
    private final String serverUrl;
    private final String merchantCode;

    public LinkInfo(String serverUrl, String merchantCode) {
        this.serverUrl = serverUrl;
        this.merchantCode = merchantCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
