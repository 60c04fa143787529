// Stand-in for the vendor's region server endpoints (part of LocalServer): the signed-in user's
// region, the record "user_region" ({country, region}). A country's region is its code in lower case.
// - user_region: what the user's record holds; for a user without one, an empty region and, as the
//   advice, the country of the request's "locale" cookie and its region;
// - set_user_region: keeps the request's country ({"country":...}) and its region as the user's
//   record and answers the region ({"region":...});
// - get_country_min_age: the age from which the request's country lets a user keep an account of
//   their own ({"access_age":...}): its age of digital consent (the EU states' own ages, 14 in China
//   and Korea), 13 elsewhere.
package localserver;

import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * install registers three handlers that key the user's record by the "userId" cookie, or by ""
 * when it is absent, so requests without it share one record. minAge lower-cases a two-letter code
 * and checks it by substring against the lists, 16 first; any other length gives 13.
 */
final class RegionEndpoints {
    private static final String AGE_16 = "de nl ie lu hu sk pl ro hr";
    private static final String AGE_15 = "fr cz gr si";
    private static final String AGE_14 = "at it es bg cy lt cn kr";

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
        server.handle("get_country_min_age", (request, s) -> {
            JsonObject result = new JsonObject();
            result.addProperty("access_age", minAge(request.data().getAsJsonObject().get("country").getAsString()));
            return LocalServer.Reply.ok(result);
        });
    }

    private static int minAge(String country) {
        String code = country.toLowerCase(Locale.ROOT);
        if (code.length() != 2) return 13;
        return AGE_16.contains(code) ? 16 : AGE_15.contains(code) ? 15 : AGE_14.contains(code) ? 14 : 13;
    }

    private static String user(LocalServer.Request request) {
        String user = request.cookie("userId");
        return user != null ? user : "";
    }
}
