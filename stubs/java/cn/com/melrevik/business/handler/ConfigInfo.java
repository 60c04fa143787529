/*
 * Stand-in for the merchant settings of the transit operator's business SDK (not available).
 */
package cn.com.melrevik.business.handler;

public class ConfigInfo {
    private final String merchantCode;

    public ConfigInfo(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getMerchantNo() {
        return merchantCode;
    }
}
