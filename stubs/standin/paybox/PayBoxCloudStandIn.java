// Stand-in for the PayBox pairing and payment cloud (a vendor's service, not to be had here), as com.ixvibex.pos.paybox.PayBoxComm calls it.
package standin.paybox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * HTTP on loopback; the setting paybox_debug_url names it (http://127.0.0.1:port). A cash desk
 * pairs (POST /pairing: android_id, cashdesk_name; one pairing code per device), lists the payment
 * types of its country (POST /payments-types), asks for a payment (POST /payments: pairing_code,
 * amount, currency, payment_type, description), reads it (GET /payments/{id}?pairing_code=) and
 * aborts it (PATCH the same, status "canceled"). A payment starts "pending"; the customer's app
 * ({@link #pay}) makes it "completed" with its end time. An unknown pairing code or payment type
 * gets 422 with a message and the errors by field; an unknown payment 404.
 *
 * Usage: java standin.paybox.PayBoxCloudStandIn [port]
 */
public class PayBoxCloudStandIn {
    private static final String[][] TYPES = {{"sumup", "SumUp", "0001"}, {"rchpay", "RCH Pay", "0002"}};

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, String> pairings = new HashMap<>();          // android id -> code
    private final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();

    public PayBoxCloudStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        PayBoxCloudStandIn cloud = new PayBoxCloudStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        cloud.start();
        System.out.println("PayBox cloud stand-in on http://127.0.0.1:" + cloud.getPort());
    }

    public void start() {
        server.start();
    }

    public void close() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The payments asked for, oldest first. */
    public synchronized List<Map<String, Object>> getPayments() {
        return new ArrayList<>(payments.values());
    }

    /** The customer pays the payment in the app. */
    public synchronized void pay(String paymentId) {
        Map<String, Object> p = payments.get(paymentId);
        if (p != null && "pending".equals(p.get("payment_status"))) {
            p.put("payment_status", "completed");
            p.put("payment_end", now());
        }
    }

    private synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String query = x.getRequestURI().getQuery();
        JsonObject body = "GET".equals(x.getRequestMethod()) ? new JsonObject()
                : gson.fromJson(new InputStreamReader(x.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        if (body == null)
            body = new JsonObject();
        if (path.equals("/pairing") && "POST".equals(x.getRequestMethod())) {
            String device = text(body, "android_id");
            String code = pairings.computeIfAbsent(device, d -> String.format(Locale.US, "%06d", 100000 + pairings.size() * 7919 % 900000));
            Map<String, Object> r = new HashMap<>();
            r.put("pairing_code", code);
            send(x, 200, r);
        } else if (path.equals("/payments-types") && "POST".equals(x.getRequestMethod())) {
            List<Map<String, Object>> r = new ArrayList<>();
            for (String[] t : TYPES) {
                Map<String, Object> m = new HashMap<>();
                m.put("type", t[0]);
                m.put("name", t[1]);
                m.put("stan_code", t[2]);
                r.add(m);
            }
            send(x, 200, r);
        } else if (path.equals("/payments") && "POST".equals(x.getRequestMethod())) {
            String code = text(body, "pairing_code"), type = text(body, "payment_type");
            Map<String, Object> errors = new HashMap<>();
            errors.put("pairing_code", pairings.containsValue(code) ? "" : "unknown pairing code");
            errors.put("payment_type", isType(type) ? "" : "unknown payment type");
            if (!pairings.containsValue(code) || !isType(type)) {
                Map<String, Object> r = new HashMap<>();
                r.put("message", "The given data was invalid.");
                List<Object> list = new ArrayList<>();
                list.add(errors);
                r.put("errors", list);
                send(x, 422, r);
                return;
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("payment_id", "PBX" + (1000 + payments.size()));
            p.put("pairing_code", code);
            p.put("amount", body.get("amount").getAsLong());
            p.put("currency", text(body, "currency"));
            p.put("payment_type", type);
            p.put("description", text(body, "description"));
            p.put("payment_status", "pending");
            p.put("payment_start", now());
            p.put("expired", false);
            payments.put((String) p.get("payment_id"), p);
            send(x, 201, p);
        } else if (path.startsWith("/payments/")) {
            Map<String, Object> p = payments.get(path.substring("/payments/".length()));
            if (p == null || query == null || !query.equals("pairing_code=" + p.get("pairing_code"))) {
                send(x, 404, null);
                return;
            }
            if ("PATCH".equals(x.getRequestMethod()) && "canceled".equals(text(body, "status"))
                    && "pending".equals(p.get("payment_status"))) {
                p.put("payment_status", "canceled");
                p.put("payment_end", now());
            }
            send(x, 200, p);
        } else {
            send(x, 404, null);
        }
    }

    private static boolean isType(String type) {
        for (String[] t : TYPES)
            if (t[0].equals(type))
                return true;
        return false;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(new Date());
    }

    private void send(HttpExchange x, int status, Object body) throws IOException {
        byte[] b = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }
}
