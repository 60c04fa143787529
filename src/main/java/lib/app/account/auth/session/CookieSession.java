/*
 * ServiceToken subtype that adds the name of the account it belongs to. create fills that name
 * plus the inherited user id, service token and security key in one call.
 */
package lib.app.account.auth.session;

import app.bridge.service.ServiceToken;

/**
 * A service token taken from the account for the web views' cookies, with the account it
 * belongs to.
 */
public class CookieSession extends ServiceToken {
    public String accountName;

    /**
     * Every value is copied as given, nulls included, with no checks.
     */
    public static CookieSession create(String accountName, String userId, String serviceToken, String securityKey) {
        CookieSession session = new CookieSession();
        session.accountName = accountName;
        session.userId = userId;
        session.serviceToken = serviceToken;
        session.securityKey = securityKey;
        return session;
    }
}
