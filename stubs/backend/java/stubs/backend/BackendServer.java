/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
 * that answers every call of zuche's ZuCheService, PhotoService and PayService and of the Retrofit 1
 * ApiService.bindDevice, in the envelope HttpResult reads (code 0 with data; else a non-zero code
 * and a message). State lives in memory, seeded from backend-seed.json beside it. The pay calls
 * stand in for the payment providers: they answer payment parameters and every order stays unpaid.
 */
package stubs.backend;

import com.taltanix.daijia.consumer.hnsousouclient.utils.SecurityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {

    private static final int BOOKED = 1;
    private static final int CANCELLED = 3;

    /** phone -> client id of each device bound with a valid token */
    public final Map<String, String> bindings = new ConcurrentHashMap<>();
    public final AtomicInteger bindRequests = new AtomicInteger();

    private final Gson gson = new Gson();
    private final JsonObject seed;
    private final Map<Long, JsonObject> orders = new TreeMap<>();
    private final Map<String, JsonObject> realNames = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final HttpServer server;

    public BackendServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static class Fault extends RuntimeException {
        Fault(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = answer(exchange);
            envelope.addProperty("code", 0);
            envelope.add("data", data);
        } catch (Fault fault) {
            envelope.addProperty("code", 1);
            envelope.addProperty("message", fault.getMessage());
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JsonElement answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            return uploadFile(body, type.substring(type.indexOf("boundary=") + 9));
        }
        Map<String, String> p = params(exchange.getRequestURI().getRawQuery());
        p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "bindDevice":
                return bindDevice(p);
            case "queryRentCar":
                return queryRentCar(p);
            case "queryRentShops":
                return page(shopsByDistance(p), p);
            case "queryNearShop":
                List<JsonObject> near = shopsByDistance(p);
                if (near.isEmpty()) {
                    throw new Fault("no shop in " + p.get("city"));
                }
                return near.get(0);
            case "queryPhone":
                JsonObject shop = find("shops", "id", p.get("shopId"));
                JsonObject phone = new JsonObject();
                phone.add("id", shop.get("id"));
                phone.add("shopName", shop.get("shopName"));
                phone.add("phone", shop.get("phone"));
                return phone;
            case "createRentOrder":
                return createRentOrder(p);
            case "queryRentOrders":
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject order : orders.values()) {
                    if (order.get("passengerId").getAsString().equals(p.get("passengerId"))
                            && (p.get("condition") == null || order.get("status").getAsString().equals(p.get("condition")))) {
                        mine.add(order);
                    }
                }
                return page(mine, p);
            case "queryRentOrderById":
                return order(p.get("id"));
            case "cancelRentOrder":
                JsonObject cancelled = order(p.get("orderId"));
                if (cancelled.get("status").getAsInt() == CANCELLED) {
                    throw new Fault("order " + p.get("orderId") + " is already cancelled");
                }
                cancelled.addProperty("status", CANCELLED);
                return null;
            case "rateRentOrder":
                JsonObject rated = order(p.get("orderId"));
                rated.addProperty("rentQuality", Double.parseDouble(p.get("rentQuality")));
                rated.addProperty("rentComment", p.get("rentComment"));
                return null;
            case "insertInforMation":
                return insertInforMation(p);
            case "queryRealName":
                if (!realNames.containsKey(p.get("mobilphone"))) {
                    throw new Fault("no real-name data for " + p.get("mobilphone"));
                }
                return realNames.get(p.get("mobilphone"));
            case "selectCategoryByPid":
                return select("rules", "pid", p.get("pid"));
            case "queryRegulationsRecords":
                return select("records", "passengerId", p.get("passengerId"));
            case "queryAllProperty":
                return seed.get("properties");
            case "queryRentScreen":
                return find("properties", "id", p.get("id")).get("screens");
            case "getRentConfig":
                return seed.get("rentConfig");
            case "wxPay":
                order(p.get("orderId"));
                JsonObject wx = new JsonObject();
                wx.addProperty("orderId", Long.parseLong(p.get("orderId")));
                wx.addProperty("payment", Double.parseDouble(p.get("payment")));
                wx.addProperty("prepayId", "wx" + p.get("orderId") + "-" + p.get("payment"));
                return wx;
            case "alipayPay":
                order(p.get("orderId"));
                JsonObject ali = new JsonObject();
                ali.addProperty("orderId", Long.parseLong(p.get("orderId")));
                ali.addProperty("orderInfo", "out_trade_no=" + p.get("orderId") + "&total_amount=" + p.get("payment"));
                return ali;
            case "prePay":
                order(p.get("orderId"));
                throw new Fault("order " + p.get("orderId") + " is unpaid");
            default:
                throw new Fault("unknown call " + path);
        }
    }

    private JsonElement bindDevice(Map<String, String> p) {
        bindRequests.incrementAndGet();
        Map<String, String> signed = new TreeMap<>();
        for (String key : new String[]{"phone", "deviceType", "cid", "appKey", "timestamp"}) {
            signed.put(key, p.get(key));
        }
        if (!SecurityUtils.getToken(signed).equals(p.get("token"))) {
            throw new Fault("bad token");
        }
        bindings.put(p.get("phone"), p.get("cid"));
        return null;
    }

    private JsonElement queryRentCar(Map<String, String> p) {
        List<JsonObject> cars = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("cars")) {
            JsonObject car = element.getAsJsonObject();
            boolean match = true;
            for (String filter : new String[]{"category", "brandId", "capacityId", "gearboxType", "displacement", "estate", "shopId"}) {
                match &= p.get(filter) == null || p.get(filter).equals(car.get(filter).getAsString());
            }
            if (match) {
                cars.add(car);
            }
        }
        if (p.get("lat") != null && p.get("lng") != null) {
            cars.sort(Comparator.comparingDouble(car -> distance(find("shops", "id", car.get("shopId").getAsString()), p)));
        }
        return page(cars, p);
    }

    private JsonElement createRentOrder(Map<String, String> p) {
        JsonObject order = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) {
            order.addProperty(entry.getKey(), entry.getValue());
        }
        order.remove("appKey");
        long id = orders.size() + 1;
        order.addProperty("id", id);
        order.addProperty("status", BOOKED);
        orders.put(id, order);
        return gson.toJsonTree(id);
    }

    private JsonElement insertInforMation(Map<String, String> p) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"mobilPhone", "userName", "IDNumber", "driverNumber", "headPhoto", "headBackPhoto", "driverPhoto"}) {
            if (key.endsWith("Photo") && !photos.containsKey(p.get(key))) {
                throw new Fault("no uploaded photo " + p.get(key));
            }
            info.addProperty(key, p.get(key));
        }
        realNames.put(p.get("mobilPhone"), info);
        return null;
    }

    /** Stores the "photo" part of a multipart upload and answers its stored name. */
    private JsonElement uploadFile(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"photo\"")) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameStart = headers.indexOf("filename=\"") + 10;
            String name = "photo" + (photos.size() + 1) + "-" + headers.substring(nameStart, headers.indexOf('"', nameStart));
            photos.put(name, part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return gson.toJsonTree(name);
        }
        throw new Fault("no photo in the upload");
    }

    private JsonObject order(String id) {
        JsonObject order = orders.get(Long.parseLong(id));
        if (order == null) {
            throw new Fault("no order " + id);
        }
        return order;
    }

    private JsonObject find(String table, String field, String value) {
        JsonArray found = select(table, field, value);
        if (found.size() == 0) {
            throw new Fault("no " + table + " with " + field + " " + value);
        }
        return found.get(0).getAsJsonObject();
    }

    private JsonArray select(String table, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement row : seed.getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private List<JsonObject> shopsByDistance(Map<String, String> p) {
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement shop : select("shops", "city", p.get("city"))) {
            shops.add(shop.getAsJsonObject());
        }
        shops.sort(Comparator.comparingDouble(shop -> distance(shop, p)));
        return shops;
    }

    private static double distance(JsonObject shop, Map<String, String> p) {
        double lat = Double.parseDouble(p.get("lat"));
        double dLat = shop.get("lat").getAsDouble() - lat;
        double dLng = (shop.get("lng").getAsDouble() - Double.parseDouble(p.get("lng"))) * Math.cos(Math.toRadians(lat));
        return Math.hypot(dLat, dLng);
    }

    private JsonElement page(List<JsonObject> all, Map<String, String> p) {
        int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
        int rows = p.get("rows") == null ? 10 : Integer.parseInt(p.get("rows"));
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        int from = Math.min((page - 1) * rows, all.size());
        result.add("rows", gson.toJsonTree(all.subList(from, Math.min(from + rows, all.size()))));
        return result;
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
