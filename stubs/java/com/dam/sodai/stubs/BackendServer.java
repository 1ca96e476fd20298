// Stand-in for the shop backend at GLOBALS.URL: the app's HTTP API on 127.0.0.1, users/orders/items kept in memory, catalogue from stubs/catalogue.txt.
package com.dam.sodai.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's HTTP API on the loopback address using com.sun.net.httpserver. The constructor
 * loads the catalogue tables and takes the user, order and item tables out of them as mutable
 * recorded state. Every request goes to handle, which splits the path, query and form body and
 * dispatches to get or post. GET paths outside /api/ are served as files from the uploads folder,
 * falling back to the placeholder image. API GETs reply with JSON built by Json.write, while POSTs
 * mostly reply with plain text. handle and the user, order and itemsOf lookups are synchronized on
 * the server instance, so they share one lock.
 */
public class BackendServer {

    static final int PAGE_SIZE = 10;
    static final String[] USER_KEYS = {"id", "full_name", "user_name", "mobile_no", "email", "division_id", "district_id", "subdistrict_id"};
    static final String[] PROFILE_KEYS = {"full_name", "user_name", "mobile_no", "division_id", "district_id", "subdistrict_id", "email"};
    static final String[] HISTORY_KEYS = {"id", "order_id", "transaction_id", "order_date", "store_id", "store_name", "order_status",
            "total_cost", "satisfaction", "delivery_charge", "discount_percentage", "discount_price", "advance_paid", "banking_name",
            "paid_from_ac_no", "paid_to_ac_no", "payment_transection_id", "payment_method_type", "delivery_option",
            "delivery_man_name", "delivery_man_phone", "courier_name", "courier_ref_number"};
    static final String[] ITEM_KEYS = {"subproduct_category_id", "product_category_id", "store_id", "subproduct_category_name",
            "price", "quantity", "subproduct_category_image"};

    /** Catalogue tables of stubs/catalogue.txt by name: version, division, district, subdistrict, category, shop, product, slider, faq, bank, account. */
    public final Map<String, List<Map<String, String>>> data;
    /** Recorded state, one map per row, keys as in the API (orders also: user_id, note = the order's comment, comment/image = the review). */
    public final List<Map<String, String>> users, orders, items;
    public final SmsGateway sms = new SmsGateway();
    /** Where submitted review photos are written; a stored file is served at its path relative to this folder. */
    public final Path uploads;

    private final HttpServer http;
    private final byte[] placeholder;

    private BackendServer(int port) throws IOException {
        data = load(Paths.get("stubs/catalogue.txt"));
        users = data.remove("user");
        orders = data.remove("order");
        items = data.remove("item");
        placeholder = Files.readAllBytes(Paths.get("stubs/images/placeholder.png"));
        uploads = Files.createTempDirectory("sodai-stub");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/", the value for GLOBALS.URL. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized Map<String, String> user(String phone) {
        return first(users, u -> Objects.equals(u.get("mobile_no"), phone));
    }

    public synchronized Map<String, String> order(String id) {
        return first(orders, o -> Objects.equals(o.get("id"), id));
    }

    public synchronized List<Map<String, String>> itemsOf(String transactionId) {
        return items.stream().filter(r -> Objects.equals(r.get("transaction_id"), transactionId)).collect(Collectors.toList());
    }

    // ---- request handling ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            // toString keeps "//api/..." whole (getPath would read "api" as a host name)
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceAll("/+", "/");
            Map<String, String> query = form(q < 0 ? "" : raw.substring(q + 1));
            Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
            if (ex.getRequestMethod().equals("POST")) post(ex, path, body);
            else get(ex, path, query);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(UTF_8), "text/plain; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private void get(HttpExchange ex, String p, Map<String, String> query) throws IOException {
        if (!p.startsWith("/api/")) {
            image(ex, p.substring(1));
            return;
        }
        String id = p.substring(p.lastIndexOf('/') + 1);
        Map<String, String> shop = first(table("shop"), s -> s.get("id").equals(id));
        Object out;
        if (p.equals("/api/get/version")) out = data(table("version"));
        else if (p.equals("/api/get/division")) out = data(table("division"));
        else if (p.equals("/api/get/district")) out = data(table("district"));
        else if (p.equals("/api/get/subdistrict")) out = data(table("subdistrict"));
        else if (p.equals("/api/get/product/category")) out = data(table("category"));
        else if (p.equals("/api/get/slider")) out = data(table("slider"));
        else if (p.equals("/api/get/faq")) out = data(table("faq"));
        else if (p.equals("/api/get/featured/stores")) out = data(shops(s -> "1".equals(s.get("featured"))));
        else if (p.equals("/api/get/countrywide/stores")) out = countrywide(query.get("page"));
        else if (p.equals("/api/search/store")) {
            String name = query.getOrDefault("name", "").toLowerCase();
            out = data(shops(s -> s.get("store_name").toLowerCase().contains(name)));
        }
        else if (p.equals("/api/mobile_bank/list")) out = table("bank");
        else if (p.startsWith("/api/get/mobile_bank/store/")) out = rows("account", r -> r.get("store_id").equals(id));
        else if (p.startsWith("/api/get/store/list/")) out = data(shop == null ? List.of() : List.of(shop(shop, false)));
        else if (p.startsWith("/api/get/store/details/")) out = data(shop == null ? List.of() : List.of(details(shop)));
        else if (p.startsWith("/api/get/minimum/amount/to/order/")) out = data(shop == null ? List.of()
                : List.of(pick(shop, "to_order_minimum_amount", "to_order_minimum_amount_status")));
        else if (p.startsWith("/api/get/store/category/")) out = data(categories(id));
        else if (p.startsWith("/api/get/product/list/")) out = data(rows("product", r -> r.get("store_id").equals(id)));
        else if (p.startsWith("/api/get/user/dashboard/")) out = data(List.of(dashboard(id)));
        else if (p.startsWith("/api/order/history/list/")) out = data(history(id));
        else if (p.startsWith("/api/order/item/summary/")) out = data(itemsOf(id).stream().map(BackendServer::item).collect(Collectors.toList()));
        else if (p.startsWith("/api/get/store/review/")) {
            Map<String, String> o = order(id);
            out = data(o == null ? List.of() : List.of(pick(o, "store_review")));
        }
        else if (p.startsWith("/api/comment/")) {
            // one review per order; none until a comment is submitted
            Map<String, String> o = order(id);
            out = data(o == null || o.get("comment").isEmpty() && o.get("image").isEmpty() ? List.of() : List.of(pick(o, "comment", "image")));
        }
        else out = data(List.of());
        send(ex, 200, Json.write(out).getBytes(UTF_8), "application/json; charset=utf-8");
    }

    private void post(HttpExchange ex, String p, Map<String, String> f) throws IOException {
        String id = p.substring(p.lastIndexOf('/') + 1);
        String reply;
        if (p.equals("/android/phone_number_check.php")) {
            reply = user(f.get("phone")) != null ? "yes" : "no";
        } else if (p.equals("/api/login")) {
            Map<String, String> u = user(f.get("mobile_no"));
            if (u != null && Objects.equals(u.get("password"), f.get("password"))) {
                send(ex, 200, Json.write(data(List.of(login(u)))).getBytes(UTF_8), "application/json; charset=utf-8");
                return;
            }
            reply = ""; // the app reads an empty body as wrong credentials
        } else if (p.equals("/api/registration")) {
            if (user(f.get("mobile_no")) != null) {
                reply = "This number is already registered";
            } else {
                Map<String, String> u = new LinkedHashMap<>();
                u.put("id", nextId(users));
                u.putAll(f);
                users.add(u);
                reply = "Registration Successful";
            }
        } else if (p.equals("/api/update/password")) {
            Map<String, String> u = user(f.get("mobile_no"));
            if (u == null) {
                reply = "No user found";
            } else {
                u.put("password", f.get("password"));
                reply = "Password Updated Successfully";
            }
        } else if (p.startsWith("/api/update/profile/")) {
            Map<String, String> u = first(users, r -> Objects.equals(r.get("id"), id));
            if (u == null) {
                reply = "No user found";
            } else {
                for (String k : PROFILE_KEYS) if (f.containsKey(k)) u.put(k, f.get(k));
                reply = "Profile Updated Successfully";
            }
        } else if (p.equals("/api/place/order")) {
            placeOrder(f);
            reply = "Order Placed Successfully";
        } else if (p.equals("/api/send/sms")) {
            sms.send(f.get("mobile_no"), f.get("message"));
            reply = "SMS Sent";
        } else if (p.matches("/api/(cancel/order|edit/order|edit/order/item|comment/submit|update/store/review|update/popup)/[^/]+")) {
            reply = orderAction(p, order(id), f);
        } else {
            send(ex, 404, "Not found".getBytes(UTF_8), "text/plain; charset=utf-8");
            return;
        }
        send(ex, 200, reply.getBytes(UTF_8), "text/plain; charset=utf-8");
    }

    private String orderAction(String p, Map<String, String> o, Map<String, String> f) throws IOException {
        if (o == null) return "No order found";
        if (p.startsWith("/api/cancel/order/")) {
            if (!"1".equals(o.get("order_status"))) return "Only a pending order can be cancelled";
            o.put("order_status", "5");
            return "Order cancelled successfully";
        }
        if (p.startsWith("/api/edit/order/item/")) {
            items.add(item(o.get("transaction_id"), f));
            o.put("total_cost", f.get("total_cost"));
            return "Item Added Successfully";
        }
        if (p.startsWith("/api/edit/order/")) {
            if (!"1".equals(o.get("order_status"))) return "Only a pending order can be edited";
            items.removeIf(r -> Objects.equals(r.get("transaction_id"), o.get("transaction_id")));
            return "Deleted and Updated Successfully";
        }
        if (p.startsWith("/api/comment/submit/")) {
            // An empty image keeps the stored photo: only a new photo replaces it.
            String image = f.getOrDefault("image", "");
            if (!image.isEmpty()) {
                String path = "images/review/" + o.get("id") + ".jpg";
                Files.createDirectories(uploads.resolve(path).getParent());
                Files.write(uploads.resolve(path), Base64.getMimeDecoder().decode(image));
                o.put("image", path);
            }
            o.put("comment", f.getOrDefault("comment", ""));
            return "Comment Submitted Successfully";
        }
        if (p.startsWith("/api/update/store/review/")) {
            o.put("store_review", f.get("store_review"));
            return "Review Updated Successfully";
        }
        o.put("satisfaction", "0"); // update/popup
        return "Popup Updated Successfully";
    }

    private void placeOrder(Map<String, String> f) {
        Map<String, String> o = new LinkedHashMap<>();
        o.put("id", nextId(orders));
        o.putAll(f);
        o.remove("items");
        o.put("note", o.remove("comment"));
        String tx = String.valueOf(orders.stream().mapToInt(r -> num(r.get("transaction_id"))).max().orElse(100000) + 1);
        o.put("transaction_id", tx);
        o.put("order_date", orderDate(f.get("order_date"), f.get("order_time")));
        o.remove("order_time");
        o.put("order_status", "1");
        o.put("satisfaction", "0");
        o.put("store_review", "");
        o.put("comment", "");
        o.put("image", "");
        orders.add(o);
        if (f.get("items") != null) {
            for (Object it : (List<?>) Json.read(f.get("items"))) {
                Map<String, String> row = new LinkedHashMap<>();
                ((Map<?, ?>) it).forEach((k, v) -> row.put(String.valueOf(k), v == null ? null : String.valueOf(v)));
                items.add(item(tx, row));
            }
        }
    }

    /** "y-M-d" and "H:mm:ss" → "dd/MM/yyyy HH:mm:ss" as the history list sends it. */
    static String orderDate(String date, String time) {
        String[] d = date.split("-");
        String[] t = time.split(":");
        return String.format("%02d/%02d/%04d %02d:%02d:%02d", num(d[2]), num(d[1]), num(d[0]), num(t[0]), num(t[1]), num(t[2]));
    }

    // ---- reply shapes ----

    private Map<String, Object> countrywide(String page) {
        List<Map<String, Object>> all = shops(s -> true);
        int last = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int n = page == null ? 1 : Math.max(1, num(page));
        Map<String, Object> out = data(all.subList(Math.min(all.size(), (n - 1) * PAGE_SIZE), Math.min(all.size(), n * PAGE_SIZE)));
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("current_page", n);
        meta.put("last_page", last);
        out.put("meta", meta);
        return out;
    }

    private List<Map<String, Object>> shops(Predicate<Map<String, String>> filter) {
        return table("shop").stream().filter(filter).map(s -> shop(s, true)).collect(Collectors.toList());
    }

    /** The list shape (nested location objects, countrywide keys) or the store/list shape (flat location names). */
    private Map<String, Object> shop(Map<String, String> s, boolean listShape) {
        Map<String, Object> m = new LinkedHashMap<>(pick(s, "id", "name", "store_name"));
        m.put("available_categories", categories(s.get("id")).stream().map(c -> c.get("name") + ",").collect(Collectors.joining()));
        m.putAll(pick(s, "image", "trade_license", "mobile_no", "email", "status", "division_id", "district_id", "subdistrict_id"));
        String division = title("division", s.get("division_id"));
        String district = title("district", s.get("district_id"));
        String subdistrict = title("subdistrict", s.get("subdistrict_id"));
        if (listShape) {
            m.put("division_name", pair("division_title", division));
            m.put("district_name1", pair("district_title", district));
            m.put("subdistrict_name1", pair("subdistrict_title", subdistrict));
        } else {
            m.put("division_name", division);
            m.put("district_name", district);
            m.put("subdistrict_name", subdistrict);
        }
        List<Integer> reviews = orders.stream().filter(o -> Objects.equals(o.get("store_id"), s.get("id")))
                .map(o -> o.get("store_review")).filter(r -> r != null && !r.isEmpty()).map(BackendServer::num)
                .collect(Collectors.toList());
        m.put("review_percentage", reviews.isEmpty() ? null : String.valueOf(reviews.stream().mapToInt(Integer::intValue).sum() / reviews.size()));
        m.put("countReviews", reviews.isEmpty() ? null : String.valueOf(reviews.size()));
        m.putAll(pick(s, "discount_percentage", "minimum_order_amount", "discount_status", "delivery_charge", "store_on_off_status",
                "to_order_minimum_amount", "to_order_minimum_amount_status"));
        if (listShape) m.putAll(pick(s, "country_delivery_charge", "advance_payment_percentage", "advance_payment_minimum"));
        m.put("seller_type", s.get("seller_type"));
        return m;
    }

    private static Map<String, Object> details(Map<String, String> s) {
        Map<String, Object> m = new LinkedHashMap<>(pick(s, "id", "delivery_charge", "delivery_charge_status", "discount_percentage"));
        m.put("minimum_order_amount_for_discount", s.get("minimum_order_amount"));
        m.put("discount_percentage_status", s.get("discount_status"));
        m.putAll(pick(s, "country_delivery_charge", "advance_payment_percentage", "advance_payment_minimum"));
        return m;
    }

    /** Categories of the shop's products that are for sale, by category id. */
    private List<Map<String, String>> categories(String storeId) {
        return table("category").stream()
                .filter(c -> table("product").stream().anyMatch(p -> p.get("store_id").equals(storeId)
                        && p.get("product_category_id").equals(c.get("id")) && "1".equals(p.get("availability_status"))))
                .sorted(Comparator.comparingInt(c -> num(c.get("id"))))
                .collect(Collectors.toList());
    }

    private Map<String, Object> login(Map<String, String> u) {
        Map<String, Object> m = new LinkedHashMap<>(pick(u, USER_KEYS));
        m.put("division_name", title("division", u.get("division_id")));
        m.put("district_name", title("district", u.get("district_id")));
        m.put("subdistrict_name", title("subdistrict", u.get("subdistrict_id")));
        return m;
    }

    private List<Map<String, Object>> history(String userId) {
        return orders.stream().filter(o -> Objects.equals(o.get("user_id"), userId))
                .sorted(Comparator.comparingInt((Map<String, String> o) -> num(o.get("id"))).reversed())
                .map(o -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (String k : HISTORY_KEYS) m.put(k, o.get(k));
                    m.put("order_id", o.get("id"));
                    m.put("store_name", title("shop", o.get("store_id")));
                    return m;
                }).collect(Collectors.toList());
    }

    /**
     * Counts and values of the user's orders. A value is what the customer pays:
     * total_cost + delivery_charge - discount_price. Running = placed and not yet delivered or
     * cancelled (status 1, 2, 3, 6); requested = status 1 (waiting for the shop).
     */
    private Map<String, Object> dashboard(String userId) {
        int all = 0, delivered = 0, approved = 0, requested = 0, cancelled = 0, running = 0;
        int allValue = 0, deliveredValue = 0, runningValue = 0, cancelledValue = 0;
        for (Map<String, String> o : orders) {
            if (!Objects.equals(o.get("user_id"), userId)) continue;
            String st = String.valueOf(o.get("order_status"));
            int value = num(o.get("total_cost")) + num(o.get("delivery_charge")) - num(o.get("discount_price"));
            all++;
            allValue += value;
            if (st.equals("4")) { delivered++; deliveredValue += value; }
            if (st.equals("2")) approved++;
            if (st.equals("1")) requested++;
            if (st.equals("5")) { cancelled++; cancelledValue += value; }
            if (st.matches("[1236]")) { running++; runningValue += value; }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalOrder", String.valueOf(all));
        m.put("totaldeliver", String.valueOf(delivered));
        m.put("totalapproved", String.valueOf(approved));
        m.put("totalrequest", String.valueOf(requested));
        m.put("totalcancel", String.valueOf(cancelled));
        m.put("currentpending", String.valueOf(running));
        m.put("totalordervalue", String.valueOf(allValue));
        m.put("deliverordervalue", String.valueOf(deliveredValue));
        m.put("runningordervalue", String.valueOf(runningValue));
        m.put("totalcancelvalue", String.valueOf(cancelledValue));
        return m;
    }

    private static Map<String, String> item(String transactionId, Map<String, String> f) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("transaction_id", transactionId);
        for (String k : ITEM_KEYS) row.put(k, f.get(k));
        return row;
    }

    private static Map<String, Object> item(Map<String, String> row) {
        Map<String, Object> m = new LinkedHashMap<>(pick(row, ITEM_KEYS));
        m.put("cost", String.valueOf(num(row.get("price")) * num(row.get("quantity"))));
        return m;
    }

    private void image(HttpExchange ex, String rel) throws IOException {
        Path file = uploads.resolve(rel).normalize();
        if (file.startsWith(uploads) && Files.isRegularFile(file)) send(ex, 200, Files.readAllBytes(file), "image/jpeg");
        else send(ex, 200, placeholder, "image/png");
    }

    // ---- small helpers ----

    private List<Map<String, String>> table(String name) {
        return data.getOrDefault(name, List.of());
    }

    private List<Map<String, String>> rows(String table, Predicate<Map<String, String>> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    /** Title of a division, district, subdistrict or shop by id, or null. */
    private String title(String table, String id) {
        Map<String, String> r = first(table(table), x -> x.get("id").equals(id));
        return r == null ? null : r.get(table.equals("shop") ? "store_name" : table + "_title");
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static Map<String, Object> data(List<?> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", rows);
        return m;
    }

    private static Map<String, Object> pair(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static Map<String, String> pick(Map<String, String> row, String... keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, row.get(k));
        return m;
    }

    private static String nextId(List<Map<String, String>> rows) {
        return String.valueOf(rows.stream().mapToInt(r -> num(r.get("id"))).max().orElse(0) + 1);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Form or query text; empty pairs (as in "a=1&&b=2") are skipped. */
    static Map<String, String> form(String text) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads the data file: "[table]", a line of column names, then rows; "|" separates, "null" is null, "#" lines are comments. */
    static Map<String, List<Map<String, String>>> load(Path file) throws IOException {
        Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
        List<Map<String, String>> rows = null;
        String[] columns = null;
        for (String line : Files.readAllLines(file, UTF_8)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                rows = new ArrayList<>();
                tables.put(line.substring(1, line.indexOf(']')), rows);
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i].equals("null") ? null : values[i]);
                rows.add(row);
            }
        }
        return tables;
    }
}
