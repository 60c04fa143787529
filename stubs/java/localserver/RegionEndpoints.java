// Stand-in for the vendor's region server endpoints (part of LocalServer): the signed-in user's
// region, the record "user_region" ({country, region}). A country's region is its code in lower case.
// - user_region: what the user's record holds; for a user without one, an empty region and, as the
//   advice, the country of the request's "locale" cookie and its region;
// - set_user_region: keeps the request's country ({"country":...}) and its region as the user's
//   record and answers the region ({"region":...}).
package localserver;

import com.google.gson.JsonObject;

import java.util.Locale;

final class RegionEndpoints {

    private RegionEndpoints() {
    }

    static void install(LocalServer server) {
        server.handle("user_region", (request, s) -> {
            JsonObject held = (JsonObject) s.record(user(request), "user_region");
            if (held != null) {
                return LocalServer.Reply.ok(held);
            }
            String country = request.cookie("locale");
            JsonObject advice = new JsonObject();
            advice.addProperty("region", "");
            if (country != null && !country.isEmpty()) {
                advice.addProperty("advise_country", country);
                advice.addProperty("advise_region", country.toLowerCase(Locale.ROOT));
            }
            return LocalServer.Reply.ok(advice);
        });
        server.handle("set_user_region", (request, s) -> {
            String country = request.data().getAsJsonObject().get("country").getAsString();
            JsonObject region = new JsonObject();
            region.addProperty("country", country);
            region.addProperty("region", country.toLowerCase(Locale.ROOT));
            s.putRecord(user(request), "user_region", region);
            JsonObject result = new JsonObject();
            result.add("region", region.get("region"));
            return LocalServer.Reply.ok(result);
        });
    }

    private static String user(LocalServer.Request request) {
        String user = request.cookie("userId");
        return user != null ? user : "";
    }
}
