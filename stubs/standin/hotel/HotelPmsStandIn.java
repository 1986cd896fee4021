/*
 * Stand-in for the hotel PMS cloud of the Hotel5Stelle integration (com.ixvibex.pos.httpd.hotel.Hotel5Stelle),
 * which can't be had here: an HTTPS server on this machine, with a key and certificate of its own for
 * localhost/127.0.0.1 (made with the JDK's keytool), answering the JSON POSTs the POS makes: getRooms,
 * getProducts, charges and movements, each carrying the hotel's clientToken and hotelCode (401 for any
 * other). It keeps the rooms with their guests and the products it was given, and books on a room the
 * charges the POS sends (400 for an unknown room, a guest not in that room, a product it doesn't sell
 * or an amount that isn't the sum of the lines; received_charges names each charge booked). movements
 * lists the stays it was given (addStay) that meet the days asked, only those checked in when asked so,
 * with the charges booked on the room as its extras. Hotel5StelleParams.serverAddress = "127.0.0.1:" + port()
 * points the POS at it, once the POS trusts its certificate (socketFactory()).
 * Run: java standin.hotel.HotelPmsStandIn port clientToken hotelCode
 */
package standin.hotel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HotelPmsStandIn implements Closeable {
    public static final char[] PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    private final SSLContext clientContext;
    private final String clientToken;
    private final String hotelCode;
    private final JsonArray rooms = new JsonArray();
    private final JsonArray products = new JsonArray();
    private final Map<String, Integer> guests = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> bills = new ConcurrentHashMap<>();
    private final List<JsonObject> stays = new ArrayList<>();

    /** Port 0 takes a free one. */
    public HotelPmsStandIn(int port, String clientToken, String hotelCode) throws IOException, GeneralSecurityException {
        this.clientToken = clientToken;
        this.hotelCode = hotelCode;
        KeyStore keys = makeKeyStore();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(kmf.getKeyManagers(), null, null);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        server.createContext("/", this::handle);
        server.start();
    }

    /** A key and self-signed certificate for localhost/127.0.0.1 (password "standin"), as the HTTPS stand-ins use. */
    public static KeyStore makeKeyStore() throws IOException, GeneralSecurityException {
        File file = File.createTempFile("hotel-pms", ".p12");
        file.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "pms", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD)).redirectErrorStream(true).start();
        try {
            if (keytool.waitFor() != 0)
                throw new IOException("keytool failed: " + new String(keytool.getInputStream().readAllBytes()));
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        file.delete();
        return keys;
    }

    public synchronized void addRoom(String roomCode, String description, int guestId) {
        JsonObject room = new JsonObject();
        room.addProperty("id", rooms.size() + 1);
        room.addProperty("room_code", roomCode);
        room.addProperty("description", description);
        room.addProperty("ready", true);
        room.addProperty("virtual", false);
        rooms.add(room);
        guests.put(roomCode, guestId);
    }

    public synchronized void addProduct(String extCode, String description, double netPrice) {
        JsonObject product = new JsonObject();
        product.addProperty("id", products.size() + 1);
        product.addProperty("description", description);
        product.addProperty("ext_code", extCode);
        product.addProperty("net_price", netPrice);
        products.add(product);
    }

    /** The guest of room (as addRoom gave it) stays from checkin to checkout; checkedIn once arrived. */
    public synchronized void addStay(String roomCode, String name, String surname, LocalDate checkin, LocalDate checkout, boolean checkedIn) {
        JsonObject guest = new JsonObject();
        guest.addProperty("pms_customer_id", guests.get(roomCode));
        guest.addProperty("name", name);
        guest.addProperty("surname", surname);
        JsonArray people = new JsonArray();
        people.add(guest);
        JsonObject stay = new JsonObject();
        stay.addProperty("pms_reservation_id", String.valueOf(stays.size() + 1));
        stay.addProperty("room_code", roomCode);
        for (JsonElement r : rooms)
            if (roomCode.equals(text(r.getAsJsonObject(), "room_code")))
                stay.addProperty("room_number", text(r.getAsJsonObject(), "description"));
        stay.addProperty("checkin_date", checkin.toString());
        stay.addProperty("checkout_date", checkout.toString());
        stay.addProperty("checkin_effective", checkedIn);
        stay.addProperty("expected_number_of_guests", 1);
        stay.add("customers", people);
        stay.add("reservation_holders", people);
        stays.add(stay);
    }

    /** The charges booked on a room, as the POS sent them. */
    public List<JsonObject> getBill(String roomCode) {
        return bills.getOrDefault(roomCode, new ArrayList<>());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sockets that trust this stand-in's certificate. */
    public SSLSocketFactory socketFactory() {
        return clientContext.getSocketFactory();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject request;
        try {
            request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"bad request\"}");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !clientToken.equals(text(request, "clientToken"))
                || !hotelCode.equals(text(request, "hotelCode"))) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        JsonObject response = new JsonObject();
        switch (call) {
            case "getRooms":
                response.add("rooms", rooms);
                break;
            case "getProducts":
                response.add("products", products);
                break;
            case "charges":
                String refused = book(request.getAsJsonArray("charges"));
                if (refused != null) {
                    send(exchange, 400, "{\"error\":\"" + refused + "\"}");
                    return;
                }
                response.addProperty("result", "ok");
                JsonArray received = new JsonArray();
                for (JsonElement e : request.getAsJsonArray("charges")) {
                    JsonObject booked = new JsonObject();
                    booked.addProperty(String.valueOf(text(e.getAsJsonObject(), "charge_id")), 1);
                    received.add(booked);
                }
                response.add("received_charges", received);
                break;
            case "movements":
                JsonObject asked = request.getAsJsonObject("get_movements");
                if (asked == null || text(asked, "date_from") == null || text(asked, "date_to") == null) {
                    send(exchange, 400, "{\"error\":\"no dates\"}");
                    return;
                }
                response.add("movements", movements(LocalDate.parse(text(asked, "date_from")), LocalDate.parse(text(asked, "date_to")),
                        asked.has("active_checkins_only") && asked.get("active_checkins_only").getAsBoolean(),
                        asked.has("add_extra") && asked.get("add_extra").getAsBoolean()));
                response.addProperty("date_from", text(asked, "date_from"));
                response.addProperty("date_to", text(asked, "date_to"));
                break;
            default:
                send(exchange, 404, "{\"error\":\"unknown call\"}");
                return;
        }
        send(exchange, 200, response.toString());
    }

    /** Checks every charge first and books them all, or none; returns why it refused them. */
    private String book(JsonArray charges) {
        if (charges == null || charges.size() == 0)
            return "no charges";
        for (JsonElement e : charges) {
            JsonObject charge = e.getAsJsonObject();
            String room = text(charge, "room_code");
            if (room == null || !guests.containsKey(room))
                return "unknown room";
            if (!charge.has("pms_customer_id") || guests.get(room) != charge.get("pms_customer_id").getAsInt())
                return "guest not in room";
            double sum = 0;
            for (JsonElement l : charge.getAsJsonArray("sale_items")) {
                JsonObject line = l.getAsJsonObject();
                if (!sells(text(line, "product_code")))
                    return "unknown product";
                sum += line.get("quantity").getAsInt() * line.get("unit_price").getAsDouble();
            }
            if (Math.abs(sum - charge.get("final_amount").getAsDouble()) > 0.005)
                return "amount differs from lines";
        }
        for (JsonElement e : charges)
            bills.computeIfAbsent(text(e.getAsJsonObject(), "room_code"), k -> new ArrayList<>()).add(e.getAsJsonObject());
        return null;
    }

    /** The stays that meet the days from..to, with the room's charges as extras when asked. */
    private JsonArray movements(LocalDate from, LocalDate to, boolean checkedInOnly, boolean extras) {
        JsonArray found = new JsonArray();
        for (JsonObject stay : stays) {
            if (LocalDate.parse(text(stay, "checkin_date")).isAfter(to) || LocalDate.parse(text(stay, "checkout_date")).isBefore(from)
                    || (checkedInOnly && !stay.get("checkin_effective").getAsBoolean()))
                continue;
            JsonObject movement = stay.deepCopy();
            JsonArray extra = new JsonArray();
            double total = 0;
            if (extras)
                for (JsonObject charge : getBill(text(stay, "room_code")))
                    for (JsonElement l : charge.getAsJsonArray("sale_items")) {
                        JsonObject line = l.getAsJsonObject();
                        JsonObject item = new JsonObject();
                        double price = line.get("quantity").getAsInt() * line.get("unit_price").getAsDouble();
                        item.addProperty("description", text(line, "product_description"));
                        item.addProperty("quantity", line.get("quantity").getAsInt());
                        item.addProperty("totale_price", price);
                        item.addProperty("date", text(charge, "date"));
                        item.addProperty("extra_type", text(line, "product_code"));
                        extra.add(item);
                        total += price;
                    }
            movement.add("extra", extra);
            movement.addProperty("extra_total_amount", total);
            found.add(movement);
        }
        return found;
    }

    private boolean sells(String extCode) {
        for (JsonElement p : products)
            if (p.getAsJsonObject().get("ext_code").getAsString().equals(extCode))
                return true;
        return false;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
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
        HotelPmsStandIn pms = new HotelPmsStandIn(Integer.parseInt(args[0]), args[1], args[2]);
        pms.addRoom("R101", "101", 7);
        pms.addProduct("RS1", "Room service", 0);
        pms.addStay("R101", "Mario", "Rossi", LocalDate.now(), LocalDate.now().plusDays(2), true);
        System.out.println("Hotel PMS stand-in at https://127.0.0.1:" + pms.port() + "/hotelProxy/");
    }
}
