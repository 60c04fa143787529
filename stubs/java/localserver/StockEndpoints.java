// Stand-in for the stock market host that the app's stock page calls (part of LocalServer): the
// instruments it knows are the record "stocks" of no user (server.putRecord("", "stocks", list), or
// POST set_stocks without a user), each {symbol, market, nameCN, latestPrice, preClose, halted,
// delay}.
// - GET /: the quote and token hosts ({ret: 0, items: [{hqlist, oauth}]}), this server;
// - POST /api/v4/auth/guest: a new guest token ({is_succ, data: {access_token}});
// - GET /suggest/v4/KEYWORD (Authorization "Bearer TOKEN"): the instruments whose symbol or name holds
//   the keyword, any case ({items: [{symbol, market, nameCN}]});
// - POST /stock_info/brief/all ({symbols}, same token): the quotes of those symbols, timed now
//   ({items: [...]}). A token not issued here is refused with HTTP 401.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;
import java.util.UUID;

/**
 * install registers four handlers that share the server's record store. The guest handler stores
 * each new token for no user under "stock_token:" plus the token, and authorized looks that key up
 * from the Bearer header. Search and quotes read the list through stocks, which gives an empty
 * array when the record is missing or is not an array. Quotes are deep copies, so adding the
 * timestamp leaves the record unchanged.
 */
final class StockEndpoints {

    private StockEndpoints() {
    }

    static void install(LocalServer server) {
        server.handle("/", (request, s) -> {
            JsonObject host = new JsonObject();
            host.addProperty("hqlist", s.url());
            host.addProperty("oauth", s.url());
            JsonArray items = new JsonArray();
            items.add(host);
            JsonObject reply = new JsonObject();
            reply.addProperty("ret", 0);
            reply.add("items", items);
            return LocalServer.Reply.json(200, reply);
        });
        server.handle("/api/v4/auth/guest", (request, s) -> {
            String token = UUID.randomUUID().toString();
            s.putRecord("", "stock_token:" + token, new JsonPrimitive(true));
            JsonObject data = new JsonObject();
            data.addProperty("access_token", token);
            JsonObject reply = new JsonObject();
            reply.addProperty("is_succ", true);
            reply.add("data", data);
            return LocalServer.Reply.json(200, reply);
        });
        server.handle("/suggest/v4/", (request, s) -> {
            if (!authorized(request, s)) return LocalServer.Reply.error(401, 401, "unauthorized");
            String keyword = request.name.toLowerCase(Locale.ROOT);
            JsonArray items = new JsonArray();
            for (JsonElement stock : stocks(s)) {
                JsonObject known = stock.getAsJsonObject();
                if (!text(known, "symbol").contains(keyword) && !text(known, "nameCN").contains(keyword)) continue;
                JsonObject item = new JsonObject();
                for (String field : new String[]{"symbol", "market", "nameCN"}) {
                    if (known.has(field)) item.add(field, known.get(field));
                }
                items.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            return LocalServer.Reply.json(200, reply);
        });
        server.handle("/stock_info/brief/all", (request, s) -> {
            if (!authorized(request, s)) return LocalServer.Reply.error(401, 401, "unauthorized");
            JsonArray symbols = request.data().getAsJsonObject().getAsJsonArray("symbols");
            JsonArray items = new JsonArray();
            for (JsonElement stock : stocks(s)) {
                if (!symbols.contains(stock.getAsJsonObject().get("symbol"))) continue;
                JsonObject quote = stock.getAsJsonObject().deepCopy();
                quote.addProperty("timestamp", System.currentTimeMillis());
                items.add(quote);
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            return LocalServer.Reply.json(200, reply);
        });
    }

    private static JsonArray stocks(LocalServer server) {
        JsonElement stocks = server.record("", "stocks");
        return stocks != null && stocks.isJsonArray() ? stocks.getAsJsonArray() : new JsonArray();
    }

    private static String text(JsonObject stock, String field) {
        return stock.has(field) ? stock.get(field).getAsString().toLowerCase(Locale.ROOT) : "";
    }

    private static boolean authorized(LocalServer.Request request, LocalServer server) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Bearer ")
                && server.record("", "stock_token:" + authorization.substring("Bearer ".length())) != null;
    }
}
