/*
 * Stand-in for the shop's server that the app's ApiInterface talks to, which can't be had here:
 * an HTTP server (the JDK's com.sun.net.httpserver, replies in JSON by Gson) that keeps its data in
 * memory, starting from a small seed, and answers every ApiInterface call. Changes answer their
 * outcome in "value": success, failure, or already for a registration whose email or cell is taken.
 */
package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    /** The tables that the app lists, edits and deletes, by name, with the key of their ids. */
    private static final Map<String, String> ID_KEYS = Map.of("order_type", "order_type_id", "payment_method", "payment_method_id", "user", "id");
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final HttpServer server;
    private int nextId = 100;

    /** Starts on the given port of this machine; 0 takes a free one. */
    public ShopServer(int port) throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The rows of a table, as they are stored now. */
    public List<Map<String, String>> table(String name) {
        return tables.get(name);
    }

    private void seed() {
        add("shop", "shop_id", "1", "shop_name", "Warung Sejahtera", "shop_address", "Jl. Merdeka 10, Bandung");
        add("user", "id", "1", "name", "Budi Santoso", "email", "owner@shop.test", "cell", "081200000001",
                "password", "rahasia", "user_type", "Admin", "shop_id", "1");
        add("user", "id", "2", "name", "Siti Aminah", "email", "siti@shop.test", "cell", "081200000002",
                "password", "kasir", "user_type", "Staff", "shop_id", "1");
        add("order_type", "order_type_id", "1", "order_type_name", "Dine in");
        add("order_type", "order_type_id", "2", "order_type_name", "Take away");
        add("payment_method", "payment_method_id", "1", "payment_method_name", "Cash");
        add("payment_method", "payment_method_id", "2", "payment_method_name", "QRIS");
        order("INV-1001", "Andi", "3", "Cash", "6000", "0", "70000", "Nasi Goreng", "25000", "2", "Es Teh", "5000", "2");
        order("INV-1002", "Rina", "5", "Cash", "2000", "2000", "20000", "Mie Ayam", "20000", "1");
        order("INV-1003", "Dewi", "1", "QRIS", "4500", "5000", "44500", "Sate Ayam", "15000", "3");
    }

    /** An order of the seed: its price is the sum of its items (name, price, quantity, ...). */
    private void order(String invoice, String customer, String table, String payment, String tax, String discount, String bayar, String... items) {
        double price = 0;
        for (int i = 0; i < items.length; i += 3) {
            add("order_detail", "invoice_id", invoice, "product_name", items[i], "product_price", items[i + 1],
                    "product_quantity", items[i + 2], "product_weight", "1 portion");
            price += Double.parseDouble(items[i + 1]) * Integer.parseInt(items[i + 2]);
        }
        double total = price + Double.parseDouble(tax) - Double.parseDouble(discount);
        add("order", "invoice_id", invoice, "order_date", "2026-12-01", "order_time", "12:30", "customer_name", customer,
                "table_no", table, "order_payment_method", payment, "order_price", number(price), "tax", tax,
                "discount", discount, "bayar", bayar, "kembali", number(Double.parseDouble(bayar) - total));
    }

    private void add(String table, String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        tables.computeIfAbsent(table, t -> new ArrayList<>()).add(row);
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Object reply;
        synchronized (this) {
            reply = reply(path, params);
        }
        byte[] json = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, json.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(json);
        }
    }

    private static Map<String, String> params(String form) {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private Object reply(String path, Map<String, String> params) {
        switch (path) {
            case "login":
                return login(params.get("email"), params.get("password"));
            case "add_daftar":
                return addDaftar(params);
            case "orders":
                return tables.get("order");
            case "order_details":
                return tables.get("order_detail").stream().filter(item -> item.get("invoice_id").equals(params.get("invoice_id"))).toArray();
            case "sales_report_payment":
                return salesReport();
        }
        String table = path.substring(path.indexOf('_') + 1);
        if (path.startsWith("update_") && ID_KEYS.containsKey(table)) {
            return update(tables.get(table), ID_KEYS.get(table), params);
        } else if (path.startsWith("delete_") && ID_KEYS.containsKey(table)) {
            return value(tables.get(table).removeIf(row -> row.get(ID_KEYS.get(table)).equals(params.get(ID_KEYS.get(table)))));
        } else if (path.endsWith("s") && ID_KEYS.containsKey(path.substring(0, path.length() - 1))) {
            return tables.get(path.substring(0, path.length() - 1));
        }
        return null;
    }

    private static Map<String, String> value(boolean success) {
        return Map.of("value", success ? "success" : "failure");
    }

    /** The user with that email and password, with the fields of its shop; no password goes back. */
    private Map<String, String> login(String email, String password) {
        for (Map<String, String> user : tables.get("user")) {
            if (user.get("email").equals(email) && user.get("password").equals(password)) {
                Map<String, String> reply = new HashMap<>(user);
                reply.remove("password");
                tables.get("shop").stream().filter(shop -> shop.get("shop_id").equals(user.get("shop_id"))).forEach(reply::putAll);
                reply.put("value", "success");
                return reply;
            }
        }
        return value(false);
    }

    private Map<String, String> addDaftar(Map<String, String> params) {
        String[] fields = {"name", "email", "cell", "password", "shop_name", "shop_address"};
        for (String field : fields) {
            if (params.getOrDefault(field, "").trim().isEmpty()) {
                return value(false);
            }
        }
        for (Map<String, String> user : tables.get("user")) {
            if (user.get("email").equals(params.get("email")) || user.get("cell").equals(params.get("cell"))) {
                return Map.of("value", "already");
            }
        }
        String shopId = String.valueOf(nextId++);
        add("shop", "shop_id", shopId, "shop_name", params.get("shop_name"), "shop_address", params.get("shop_address"));
        add("user", "id", String.valueOf(nextId++), "name", params.get("name"), "email", params.get("email"), "cell", params.get("cell"),
                "password", params.get("password"), "user_type", "Admin", "shop_id", shopId);
        return value(true);
    }

    /** Sets the sent fields of the row with the sent id; an unknown id or an empty field fails. */
    private static Map<String, String> update(List<Map<String, String>> rows, String idKey, Map<String, String> params) {
        if (params.values().stream().anyMatch(value -> value.trim().isEmpty())) {
            return value(false);
        }
        for (Map<String, String> row : rows) {
            if (row.get(idKey).equals(params.get(idKey))) {
                row.putAll(params);
                return value(true);
            }
        }
        return value(false);
    }

    /** Per payment method, the sums of the stored orders' price, tax, discount and total. */
    private List<Map<String, String>> salesReport() {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Map<String, String> order : tables.get("order")) {
            double[] sum = sums.computeIfAbsent(order.get("order_payment_method"), method -> new double[3]);
            sum[0] += Double.parseDouble(order.get("order_price"));
            sum[1] += Double.parseDouble(order.get("tax"));
            sum[2] += Double.parseDouble(order.get("discount"));
        }
        List<Map<String, String>> report = new ArrayList<>();
        sums.forEach((method, sum) -> report.add(Map.of("order_payment_method", method, "order_price", number(sum[0]),
                "tax", number(sum[1]), "discount", number(sum[2]), "order_total", number(sum[0] + sum[1] - sum[2]))));
        return report;
    }
}
