// Stand-in for the vendor health server's endpoints that answer with objects of their own (part of
// LocalServer):
// - delete_fitness_data: forgets the entries asked for (did, and each target's key and time) in the
//   user's "fitness_data" record ({key: [{key, time, did, values}]}, what get_fitness_data answers)
//   and among the reported data points; answers {"ret": true};
// - gen_fds_url / get_fds_url: for each item ({timeStamp, suffix}, key "suffix_timeStamp") of the
//   request's did, the file-storage object: a PUT/GET URL on this server (a PUT keeps the file, a GET
//   serves it), its name and its key (16 random bytes, base64, issued once per object and kept);
// - set_big_config keeps a setting value per (did, module, key) with the server's update time and
//   answers {ret, update_time}; get_big_setting answers the kept item when it is newer than the
//   request's update_time, else none.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

final class HealthEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private HealthEndpoints() {
    }

    static void install(LocalServer server) {
        server.handle("delete_fitness_data", (request, s) -> {
            JsonObject data = request.data().getAsJsonObject();
            String user = user(request);
            String did = data.get("did").getAsString();
            JsonElement held = s.record(user, "fitness_data");
            for (JsonElement target : data.getAsJsonArray("targets")) {
                String key = target.getAsJsonObject().get("key").getAsString();
                long time = target.getAsJsonObject().get("time").getAsLong();
                if (held != null && held.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> list : held.getAsJsonObject().entrySet()) {
                        remove(list.getValue().getAsJsonArray().iterator(), did, key, time, "time");
                    }
                }
                s.forgetReported(user, point -> matches(point, did, key, time, "timestamp"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("ret", true);
            return LocalServer.Reply.ok(result);
        });
        LocalServer.Handler fds = (request, s) -> {
            JsonObject data = request.data().getAsJsonObject();
            String did = data.get("did").getAsString();
            JsonObject result = new JsonObject();
            for (JsonElement item : data.getAsJsonArray("items")) {
                String key = item.getAsJsonObject().get("suffix").getAsString() + "_" + item.getAsJsonObject().get("timeStamp").getAsInt();
                String name = did + "/" + key;
                JsonElement objectKey = s.record("", "fds:" + name);
                if (objectKey == null) {
                    byte[] aes = new byte[16];
                    RANDOM.nextBytes(aes);
                    objectKey = new JsonPrimitive(Base64.getUrlEncoder().encodeToString(aes));
                    s.putRecord("", "fds:" + name, objectKey);
                }
                JsonObject value = new JsonObject();
                value.addProperty("method", "PUT");
                value.addProperty("url", s.url() + "/fds/" + name);
                value.addProperty("exipres_time", System.currentTimeMillis() / 1000 + 3600);
                value.addProperty("obj_name", name);
                value.add("obj_key", objectKey);
                result.add(key, value);
            }
            return LocalServer.Reply.ok(result);
        };
        server.handle("gen_fds_url", fds);
        server.handle("get_fds_url", fds);
        server.handle("set_big_config", (request, s) -> {
            JsonObject item = request.data().getAsJsonObject();
            long now = System.currentTimeMillis();
            item.addProperty("update_time", now);
            s.putRecord(user(request), "big_config:" + configKey(item), item);
            JsonObject result = new JsonObject();
            result.addProperty("ret", true);
            result.addProperty("update_time", now);
            return LocalServer.Reply.ok(result);
        });
        server.handle("get_big_setting", (request, s) -> {
            JsonObject asked = request.data().getAsJsonObject();
            JsonElement item = s.record(user(request), "big_config:" + configKey(asked));
            long since = asked.has("update_time") ? asked.get("update_time").getAsLong() : 0;
            boolean newer = item != null && item.getAsJsonObject().get("update_time").getAsLong() > since;
            return LocalServer.Reply.ok(newer ? item : null);
        });
    }

    private static String configKey(JsonObject item) {
        return item.get("did").getAsString() + "/" + item.get("module").getAsString() + "/" + item.get("key").getAsString();
    }

    private static void remove(Iterator<JsonElement> entries, String did, String key, long time, String timeField) {
        while (entries.hasNext()) {
            if (matches(entries.next().getAsJsonObject(), did, key, time, timeField)) entries.remove();
        }
    }

    private static boolean matches(JsonObject entry, String did, String key, long time, String timeField) {
        return entry.has("did") && did.equals(entry.get("did").getAsString())
                && key.equals(entry.get("key").getAsString()) && entry.get(timeField).getAsLong() == time;
    }

    private static String user(LocalServer.Request request) {
        String user = request.cookie("userId");
        return user != null ? user : "";
    }
}
