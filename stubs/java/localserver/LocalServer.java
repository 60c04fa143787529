// Stand-in for the vendor's HTTP servers (health, watch, app store, account, region, download and
// update hosts): one small HTTP server on localhost that keeps what the app posts and answers its
// queries from what it holds, in the app's reply envelope {"code":0,"message":"ok","result":...}
// (com.xiaomi.miot.core.api.model.CommonResult). The app reaches it through its own server setting,
// WebUrlProvider's server URL (field sServerUrl or system property "wearable.server", e.g.
// http://127.0.0.1:8780): every vendor host's request then goes here with its path kept.
//
// What it does with a request, by the last segment of its path:
// - a handler added with handle(name, handler) answers it (other parts add their endpoints so); a
//   name ending in "/" takes the paths in that folder;
// - set_X / update_X / upload_X / report_X / save_X / submit_X: keeps the request's data (the JSON
//   of its "data" parameter, else its JSON body) as the signed-in user's X (user: the "userId"
//   cookie) and answers result true; update_X merges an object's fields into what X holds;
// - get_X / query_X / list_X / fetch_X: answers what the user's X holds as result (none when nothing);
// - delete_X / remove_X: forgets the user's X, answers result {"ret": true} / true (as the app's
//   delete and remove calls read them);
// - the device endpoints of DeviceEndpoints (bind key, bind, unbind, device list, product catalogue);
// - the health endpoints of HealthEndpoints (fitness entries deleted, file-storage URLs, big
//   settings), the user's region and country's minimum age (RegionEndpoints) and the stock host of StockEndpoints;
// - /melrevik/business: the transit operator's TSM platform (OperatorPlatform);
// - the wallet's TSM server (WalletEndpoints: card products, orders, scripts, door cards);
// - report_data / report_data_log also keep each reported data point ({key, value, timestamp} of
//   "datas") in the user's list, which get_statistics answers from: the points of its "key" with
//   start_time <= timestamp <= end_time, newest first, at most "limit" (0: all); tag "times" gives
//   each point, "days"/"weeks"/"months" one value per UTC day/week (from Monday)/month, the sum of
//   its numeric values (else its newest value), timed at the bucket start; get_last_sync_time
//   answers, for its "did", each key's newest point (time, and its zone in quarter hours);
// - any other path: a POST/PUT keeps its body as that path's content; a GET answers the content
//   kept for the path as it is (files, pages, plain JSON), or 404.
// Start: new LocalServer().start(port) (0 picks a free port; url() tells it), or from a shell in the
// project's folder `java -cp target/classes:$(cat target/cp.txt) localserver.LocalServer 8780`, which
// serves the product catalogue the app ships (catalogue(SHIPPED_CATALOGUE)).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LocalServer {
    /** The product catalogue the app ships (its stand-ins' products), which main() serves; run from the project's folder. */
    public static final String SHIPPED_CATALOGUE = "src/main/assets/config/product_en.json";

    /** One request as the server saw it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String name;
        public final Map<String, List<String>> headers;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String method, String path, Map<String, List<String>> headers, Map<String, String> params, byte[] body) {
            this.method = method;
            this.path = path;
            this.name = path.substring(path.lastIndexOf('/') + 1);
            this.headers = headers;
            this.params = params;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** A cookie the request carries, or null. */
        public String cookie(String name) {
            String all = header("Cookie");
            if (all == null) return null;
            for (String part : all.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                    return part.substring(eq + 1).trim();
                }
            }
            return null;
        }

        /** The request's data: the JSON of its "data" parameter, else its body as JSON; null when neither is JSON. */
        public JsonElement data() {
            String text = params.containsKey("data") ? params.get("data") : new String(body, StandardCharsets.UTF_8);
            try {
                JsonElement json = JsonParser.parseString(text);
                return json.isJsonNull() ? null : json;
            } catch (RuntimeException notJson) {
                return null;
            }
        }
    }

    /** An answer: HTTP status, content type and body. */
    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        /** The app's envelope with code 0 and the result (none when null). */
        public static Reply ok(JsonElement result) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", 0);
            envelope.addProperty("message", "ok");
            if (result != null) envelope.add("result", result);
            return json(200, envelope);
        }

        public static Reply error(int status, int code, String message) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", code);
            envelope.addProperty("message", message);
            return json(status, envelope);
        }

        public static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Handler {
        Reply handle(Request request, LocalServer server) throws IOException;
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> records = new ConcurrentHashMap<>();
    private final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, List<JsonObject>> reported = new ConcurrentHashMap<>();
    private HttpServer http;
    private final WalletEndpoints wallet = WalletEndpoints.install(this);

    public LocalServer() {
        DeviceEndpoints.install(this);
        OperatorPlatform.install(this);
        HealthEndpoints.install(this);
        RegionEndpoints.install(this);
        StockEndpoints.install(this);
        handle("get_statistics", (request, server) -> statistics(request));
        handle("get_last_sync_time", (request, server) -> lastSyncTimes(request));
    }

    /** Answers requests whose path ends in name (a last segment, or a whole path) with handler. */
    public LocalServer handle(String name, Handler handler) {
        handlers.put(name, handler);
        return this;
    }

    /** The wallet's TSM server endpoints (WalletEndpoints) of this server. */
    public WalletEndpoints wallet() {
        return wallet;
    }

    /** What user's X holds (kept by set_X and the like). */
    public JsonElement record(String user, String name) {
        return records.get(user + ":" + name);
    }

    public void putRecord(String user, String name, JsonElement value) {
        records.put(user + ":" + name, value);
    }

    /** Forgets the user's reported data points that match. */
    void forgetReported(String user, java.util.function.Predicate<JsonObject> match) {
        List<JsonObject> points = reported.get(user);
        if (points != null) points.removeIf(match);
    }

    /** Keeps content served as it is for GET path (what a POST/PUT to path does). */
    public void put(String path, String contentType, byte[] content) {
        contents.put(path, content);
        contents.put(path + "#type", contentType.getBytes(StandardCharsets.UTF_8));
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request whose path ends in name, or null. */
    public Request lastRequest(String name) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.endsWith(name)) return requests.get(i);
            }
        }
        return null;
    }

    public LocalServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    /** http://127.0.0.1:PORT, the value for the app's server setting. */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = read(exchange);
            requests.add(request);
            reply = answer(request);
        } catch (RuntimeException | IOException e) {
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private static Request read(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
            body = buffer.toByteArray();
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders(), params, body);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Reply answer(Request request) throws IOException {
        Handler handler = handlers.get(request.path);
        if (handler == null) handler = handlers.get(request.name);
        String folder = request.path.substring(0, request.path.lastIndexOf('/') + 1);
        if (handler == null && folder.length() > 1) handler = handlers.get(folder);
        if (handler != null) return handler.handle(request, this);

        int sep = request.name.indexOf('_');
        String verb = sep > 0 ? request.name.substring(0, sep) : "";
        String noun = sep > 0 ? request.name.substring(sep + 1) : request.name;
        String user = request.cookie("userId");
        String key = (user != null ? user : "") + ":" + noun;
        switch (verb) {
            case "set":
            case "update":
            case "upload":
            case "report":
            case "save":
            case "submit":
                JsonElement data = request.data();
                if (data == null) return Reply.error(400, 400, "no data");
                JsonElement held = records.get(key);
                if ("update".equals(verb) && data.isJsonObject() && held != null && held.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> field : data.getAsJsonObject().entrySet()) {
                        held.getAsJsonObject().add(field.getKey(), field.getValue());
                    }
                    data = held;
                }
                records.put(key, data);
                if ("report".equals(verb) && data.isJsonObject() && data.getAsJsonObject().has("datas")) {
                    List<JsonObject> points = reported.computeIfAbsent(user != null ? user : "", u -> Collections.synchronizedList(new ArrayList<>()));
                    JsonElement did = data.getAsJsonObject().get("did");
                    for (JsonElement point : data.getAsJsonObject().getAsJsonArray("datas")) {
                        if (did != null) point.getAsJsonObject().add("did", did);
                        points.add(point.getAsJsonObject());
                    }
                }
                return Reply.ok(new com.google.gson.JsonPrimitive(true));
            case "get":
            case "query":
            case "list":
            case "fetch":
                return Reply.ok(records.get(key));
            case "delete":
                records.remove(key);
                JsonObject deleted = new JsonObject();
                deleted.addProperty("ret", true);
                return Reply.ok(deleted);
            case "remove":
                records.remove(key);
                return Reply.ok(new com.google.gson.JsonPrimitive(true));
            default:
                break;
        }
        if ("POST".equals(request.method) || "PUT".equals(request.method)) {
            String type = request.header("Content-Type");
            put(request.path, type != null ? type : "application/octet-stream", request.body);
            return Reply.ok(null);
        }
        byte[] content = contents.get(request.path);
        if (content == null) return Reply.error(404, 404, "not found: " + request.path);
        return new Reply(200, new String(contents.get(request.path + "#type"), StandardCharsets.UTF_8), content);
    }

    private Reply statistics(Request request) {
        JsonElement data = request.data();
        if (data == null || !data.isJsonObject()) return Reply.error(400, 400, "no data");
        JsonObject query = data.getAsJsonObject();
        String key = query.get("key").getAsString();
        String tag = query.has("tag") ? query.get("tag").getAsString() : "times";
        int limit = query.has("limit") ? query.get("limit").getAsInt() : 0;
        long start = query.has("start_time") ? query.get("start_time").getAsLong() : 0;
        long end = query.has("end_time") ? query.get("end_time").getAsLong() : Long.MAX_VALUE;
        String user = request.cookie("userId");
        List<JsonObject> points = new ArrayList<>(reported.getOrDefault(user != null ? user : "", Collections.emptyList()));
        points.sort((a, b) -> Long.compare(b.get("timestamp").getAsLong(), a.get("timestamp").getAsLong()));
        Map<Long, JsonObject> buckets = new LinkedHashMap<>();
        for (JsonObject point : points) {
            long time = point.get("timestamp").getAsLong();
            if (!key.equals(point.get("key").getAsString()) || time < start || time > end) continue;
            long bucket = "times".equals(tag) ? time : bucketStart(tag, time);
            JsonObject value = buckets.get(bucket);
            if (value == null) {
                if (limit > 0 && buckets.size() == limit) break;
                value = new JsonObject();
                value.addProperty("key", key);
                value.addProperty("value", point.get("value").getAsString());
                value.addProperty("time", bucket);
                buckets.put(bucket, value);
            } else {
                try {
                    double sum = Double.parseDouble(value.get("value").getAsString()) + Double.parseDouble(point.get("value").getAsString());
                    value.addProperty("value", sum == Math.rint(sum) ? String.valueOf((long) sum) : String.valueOf(sum));
                } catch (NumberFormatException notNumeric) {
                    // the newest value of the bucket stays
                }
            }
        }
        com.google.gson.JsonArray result = new com.google.gson.JsonArray();
        for (JsonObject value : buckets.values()) result.add(value);
        return Reply.ok(result);
    }

    /**
     * The newest timestamp reported for each key of the asked device ("did"), with the time zone of
     * that point in quarter hours, as {"last_sync_times":[{key, time, tz}]}.
     */
    private Reply lastSyncTimes(Request request) {
        JsonElement data = request.data();
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("did")) return Reply.error(400, 400, "no did");
        String did = data.getAsJsonObject().get("did").getAsString();
        String user = request.cookie("userId");
        Map<String, JsonObject> newest = new LinkedHashMap<>();
        for (JsonObject point : new ArrayList<>(reported.getOrDefault(user != null ? user : "", Collections.emptyList()))) {
            if (!point.has("did") || !did.equals(point.get("did").getAsString())) continue;
            String key = point.get("key").getAsString();
            long time = point.get("timestamp").getAsLong();
            if (newest.containsKey(key) && newest.get(key).get("time").getAsLong() >= time) continue;
            JsonObject last = new JsonObject();
            last.addProperty("key", key);
            last.addProperty("time", time);
            java.time.ZoneId zone = point.has("zone_name") ? java.time.ZoneId.of(point.get("zone_name").getAsString()) : java.time.ZoneOffset.UTC;
            last.addProperty("tz", zone.getRules().getOffset(java.time.Instant.ofEpochSecond(time)).getTotalSeconds() / 900);
            newest.put(key, last);
        }
        com.google.gson.JsonArray times = new com.google.gson.JsonArray();
        for (JsonObject last : newest.values()) times.add(last);
        JsonObject result = new JsonObject();
        result.add("last_sync_times", times);
        return Reply.ok(result);
    }

    private static long bucketStart(String tag, long seconds) {
        java.time.LocalDate day = java.time.Instant.ofEpochSecond(seconds).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        if ("weeks".equals(tag)) day = day.with(java.time.DayOfWeek.MONDAY);
        if ("months".equals(tag)) day = day.withDayOfMonth(1);
        return day.atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
    }

    /** Serves the products of a catalogue file in the app's form ({"result":{"list":[...]}}) as the record "products". */
    public LocalServer catalogue(String file) throws IOException {
        JsonObject catalogue = JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        putRecord("", "products", catalogue.getAsJsonObject("result").get("list"));
        return this;
    }

    public static void main(String[] args) throws Exception {
        LocalServer server = new LocalServer().catalogue(SHIPPED_CATALOGUE).start(args.length > 0 ? Integer.parseInt(args[0]) : 8780);
        System.out.println("local server at " + server.url() + " (start the app with -Dwearable.server=" + server.url() + ")");
        Thread.currentThread().join();
    }
}
