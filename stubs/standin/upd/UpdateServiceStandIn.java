/*
 * Stand-in for the update and messages web service (com.ixvibex.pos.wsClient, WSApiEndpointInterface),
 * which can't be had here: an HTTP server on this machine. It holds the builds published to it;
 * check-atos-update answers with the newest one whose version code is above the caller's (its
 * download at /upd/<version code>.apk), or with no update_data; check-atos-messages has no
 * messages; vendor-info takes what the POS sends. The setting "ws_address" (WSComm) points the POS
 * at it.
 * Run: java standin.upd.UpdateServiceStandIn [port [versionCode versionName apk]]
 */
package standin.upd;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

public class UpdateServiceStandIn implements Closeable {
    private final HttpServer server;
    private final TreeMap<Long, String> names = new TreeMap<>();
    private final Map<Long, byte[]> apks = new TreeMap<>();

    /** Port 0 takes a free one. */
    public UpdateServiceStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/check-atos-update", exchange -> {
            long caller = body(exchange).get("version_code").getAsLong();
            JsonObject answer = new JsonObject();
            Map.Entry<Long, String> newest;
            synchronized (this) {
                newest = names.lastEntry();
            }
            if (newest != null && newest.getKey() > caller) {
                JsonObject data = new JsonObject();
                data.addProperty("version_code", newest.getKey());
                data.addProperty("version_name", newest.getValue());
                data.addProperty("url", baseUrl() + "upd/" + newest.getKey() + ".apk");
                data.addProperty("dealer_check", false);
                answer.add("update_data", data);
            }
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/check-atos-messages", exchange -> {
            body(exchange);
            send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/vendor-info", exchange -> {
            body(exchange);
            send(exchange, 200, new byte[0]);
        });
        server.createContext("/upd/", exchange -> {
            String file = exchange.getRequestURI().getPath().substring("/upd/".length());
            byte[] apk = null;
            try {
                synchronized (this) {
                    apk = apks.get(Long.parseLong(file.replace(".apk", "")));
                }
            } catch (NumberFormatException ignored) {
            }
            if (apk == null)
                send(exchange, 404, new byte[0]);
            else
                send(exchange, 200, apk);
        });
        server.start();
    }

    /** Publishes a build: callers with a lower version code are offered it. */
    public synchronized void publish(long versionCode, String versionName, byte[] apk) {
        names.put(versionCode, versionName);
        apks.put(versionCode, apk);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        UpdateServiceStandIn server = new UpdateServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 3)
            server.publish(Long.parseLong(args[1]), args[2], Files.readAllBytes(Paths.get(args[3])));
        System.out.println("Update service stand-in at " + server.baseUrl());
    }
}
