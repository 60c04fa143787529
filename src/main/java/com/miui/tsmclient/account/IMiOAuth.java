/*
 * getAccessToken returns a Future whose Bundle carries the token for one auth service id;
 * invalidateAccessToken takes that same id with the token to drop.
 */
package com.miui.tsmclient.account;

import android.os.Bundle;

import java.util.concurrent.Future;

/**
 * Gives the TSM client the account's access token ("accessToken", "userId" in the bundle).
 */
public interface IMiOAuth {
    Future<Bundle> getAccessToken(String authServiceId);

    void invalidateAccessToken(String authServiceId, String accessToken);
}
