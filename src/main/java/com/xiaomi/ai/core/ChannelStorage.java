/*
 * Lists the owner-side hooks a Channel calls. The key-value methods back token storage such as
 * access_token, refresh_token and expire_at. getTokenFromCallback supplies tokens, and the on*
 * methods report events outward.
 */
package com.xiaomi.ai.core;

import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.track.TrackData;

/**
 * What a Channel needs from its owner: key-value storage for tokens and modes, tokens from the
 * app when the token comes by callback, and the reports of errors, token events and track data.
 */
public abstract class ChannelStorage {

    public abstract String readKeyValue(Channel channel, String key);

    public abstract void saveKeyValue(Channel channel, String key, String value);

    public abstract void removeKeyValue(Channel channel, String key);

    /**
     * Token providers pass true when fetching a token, and getAuthHeader's force flag when
     * building a header.
     */
    public abstract String getTokenFromCallback(Channel channel, boolean force);

    public abstract void onAccessTokenExpired(Channel channel);

    public abstract void onAccessTokenRefreshed(Channel channel);

    public abstract void onError(Channel channel, AivsError error);

    public abstract void onTrackDataCreated(Channel channel, TrackData trackData);
}
