/*
 * Stand-in for the CIMA cash recycler's REST service (a device, not to be had here), as
 * it.rch.integration.cima.Cima speaks to it: HTTPS on this machine with a certificate of its own
 * (the client trusts any), reached through the CIMA settings (cima_ip_address "127.0.0.1:" + port,
 * and the token its login gave). POST api/v1/Auth/login gives the machine's token; every other call
 * wants it (401). GET api/v1/Status tells the machine ok and a payment executable, busy while one
 * runs. POST api/v1/operation/Payment/start (currency, amount) starts a payment (transactionId);
 * GET .../Payment/status tells it: running while the money put in (insert) is less than the amount,
 * then completed with the change paid from what the machine holds, or faulted with
 * requestedDispensationNotAvailable when it holds too little. POST .../Payment/end ends a running
 * payment: with rollback the money put in is given back; the machine reports it running while it
 * gives money back (a second), then completed. Withdrawal/startByCurrencyAmount pays out an amount
 * it holds. Content/available lists what it holds; Threshold/alerts has none.
 * Run: java standin.cima.CimaStandIn port token changeCents
 */
package standin.cima;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import standin.hotel.HotelPmsStandIn;

public class CimaStandIn implements Closeable {
    private static final long GIVING_BACK_MILLIS = 1000;

    private final HttpsServer server;
    private final String token;
    private long held;              // cents the machine holds
    private int transactions;
    private long amount = -1;       // cents of the payment in progress, -1 when none
    private long deposited;
    private long dispensed;
    private String status = "idle";
    private String error;
    private long endedAt;

    /** Port 0 takes a free one; token is what its login gives; changeCents the money it holds. */
    public CimaStandIn(int port, String token, long changeCents) throws IOException, GeneralSecurityException {
        this.token = token;
        held = changeCents;
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(HotelPmsStandIn.makeKeyStore(), HotelPmsStandIn.PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/api/v1/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The amount of the payment in progress in cents, -1 when none runs. */
    public synchronized long getAmountToPay() {
        return status.equals("running") && endedAt == 0 ? amount : -1;
    }

    /** The customer puts money in. */
    public synchronized void insert(long cents) {
        if (!status.equals("running") || endedAt != 0)
            return;
        deposited += cents;
        if (deposited >= amount) {
            long change = deposited - amount;
            if (change > held) {
                status = "faulted";
                error = "requestedDispensationNotAvailable";
            } else {
                held -= change;
                dispensed = change;
                status = "completed";
            }
        }
        held += cents;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (call.equals("Auth/login")) {
            send(exchange, 200, "{\"token\":\"" + token + "\",\"errorDescription\":\"noError\"}");
            return;
        }
        if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            send(exchange, 401, "{\"errorDescription\":\"loginFailed\"}");
            return;
        }
        if (endedAt != 0 && System.currentTimeMillis() - endedAt >= GIVING_BACK_MILLIS) {
            status = "completed";
            endedAt = 0;
        }
        boolean busy = status.equals("running");
        JsonObject answer = new JsonObject();
        switch (call) {
            case "Status":
                JsonObject device = new JsonObject();
                device.addProperty("globalStatus", busy ? "busy" : "ok");
                device.addProperty("errorCode", 0);
                answer.add("deviceStatus", device);
                JsonObject operations = new JsonObject();
                for (String op : new String[]{"payment", "withdrawal", "refill", "emptyOut", "reset", "transfer"})
                    operations.addProperty(op, busy ? "notExecutable" : "executable");
                answer.add("operationsAvailability", operations);
                break;
            case "operation/Payment/start":
                if (busy) {
                    send(exchange, 409, "{\"errorDescription\":\"busy\"}");
                    return;
                }
                amount = cents(JsonParser.parseString(body).getAsJsonObject().get("amount").getAsDouble());
                deposited = 0;
                dispensed = 0;
                error = null;
                status = "running";
                answer.addProperty("transactionId", ++transactions);
                break;
            case "operation/Payment/status":
                answer.addProperty("status", status);
                if (error != null)
                    answer.addProperty("errorDescription", error);
                answer.addProperty("paymentStatus", busy ? "depositRunning" : "dispenseDone");
                answer.add("depositTotal", total(deposited));
                answer.add("dispenseTotal", total(dispensed));
                break;
            case "operation/Payment/end":
                if (!busy) {
                    send(exchange, 409, "{\"errorDescription\":\"commandFailed\"}");
                    return;
                }
                if (JsonParser.parseString(body).getAsJsonObject().get("rollback").getAsBoolean()) {
                    held -= deposited;
                    dispensed = deposited;
                }
                endedAt = System.currentTimeMillis();
                answer.addProperty("errorDescription", "noError");
                break;
            case "operation/Withdrawal/startByCurrencyAmount":
                long out = cents(JsonParser.parseString(body).getAsJsonObject().get("amount").getAsDouble());
                if (busy || out > held) {
                    send(exchange, 409, "{\"errorDescription\":\"" + (busy ? "busy" : "requestedDispensationNotAvailable") + "\"}");
                    return;
                }
                held -= out;
                answer.addProperty("transactionId", ++transactions);
                break;
            case "Content/available":
                JsonObject content = new JsonObject();
                JsonObject denomination = new JsonObject();
                denomination.addProperty("cashType", "coin");
                denomination.addProperty("currency", "EUR");
                denomination.addProperty("value", 0.01);
                content.add("denomination", denomination);
                content.addProperty("quantity", held);
                content.addProperty("stockIndex", 0);
                JsonArray counting = new JsonArray();
                counting.add(content);
                answer.add("counting", counting);
                break;
            case "Threshold/alerts":
                send(exchange, 200, "[]");
                return;
            default:
                send(exchange, 404, "{\"errorDescription\":\"notFound\"}");
                return;
        }
        send(exchange, 200, answer.toString());
    }

    private static long cents(double euros) {
        return Math.round(euros * 100);
    }

    private static JsonArray total(long cents) {
        JsonArray total = new JsonArray();
        JsonObject euros = new JsonObject();
        euros.addProperty("currency", "EUR");
        euros.addProperty("amount", cents / 100.0);
        total.add(euros);
        return total;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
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

    public static void main(String[] args) throws Exception {
        CimaStandIn cima = new CimaStandIn(Integer.parseInt(args[0]), args[1], Long.parseLong(args[2]));
        System.out.println("CIMA stand-in at 127.0.0.1:" + cima.port());
    }
}
