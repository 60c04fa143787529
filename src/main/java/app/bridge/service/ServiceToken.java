/*
 * Mutable holder for a service token with its user id, security key, cookie domain and last update
 * time.
 */
package app.bridge.service;

/**
 * Pojo class representing a service token.
 */
public class ServiceToken {


    public String userId;
    public String securityKey;
    public String serviceToken;
    public long updatedAt;
    public String domain;

    public static ServiceToken create(String userId, String securityKey, String serviceToken,
                                      String domain) {
        // create leaves updatedAt at 0 until HealthApiCaller.onClockSkew sets it.
        ServiceToken token = new ServiceToken();
        token.userId = userId;
        token.securityKey = securityKey;
        token.serviceToken = serviceToken;
        token.domain = domain;
        return token;
    }
}
