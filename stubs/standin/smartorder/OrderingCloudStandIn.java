/*
 * Stand-in for the ordering cloud of the smart order (it.rch.integration.mqttModule.MqttModuleWrap),
 * which can't be had here: an HTTP server on this machine with the calls the module makes before and
 * beside its MQTT link. /oauth/token gives a bearer token to the one client id and secret it knows
 * (401 to others), asked as JSON, as a form or as multipart parts; /api/atos/v2/iotsetup/{store}
 * hands a holder of a token the store's topic and the broker's CA, client certificate and key it was
 * given; /api/atos/v2/fetch-orders/{store} lists the orders not yet confirmed,
 * /api/atos/v2/orders/{id}/confirm confirms one (201). The cloud back office (standin.backoffice)
 * is this server with the back office's routes added.
 * MqttConfig(clientId, secret, store, "127.0.0.1", port, false, ctx, broker) points the module at it.
 * Run: java standin.smartorder.OrderingCloudStandIn port clientId secret store topic certDir
 * (certDir holds ca.crt, client.crt, client.key).
 */
package standin.smartorder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OrderingCloudStandIn implements Closeable {
    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Long, JsonObject> pending = new ConcurrentHashMap<>();
    private final JsonObject credentials = new JsonObject();

    /** Port 0 takes a free one. */
    public OrderingCloudStandIn(int port, String clientId, String secret, long store, String topic,
                                String caPem, String certPem, String keyPem) throws IOException {
        credentials.addProperty("thing_arn", "thing/store-" + store);
        credentials.addProperty("certificate_arn", "cert/store-" + store);
        credentials.addProperty("ca", caPem);
        credentials.addProperty("certificate", certPem);
        credentials.addProperty("pk_aws_iot", "");
        credentials.addProperty("sk_aws_iot", keyPem);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth/token", exchange -> {
            Map<String, String> request = fields(exchange);
            if (!clientId.equals(request.get("client_id")) || !secret.equals(request.get("client_secret"))) {
                send(exchange, 401, "{\"error\":\"invalid_client\"}");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            send(exchange, 200, "{\"token_type\":\"Bearer\",\"expires_in\":3600,\"access_token\":\"" + token + "\"}");
        });
        server.createContext("/api/atos/v2/", exchange -> {
            if (!authorized(exchange)) {
                send(exchange, 401, "{\"error\":\"invalid_token\"}");
                return;
            }
            String[] path = exchange.getRequestURI().getPath().substring("/api/atos/v2/".length()).split("/");
            if (path.length == 2 && path[0].equals("iotsetup") && path[1].equals(String.valueOf(store))) {
                JsonObject setup = iotCredentials();
                setup.addProperty("topic", topic);
                send(exchange, 200, setup.toString());
            } else if (path.length == 2 && path[0].equals("fetch-orders") && path[1].equals(String.valueOf(store))) {
                JsonArray orders = new JsonArray();
                pending.values().forEach(orders::add);
                JsonObject response = new JsonObject();
                response.add("tad_orders", orders);
                send(exchange, 200, response.toString());
            } else if (path.length == 3 && path[0].equals("orders") && path[2].equals("confirm")) {
                send(exchange, pending.remove(Long.parseLong(path[1])) != null ? 201 : 404, "{}");
            } else {
                send(exchange, 404, "{}");
            }
        });
        server.start();
    }

    /** Whether the request carries a bearer token this server gave out. */
    protected boolean authorized(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && tokens.contains(auth.replaceFirst("^Bearer ", ""));
    }

    /** The broker's certificates and the thing of the store, as the IoT setup hands them out. */
    protected JsonObject iotCredentials() {
        return credentials.deepCopy();
    }

    /** Adds the calls under path. */
    protected void route(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The fields of a JSON, form or multipart body. */
    private static Map<String, String> fields(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        if (type.startsWith("application/json")) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().stream().filter(e -> e.getValue().isJsonPrimitive())
                    .forEach(e -> fields.put(e.getKey(), e.getValue().getAsString()));
        } else if (type.startsWith("multipart/form-data")) {
            Matcher part = Pattern.compile("name=\"([^\"]+)\"[^\\r]*\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
            while (part.find())
                fields.put(part.group(1), part.group(2));
        } else {
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return fields;
    }

    /** An order the shop received (JSON of the ordering cloud, with its remote_id), until confirmed. */
    public void addOrder(String json) {
        JsonObject order = JsonParser.parseString(json).getAsJsonObject();
        pending.put(order.get("remote_id").getAsLong(), order);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    protected static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String dir = args[5] + "/";
        OrderingCloudStandIn cloud = new OrderingCloudStandIn(Integer.parseInt(args[0]), args[1], args[2], Long.parseLong(args[3]), args[4],
                new String(Files.readAllBytes(Paths.get(dir + "ca.crt"))), new String(Files.readAllBytes(Paths.get(dir + "client.crt"))),
                new String(Files.readAllBytes(Paths.get(dir + "client.key"))));
        System.out.println("Ordering cloud stand-in at http://127.0.0.1:" + cloud.port());
    }
}
