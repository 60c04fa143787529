/*
 * Tests Channel's start, its auth provider, and the JSON mapping of Settings. Owner implements
 * ChannelStorage with in-memory collections and a scripted token list. It counts tokens handed
 * out, expiries and errors, so each test can see what the channel asked of it. channel() builds a
 * Channel pointed at a host:port with a connection timeout of 3. The two start tests run it
 * against a LocalServer and check both the owner's records and the requests the server logged.
 */
package com.xiaomi.ai.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ai.api.Settings;
import com.xiaomi.ai.api.common.APIUtils;
import com.xiaomi.ai.error.AivsError;
import com.xiaomi.ai.track.TrackData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The voice channel: authorization, connection retries and the JSON its events go out as. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    /** The channel owner: keeps key values in a map and hands out the tokens it is given. */
    static class Owner extends ChannelStorage {
        /**
         * Key values the channel saves and reads back, such as access_token and expire_at.
         */
        final Map<String, String> values = new HashMap<>();
        /**
         * Tokens handed out in list order, at most one per getTokenFromCallback call.
         */
        final List<String> tokens = new ArrayList<>();
        final List<AivsError> errors = new ArrayList<>();
        /**
         * Index of the next token to hand out; it grows only when a token is returned, so it
         * counts tokens given, not calls made.
         */
        int tokenCalls;
        /**
         * Number of times the channel reported its token expired.
         */
        int expired;

        @Override public String readKeyValue(Channel channel, String key) { return values.get(key); }
        @Override public void saveKeyValue(Channel channel, String key, String value) { values.put(key, value); }
        @Override public void removeKeyValue(Channel channel, String key) { values.remove(key); }
        @Override public String getTokenFromCallback(Channel channel, boolean force) {
            // Once the list is used up the owner answers null, which is how the tests model a
            // token source with nothing to give. The force flag is ignored.
            return tokenCalls < tokens.size() ? tokens.get(tokenCalls++) : null;
        }
        @Override public void onAccessTokenExpired(Channel channel) { expired++; }
        @Override public void onAccessTokenRefreshed(Channel channel) { }
        @Override public void onError(Channel channel, AivsError error) { errors.add(error); }
        @Override public void onTrackDataCreated(Channel channel, TrackData trackData) { }
    }

    private static Channel channel(String server, Owner owner) {
        AivsConfig config = new AivsConfig().putString("aivs.server", server).putInt("connection.timeout", 3);
        return new Channel(config, new Settings.ClientInfo().setDeviceId("phone-1"), 1, owner);
    }

    @Test
    public void withoutATokenNothingIsConnectedAndTheOwnerHearsWhy() throws Exception {
        LocalServer server = new LocalServer().start(0);
        try {
            Owner owner = new Owner();
            // With no tokens the owner answers null, and start returns false.
            assertFalse(channel(server.url().replace("http://", ""), owner).start());
            assertEquals(1, owner.errors.size());
            // The single reported error carries the exact code asserted here.
            assertEquals(40110018, owner.errors.get(0).getErrorCode());
            // No request reached the ws path, so the channel gave up before connecting.
            assertNull(server.lastRequest("ws"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRejectedTokenIsRefreshedAndDroppedWhenTheNewOneIsRejectedToo() throws Exception {
        LocalServer server = new LocalServer().start(0);
        // Every request to ws is refused with a 401.
        server.handle("ws", (request, s) -> LocalServer.Reply.error(401, 401, "unauthorized"));
        try {
            Owner owner = new Owner();
            owner.tokens.add("t1");
            owner.tokens.add("t2");
            owner.tokens.add("t3");
            assertFalse(channel(server.url().replace("http://", ""), owner).start());

            List<String> sent = new ArrayList<>();
            for (LocalServer.Request request : server.requests()) {
                // Collects each logged request's Authorization header in arrival order.
                sent.add(request.header("Authorization"));
            }
            // three attempts at most, each after a 401 with a fresh token
            assertEquals(List.of("Bearer t1", "Bearer t2", "Bearer t3"), sent);
            // The rejected token is not left cached under access_token.
            assertNull(owner.values.get("access_token"));
            // One error for the whole failed start, not one per attempt.
            assertEquals(1, owner.errors.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aCachedTokenIsUsedUntilFiveMinutesBeforeItExpires() {
        Owner owner = new Owner();
        owner.tokens.add("t1");
        owner.tokens.add("t2");
        // This test uses only the auth provider, never start.
        Channel channel = channel("127.0.0.1:9", owner);

        // The first call fetches t1 and caches it. The second is served from the cache, which is
        // why tokenCalls stays at 1.
        assertEquals("Bearer t1", channel.getAuthProvider().getAuthHeader(false, false));
        assertEquals("Bearer t1", channel.getAuthProvider().getAuthHeader(false, false));
        assertEquals(1, owner.tokenCalls);

        // An expiry 200 s ahead falls inside the five-minute (300 s) margin. The next call
        // therefore treats t1 as expired, counts one expiry, and fetches t2.
        owner.values.put("expire_at", String.valueOf(System.currentTimeMillis() / 1000 + 200));
        assertEquals("Bearer t2", channel.getAuthProvider().getAuthHeader(false, false));
        assertEquals(1, owner.expired);
    }

    @Test
    public void optionalFieldsGoOutAsTheirValuesAndComeBack() throws Exception {
        Settings.GlobalConfig config = new Settings.GlobalConfig()
                .setClientInfo(new Settings.ClientInfo().setDeviceId("phone-1").setLatitude(39.9));
        // Serialising writes present optional values as plain fields under snake_case names such
        // as device_id and latitude.
        String json = APIUtils.toJsonString(config);
        assertTrue(json, json.contains("\"device_id\":\"phone-1\""));
        assertTrue(json, json.contains("\"latitude\":39.9"));

        // Reading back wraps the values in optionals again; a field never set, such as the time
        // zone, comes back absent.
        Settings.GlobalConfig back = APIUtils.getObjectMapper().readValue(json, Settings.GlobalConfig.class);
        assertEquals("phone-1", back.getClientInfo().get().getDeviceId().get());
        assertFalse(back.getClientInfo().get().getTimeZone().isPresent());
    }
}
