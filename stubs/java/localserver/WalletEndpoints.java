// Stand-in for the wallet's TSM server (part of LocalServer, whose wallet() gives it): card
// products, orders, card scripts for the secure element and the door cards of the SE TSM service. Answers are the TSM server's plain JSON ("errCode" 0, or a
// refusal with errCode and errDesc).
// - api/v1/card/product/query: one transit card (SPTC, "Metro card", AID A00000000386980701),
//   has_issue once its issue script was handed out; card/cloud/query and order/withdraw/query: none;
// - api/v1/order/options: two fees (10.00, id f1; 20.00, id f2), the pay channels offered
//   ("norlatix" unless offerPayChannels(...) says others), no coupons;
// - api/v1/order/create: a new order for the fee asked for (feeId; another is refused), unpaid,
//   with its pay string (order id, the fee's amount in fen); only
//   pay(payString), a test's own call standing in for the payment platform, marks it paid and
//   gives it its issue token (order(cardName) makes one as the user did earlier);
//   order/queryByUserId: the orders not yet carried out;
// - api/v1/se/script: the APDU script of an action. issue of the transit card needs the issue
//   token of a paid order (used up), issue of a door card (MIFARE_ENTRANCE, a blank one) needs
//   none and adds the card (a new AID, product 66601) to the door cards (addDoorCard: one issued
//   earlier); the reply names the card's AID (aid); the script selects the issuer domain
//   and installs the card's application. Other actions and tokens are refused (errCode 1001);
// - api/v1/doorCardV2/queryDoorCardProductByCardType: one door card product of the asked type;
// - api/v1/doorCardV2/listArts: the faces of the product (productId; none for another), as
//   {"errCode":0,"data":[{id, productId, imageUrl, valid}...]};
// - api/v1/doorCardV2/updateArt: keeps the face (artId) of the door card (aid) as its cardArt (the
//   face's imageUrl); an unknown card or a face its product hasn't is refused (errCode 1001);
// - api/v1/doorCardV2/updateName: keeps the name (cardName) of the door card (aid) as its cardName;
//   an unknown card is refused (errCode 1001);
// - api/v1/seitsm/doorCard/query: the door cards ({"result":0,"cardInfoList":[...]}), each with
//   its aid, cardName, productId, cardType and, once one is set, its cardArt.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All state lives in the one instance that install returns, which the handlers and a test's direct
 * calls share, so its methods are synchronized. create numbers orders from the map's size and puts
 * orderId and payFee ("1000" for f1) into a JSON pay string, and pay parses that string to find
 * the order. script's transit branch uses up the matching issue token by removing its order and
 * sets the flag that products reports. Door cards get an AID of a fixed prefix plus a four-digit
 * count. Refusals still return HTTP 200, with errCode 1001.
 */
public final class WalletEndpoints {
    public static final String TRANSIT_CARD = "SPTC";
    public static final String TRANSIT_AID = "A00000000386980701";
    private static final String DOOR_CARD = "MIFARE_ENTRANCE";
    private static final String DOOR_PRODUCT = "66601";
    /** The faces of the door card product (file names of the unit, home and company faces). */
    private static final String[] DOOR_FACES = {"%E5%8D%95%E5%85%83", "%E5%AE%B6", "%E5%85%AC%E5%8F%B8"};

    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final JsonArray doorCards = new JsonArray();
    private boolean transitIssued;
    private String[] payChannels = {"norlatix"};

    private WalletEndpoints() {
    }

    static WalletEndpoints install(LocalServer server) {
        WalletEndpoints wallet = new WalletEndpoints();
        server.handle("/api/v1/card/product/query", (request, s) -> wallet.products());
        server.handle("/api/v1/card/cloud/query", (request, s) -> data(new JsonArray()));
        server.handle("/api/v1/order/withdraw/query", (request, s) -> data(new JsonArray()));
        server.handle("/api/v1/order/options", (request, s) -> wallet.options());
        server.handle("/api/v1/order/create", (request, s) -> {
            JsonObject order = wallet.create(request.params.get("cardName"), request.params.get("feeId"));
            return order == null ? refused("no such fee") : data(order);
        });
        server.handle("/api/v1/order/queryByUserId", (request, s) -> wallet.orders());
        server.handle("/api/v1/se/script", (request, s) -> wallet.script(request.params));
        server.handle("/api/v1/doorCardV2/queryDoorCardProductByCardType", (request, s) -> doorProducts(request.params.get("cardType")));
        server.handle("/api/v1/doorCardV2/listArts", (request, s) -> data(doorArts(request.params.get("productId"))));
        server.handle("/api/v1/doorCardV2/updateArt", (request, s) -> wallet.updateArt(request.params.get("aid"), request.params.get("artId")));
        server.handle("/api/v1/doorCardV2/updateName", (request, s) -> wallet.updateName(request.params.get("aid"), request.params.get("cardName")));
        server.handle("/api/v1/seitsm/doorCard/query", (request, s) -> wallet.doorCards());
        return wallet;
    }

    /** The payment platform's word that the order of this pay string is paid. */
    public synchronized void pay(String payString) {
        JsonObject order = orders.get(JsonParser.parseString(payString).getAsJsonObject().get("orderId").getAsString());
        order.addProperty("status", "PAID");
        order.addProperty("needPay", false);
        order.addProperty("issueToken", "issue-" + order.get("orderId").getAsString());
    }

    private synchronized LocalServer.Reply products() {
        JsonObject card = new JsonObject();
        card.addProperty("cardName", TRANSIT_CARD);
        card.addProperty("aid", TRANSIT_AID);
        card.addProperty("title", "Metro card");
        card.addProperty("has_issue", transitIssued);
        JsonObject ui = new JsonObject();
        ui.addProperty("card_detail_desc", "Metro and buses");
        card.add("card_ui_info", ui);
        JsonArray list = new JsonArray();
        list.add(card);
        return data(list);
    }

    private static JsonArray fees() {
        JsonArray fees = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject fee = new JsonObject();
            fee.addProperty("feeId", "f" + i);
            fee.addProperty("payFee", 1000 * i);
            fee.addProperty("rechargeFee", 1000 * i);
            fees.add(fee);
        }
        return fees;
    }

    /** The pay channels the server offers from now on (e.g. "wechat_pay"). */
    public synchronized void offerPayChannels(String... channels) {
        payChannels = channels;
    }

    private synchronized LocalServer.Reply options() {
        JsonArray channels = new JsonArray();
        for (String channel : payChannels) {
            channels.add(channel);
        }
        JsonObject options = new JsonObject();
        options.add("fees", fees());
        options.add("payChannels", channels);
        options.add("coupons", new JsonArray());
        return LocalServer.Reply.json(200, options);
    }

    /** An order the user made earlier for the card at the first fee (as the cashier got it: its pay string). */
    public String order(String cardName) {
        return create(cardName, "f1").get("payString").getAsString();
    }

    /** The new order, or null when no fee has the id. */
    private synchronized JsonObject create(String cardName, String feeId) {
        JsonObject fee = null;
        for (com.google.gson.JsonElement offered : fees()) {
            if (offered.getAsJsonObject().get("feeId").getAsString().equals(feeId)) {
                fee = offered.getAsJsonObject();
            }
        }
        if (fee == null) {
            return null;
        }
        String id = "order-" + (orders.size() + 1);
        JsonObject payString = new JsonObject();
        payString.addProperty("orderId", id);
        payString.addProperty("amount", fee.get("payFee").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", id);
        order.addProperty("cardName", cardName);
        order.addProperty("needPay", true);
        order.addProperty("status", "UNPAID");
        order.addProperty("payString", payString.toString());
        orders.put(id, order);
        return order;
    }

    private synchronized LocalServer.Reply orders() {
        JsonArray list = new JsonArray();
        orders.values().forEach(list::add);
        return data(list);
    }

    private synchronized LocalServer.Reply script(Map<String, String> params) {
        String aid;
        if (!"issue".equals(params.get("action"))) {
            return refused("action not supported");
        } else if (DOOR_CARD.equals(params.get("cardName"))) {
            aid = addDoorCard();
        } else if (TRANSIT_CARD.equals(params.get("cardName")) && useIssueToken(params.get("token"))) {
            aid = TRANSIT_AID;
            transitIssued = true;
        } else {
            return refused("no paid order for this card");
        }
        String install = String.format("%02X%s%02X%s%02X%s01000200", aid.length() / 2, aid, aid.length() / 2, aid, aid.length() / 2, aid);
        JsonArray script = new JsonArray();
        script.add("00A4040008A000000151000000");
        script.add(String.format("80E60C00%02X%s", install.length() / 2, install));
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 0);
        answer.add("data", script);
        answer.addProperty("aid", aid);
        return LocalServer.Reply.json(200, answer);
    }

    /** A blank door card issued to the user (as by its issue script, or earlier): its AID. */
    public synchronized String addDoorCard() {
        return addDoorCard(1);
    }

    /** A door card of the type (1 blank or copied, 2 issued by a partner) issued to the user earlier: its AID. */
    public synchronized String addDoorCard(int cardType) {
        String aid = String.format("F0000000030001%04d", doorCards.size() + 1);
        JsonObject card = new JsonObject();
        card.addProperty("aid", aid);
        card.addProperty("cardName", "Door card " + (doorCards.size() + 1));
        card.addProperty("productId", DOOR_PRODUCT);
        card.addProperty("cardType", cardType);
        doorCards.add(card);
        return aid;
    }

    private boolean useIssueToken(String token) {
        for (JsonObject order : orders.values()) {
            if (order.has("issueToken") && order.get("issueToken").getAsString().equals(token)) {
                orders.remove(order.get("orderId").getAsString());
                return true;
            }
        }
        return false;
    }

    private static LocalServer.Reply doorProducts(String cardType) {
        JsonObject product = new JsonObject();
        product.addProperty("productId", DOOR_PRODUCT);
        product.addProperty("productName", "Door card");
        product.addProperty("cardType", cardType == null ? 1 : Integer.parseInt(cardType));
        JsonArray list = new JsonArray();
        list.add(product);
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 0);
        answer.add("data", list);
        return LocalServer.Reply.json(200, answer);
    }

    private static JsonArray doorArts(String productId) {
        JsonArray arts = new JsonArray();
        for (int i = 0; DOOR_PRODUCT.equals(productId) && i < DOOR_FACES.length; i++) {
            JsonObject art = new JsonObject();
            art.addProperty("id", i + 1);
            art.addProperty("productId", productId);
            art.addProperty("imageUrl", "http://files.storage.example/door-card-img/door_card_2.0/" + DOOR_FACES[i] + ".png");
            art.addProperty("valid", true);
            arts.add(art);
        }
        return arts;
    }

    private synchronized LocalServer.Reply updateArt(String aid, String artId) {
        for (com.google.gson.JsonElement door : doorCards) {
            JsonObject card = door.getAsJsonObject();
            if (!card.get("aid").getAsString().equals(aid)) {
                continue;
            }
            for (com.google.gson.JsonElement art : doorArts(card.get("productId").getAsString())) {
                if (art.getAsJsonObject().get("id").getAsString().equals(artId)) {
                    card.addProperty("cardArt", art.getAsJsonObject().get("imageUrl").getAsString());
                    return data(null);
                }
            }
            return refused("no such face");
        }
        return refused("no such door card");
    }

    private synchronized LocalServer.Reply updateName(String aid, String cardName) {
        for (com.google.gson.JsonElement door : doorCards) {
            if (door.getAsJsonObject().get("aid").getAsString().equals(aid)) {
                door.getAsJsonObject().addProperty("cardName", cardName);
                return data(null);
            }
        }
        return refused("no such door card");
    }

    private synchronized LocalServer.Reply doorCards() {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        answer.add("cardInfoList", doorCards.deepCopy());
        return LocalServer.Reply.json(200, answer);
    }

    private static LocalServer.Reply data(com.google.gson.JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 0);
        answer.add("data", data);
        return LocalServer.Reply.json(200, answer);
    }

    private static LocalServer.Reply refused(String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errCode", 1001);
        answer.addProperty("errDesc", reason);
        return LocalServer.Reply.json(200, answer);
    }
}
