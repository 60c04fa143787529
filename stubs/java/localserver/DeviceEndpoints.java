// Stand-in for the vendor server's device endpoints (part of LocalServer): the account's bound
// devices and the product catalogue.
// - get_raw_string: the product catalogue ({"code":0,"result":{"list":[...]}}) held as the record
//   "products" of no user (server.putRecord("", "products", list), or a catalogue file's list with
//   server.catalogue(file), as main() serves the app's own);
// - get_bind_key: issues a new one-time bind key to the signed-in user;
// - bind_device2: with the key issued to the user, adds the device (did, model, mac, token and
//   extra values of the request, product id and name of its model in the catalogue) to the user's
//   device list, the record "devices" ({"list":[...]}) that get_devices answers; ret 1 when bound,
//   0 when the key is not the one issued or the model is not in the catalogue;
// - check_norme_zo_bind: whether a device with the request's mac_address is in the user's list;
//   keeps the request's model for that mac (the band's bind request names none);
// - sign_norme_zo: the vendor's signature of a band's salt for its bind (server_sign: Base64 of the
//   HMAC-SHA256 with the vendor's key of the band's MAC, Base64 in "mac", and the salt's SHA-256,
//   Base64 in "random"), when "publicKeyHashString" names that key (the hex of its SHA-256's first
//   8 bytes, the hash the stand-in band sends); an error otherwise;
// - bind_norme_zo: adds the band (its "did", mac_address and auth_key) to the user's device list
//   as the catalogue's product of the model check_norme_zo_bind kept for its mac, bind_code 1; 0
//   without such a product;
// - apply_device_s_n (a watch's login): the device id of the request's mac, issued ("blt.1." and 12
//   digits) the first time; bind_device: true when the request's did was issued here and its
//   "smac" prop is the bind key issued to the user, which it uses up;
// - unbind_device_by_key: takes the device of the request's "did" out of the user's list, ret 1
//   when it was there, 0 otherwise.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * DeviceEndpoints holds only static helpers and the handlers that install registers; all lasting
 * state sits in the server's records, so handlers pass data to each other only through them.
 */
final class DeviceEndpoints {
    /**
     * One generator serves every handler, for bind keys and for issued device ids.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The vendor's signing key, the one the stand-in band (standin.band.StandInBandDevice) trusts. */
    private static final byte[] VENDOR_KEY = "standin-vendor-sign-key".getBytes(StandardCharsets.US_ASCII);

    private DeviceEndpoints() {
    }

    /**
     * Registers every endpoint by name; each handler gets the request and the server as s. Several
     * endpoints depend on records another one left: bind_device2 and bind_device need a key from
     * get_bind_key, bind_norme_zo needs the model from check_norme_zo_bind, and bind_device needs
     * a did from apply_device_s_n.
     */
    static void install(LocalServer server) {
        server.handle("get_raw_string", (request, s) -> {
            // The catalogue is kept under the user "", so every account reads the same list.
            JsonElement products = s.record("", "products");
            JsonObject result = new JsonObject();
            // With no catalogue stored, the list comes back empty and the reply is still ok.
            result.add("list", products != null ? products : new JsonArray());
            return LocalServer.Reply.ok(result);
        });
        server.handle("get_bind_key", (request, s) -> {
            // Each of the 16 draws is 0 to 15 and gives one lowercase hex digit, so a key is
            // always 16 characters long.
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                key.append(Integer.toHexString(RANDOM.nextInt(16)));
            }
            // A new key replaces any earlier one, so only the latest key issued to a user can
            // bind.
            s.putRecord(user(request), "bind_key", new JsonPrimitive(key.toString()));
            JsonObject result = new JsonObject();
            result.addProperty("ret", 1);
            result.addProperty("bindkey", key.toString());
            return LocalServer.Reply.ok(result);
        });
        server.handle("bind_device2", (request, s) -> {
            String user = user(request);
            JsonObject data = request.data().getAsJsonObject();
            JsonElement issued = s.record(user, "bind_key");
            // The product is looked up before the check, so a model missing from the catalogue
            // fails the bind in the same way a wrong key does.
            JsonObject product = product(s, string(data, "model"));
            JsonObject result = new JsonObject();
            // A key never issued, or one already cleared to JSON null by a bind, fails here; the
            // comparison is exact, so case matters.
            if (issued == null || issued.isJsonNull() || !issued.getAsString().equals(string(data, "bind_key")) || product == null) {
                result.addProperty("ret", 0);
                result.addProperty("success", false);
                return LocalServer.Reply.ok(result);
            }
            // The key is cleared before the device is stored, which makes it one-time: a second
            // bind_device2 with the same key gets ret 0.
            s.putRecord(user, "bind_key", JsonNull.INSTANCE);
            JsonObject device = new JsonObject();
            device.addProperty("did", string(data, "did"));
            device.addProperty("name", string(product, "pd_name"));
            device.addProperty("mac", string(data, "mac"));
            device.addProperty("model", string(data, "model"));
            // pd_id keeps whatever JSON type the catalogue entry holds; an entry without pd_id
            // stores JSON null.
            device.add("pd_id", product.get("pd_id"));
            device.addProperty("token", string(data, "token"));
            // The request's own extra_values object is reused, not copied; its mac_address is then
            // set from the top-level mac, over any value the client sent.
            JsonObject extra = data.has("extra_values") && data.get("extra_values").isJsonObject()
                    ? data.getAsJsonObject("extra_values") : new JsonObject();
            extra.addProperty("mac_address", string(data, "mac"));
            device.add("extra_values", extra);
            // Replaces any earlier entry with the same did instead of adding a duplicate.
            addDevice(s, user, device);
            result.addProperty("ret", 1);
            result.addProperty("success", true);
            return LocalServer.Reply.ok(result);
        });
        server.handle("sign_norme_zo", (request, s) -> {
            JsonObject data = request.data().getAsJsonObject();
            try {
                // The key's id is the SHA-256 of the vendor key, cut to its first 8 bytes.
                byte[] keyHash = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(VENDOR_KEY), 8);
                StringBuilder hex = new StringBuilder();
                for (byte b : keyHash) {
                    // Two lowercase hex digits per byte, so 8 bytes give 16 characters; for
                    // example the byte 0x0a gives "0a". The request must match exactly, so
                    // uppercase hex fails.
                    hex.append(String.format("%02x", b & 0xff));
                }
                // A request without publicKeyHashString reads as "" and fails here as well.
                if (!hex.toString().equals(string(data, "publicKeyHashString"))) {
                    return LocalServer.Reply.error(200, 400, "unknown key");
                }
                Mac hmac = Mac.getInstance("HmacSHA256");
                hmac.init(new SecretKeySpec(VENDOR_KEY, "HmacSHA256"));
                // Both mac and random arrive as Base64 and are decoded to raw bytes; malformed
                // Base64 throws IllegalArgumentException, which the catch below answers.
                hmac.update(Base64.getDecoder().decode(string(data, "mac")));
                JsonObject result = new JsonObject();
                // The HMAC covers the mac bytes followed by the random bytes, in that order;
                // swapping them gives a different signature.
                result.addProperty("server_sign", Base64.getEncoder().encodeToString(
                        hmac.doFinal(Base64.getDecoder().decode(string(data, "random")))));
                return LocalServer.Reply.ok(result);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                return LocalServer.Reply.error(200, 400, e.toString());
            }
        });
        server.handle("bind_norme_zo", (request, s) -> {
            JsonObject data = request.data().getAsJsonObject();
            // check_norme_zo_bind must run first, for the same user and with exactly the same mac
            // string; otherwise the record is absent and bind_code is 0.
            JsonElement model = s.record(user(request), "norme_zo_model_" + string(data, "mac_address"));
            JsonObject product = model == null ? null : product(s, model.getAsString());
            JsonObject result = new JsonObject();
            // With bind_code 0 nothing is added, and any device already listed stays as it was.
            result.addProperty("bind_code", product == null ? 0 : 1);
            if (product != null) {
                JsonObject device = new JsonObject();
                device.addProperty("did", string(data, "did"));
                device.addProperty("name", string(product, "pd_name"));
                device.addProperty("mac", string(data, "mac_address"));
                // The model comes from the catalogue entry here, whereas bind_device2 takes the
                // model from the request.
                device.addProperty("model", string(product, "model"));
                device.add("pd_id", product.get("pd_id"));
                JsonObject extra = new JsonObject();
                extra.addProperty("auth_key", string(data, "auth_key"));
                extra.addProperty("mac_address", string(data, "mac_address"));
                device.add("extra_values", extra);
                addDevice(s, user(request), device);
            }
            return LocalServer.Reply.ok(result);
        });
        server.handle("apply_device_s_n", (request, s) -> {
            String mac = string(request.data().getAsJsonObject(), "mac");
            // One id per mac, held under the user "", so every account gets the same id and repeat
            // calls return the first one.
            JsonElement did = s.record("", "device_sn_" + mac);
            if (did == null || did.isJsonNull()) {
                StringBuilder id = new StringBuilder("blt.1.");
                for (int i = 0; i < 12; i++) {
                    // Twelve decimal digits follow the prefix, for example "blt.1.004215987631".
                    id.append(RANDOM.nextInt(10));
                }
                did = new JsonPrimitive(id.toString());
                s.putRecord("", "device_sn_" + mac, did);
                // The reverse record lets bind_device check that a did was issued here.
                s.putRecord("", "device_sn_issued_" + did.getAsString(), new JsonPrimitive(mac));
            }
            JsonObject result = new JsonObject();
            result.add("did", did);
            return LocalServer.Reply.ok(result);
        });
        server.handle("bind_device", (request, s) -> {
            JsonObject data = request.data().getAsJsonObject();
            JsonElement issuedDid = s.record("", "device_sn_issued_" + string(data, "did"));
            JsonElement issuedKey = s.record(user(request), "bind_key");
            String secret = "";
            if (data.has("props") && data.get("props").isJsonArray()) {
                for (JsonElement prop : data.getAsJsonArray("props")) {
                    // If several props have the key smac, the last one wins; a request with no
                    // smac prop leaves the secret empty.
                    if ("smac".equals(string(prop.getAsJsonObject(), "key"))) {
                        secret = string(prop.getAsJsonObject(), "value");
                    }
                }
            }
            // Both the did and the key must check out. This handler does not add the device to the
            // device list; it only uses up the key.
            boolean bound = issuedDid != null && !issuedDid.isJsonNull() && issuedKey != null
                    && !issuedKey.isJsonNull() && issuedKey.getAsString().equals(secret);
            if (bound) {
                s.putRecord(user(request), "bind_key", JsonNull.INSTANCE);
            }
            return LocalServer.Reply.ok(new JsonPrimitive(bound));
        });
        server.handle("unbind_device_by_key", (request, s) -> {
            String user = user(request);
            String did = string(request.data().getAsJsonObject(), "did");
            JsonArray list = devices(s, user);
            boolean listed = false;
            // The loop walks backward, so removing entry i does not shift the entries still to be
            // checked; every entry with this did is removed.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (did.equals(string(list.get(i).getAsJsonObject(), "did"))) {
                    list.remove(i);
                    listed = true;
                }
            }
            JsonObject held = new JsonObject();
            held.add("list", list);
            // devices returns a copy, so the list is written back even when nothing was removed.
            s.putRecord(user, "devices", held);
            JsonObject result = new JsonObject();
            result.addProperty("ret", listed ? 1 : 0);
            result.addProperty("success", listed);
            return LocalServer.Reply.ok(result);
        });
        server.handle("check_norme_zo_bind", (request, s) -> {
            String mac = string(request.data().getAsJsonObject(), "mac_address");
            // The model is stored before the bound check, whatever the answer, so that
            // bind_norme_zo can find it; the record key uses the mac exactly as sent.
            s.putRecord(user(request), "norme_zo_model_" + mac, new JsonPrimitive(string(request.data().getAsJsonObject(), "model")));
            boolean bound = false;
            for (JsonElement device : devices(s, user(request))) {
                // This comparison ignores case, so "AA:BB" matches a stored "aa:bb", even though
                // the model record above is keyed case-sensitively.
                bound |= mac.equalsIgnoreCase(string(device.getAsJsonObject(), "mac"));
            }
            JsonObject result = new JsonObject();
            result.addProperty("is_bind", bound);
            return LocalServer.Reply.ok(result);
        });
    }

    private static String user(LocalServer.Request request) {
        // A request with no userId cookie works on the records of the user "".
        String user = request.cookie("userId");
        return user != null ? user : "";
    }

    /**
     * An absent value or JSON null gives ""; a number or boolean comes back as its text (5 gives
     * "5"); an object or array makes Gson's getAsString throw.
     */
    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Puts the device in the user's list, in place of one with its did. */
    private static void addDevice(LocalServer server, String user, JsonObject device) {
        // Works on a copy and writes the whole list back, with the new device at the end.
        JsonArray list = devices(server, user);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (string(list.get(i).getAsJsonObject(), "did").equals(string(device, "did"))) {
                list.remove(i);
            }
        }
        list.add(device);
        JsonObject held = new JsonObject();
        held.add("list", list);
        server.putRecord(user, "devices", held);
    }

    private static JsonArray devices(LocalServer server, String user) {
        JsonElement held = server.record(user, "devices");
        // deepCopy keeps edits off the stored record until putRecord stores them; a record without
        // a list reads as no devices.
        return held != null && held.isJsonObject() && held.getAsJsonObject().has("list")
                ? held.getAsJsonObject().getAsJsonArray("list").deepCopy() : new JsonArray();
    }

    private static JsonObject product(LocalServer server, String model) {
        JsonElement products = server.record("", "products");
        if (products != null && products.isJsonArray()) {
            // The first entry with exactly this model wins; each entry must be a JSON object, or
            // getAsJsonObject throws.
            for (JsonElement product : products.getAsJsonArray()) {
                if (model.equals(string(product.getAsJsonObject(), "model"))) {
                    return product.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
