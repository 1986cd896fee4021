/*
 * Stand-in for the cloud back office (the shop's account on it), which can't be had here: the ordering
 * cloud's server (standin.smartorder.OrderingCloudStandIn: the OAuth token, as JSON, form or multipart,
 * for the one client id and secret it knows) with the calls that the POS's back-office sync
 * (httpd.cloud.BackofficeSyncService), the catalogue and customer services (com.lorlarix.ats), the
 * exchange rates (ExchangeService) and the electronic invoice senders (CommonApiComm, RbsComm) make.
 * Every /api/oauth call wants a token it gave out (401), and the store it was given where it names one (404):
 * PUT v2/pos-data keeps the POS's data and answers with the store's provisioning and e-invoice service;
 * POST chiusure, documenti and v2/documenti keep the closures and documents sent and answer the indexes
 * and ids they kept (synced_indexes, synced_ids); PUT conti-aperti keeps the open tables; GET
 * open-documents lists the ids of the documents kept that are still open (type 15, goods and services;
 * type 5, invoice to follow); POST cashflow keeps a day's takings (409 for one it has); GET
 * v2/invoicebox/config gives the account's payment terms and methods (none); POST iot-setup hands out
 * the IoT thing, its certificates and the guests' topic; guests, guest/{id} and guests/batch keep the
 * customers; GET e-invoice/status tells the e-invoice service; POST invoices makes an invoice of a
 * document it was sent (422 for another, or with the service off), waiting for credits
 * (credit_exhausted) when the account has none left, GET invoices/{id} tells its status.
 * GET /api/v1/exchange-rates/get-last-conversion-rates/{currency} gives the rates it was given (per EUR).
 * The account's e-invoice service is off until a run turns it on (setInvoiceService); it grants no
 * licence: a run that turns it on has taken the licence step for the invoice module (_FAT) before.
 * The POS reaches it through the back-office settings (cloud_backoffice_*: protocol http, address
 * 127.0.0.1, its port, store id, client id and secret).
 * Run: java standin.backoffice.BackofficeStandIn port clientId secret store topic certDir
 * (certDir holds ca.crt, client.crt, client.key).
 */
package standin.backoffice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.smartorder.OrderingCloudStandIn;

public class BackofficeStandIn extends OrderingCloudStandIn {
    private final String store;
    private final String topic;
    private final Map<String, JsonObject> posData = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> closures = new LinkedHashMap<>();
    private final Map<String, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, String> openTables = new ConcurrentHashMap<>();
    private final Set<String> takings = ConcurrentHashMap.newKeySet();
    private final Map<Long, JsonObject> invoices = new LinkedHashMap<>();
    private final Map<Long, JsonObject> guests = new LinkedHashMap<>();
    private final Map<String, Double> rates = new ConcurrentHashMap<>();
    private volatile String invoiceService = "suspended";
    private volatile int invoiceCredits;

    /** Port 0 takes a free one. */
    public BackofficeStandIn(int port, String clientId, String secret, long store, String topic,
                             String caPem, String certPem, String keyPem) throws IOException {
        super(port, clientId, secret, store, topic, caPem, certPem, keyPem);
        this.store = String.valueOf(store);
        this.topic = topic;
        rates.put("EUR", 1.0);
        route("/api/oauth/", this::handle);
        route("/api/v1/exchange-rates/get-last-conversion-rates/", this::exchangeRates);
    }

    /** The e-invoice service of the store's account ("rbs_enabled", "legacy_enabled", "suspended") and its credits. */
    public void setInvoiceService(String status, int credits) {
        invoiceService = status;
        invoiceCredits = credits;
    }

    /** What one euro is worth in currency. */
    public void setRate(String currency, double perEuro) {
        rates.put(currency, perEuro);
    }

    /** The documents kept, as the POS sent them, oldest first. */
    public synchronized List<JsonObject> getDocuments() {
        return new ArrayList<>(documents.values());
    }

    /** The closures kept, as the POS sent them, oldest first. */
    public synchronized List<JsonObject> getClosures() {
        return new ArrayList<>(closures.values());
    }

    /** The invoices made, as the POS asked for them, with their id and status. */
    public synchronized List<JsonObject> getInvoices() {
        return new ArrayList<>(invoices.values());
    }

    /** The POS data each POS sent last, by POS id. */
    public Map<String, JsonObject> getPosData() {
        return posData;
    }

    /** The open tables each POS sent last, by POS id. */
    public Map<String, String> getOpenTables() {
        return openTables;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (!authorized(exchange)) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        Map<String, String> query = query(exchange);
        String call = exchange.getRequestURI().getPath().substring("/api/oauth/".length());
        String method = exchange.getRequestMethod();
        String pos = query.get("pos_id");
        if (query.containsKey("store_id") && !store.equals(query.get("store_id"))) {
            send(exchange, 404, "{\"message\":\"unknown store\"}");
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        if (call.equals("v2/pos-data") && method.equals("PUT")) {
            posData.put(pos, JsonParser.parseString(body).getAsJsonObject());
            answer.addProperty("id", posData.size());
            JsonObject provisioning = new JsonObject();
            provisioning.addProperty("status", "disabled");
            answer.add("provisioning", provisioning);
            if (!invoiceService.equals("suspended")) {
                JsonObject eInvoice = new JsonObject();
                eInvoice.addProperty("status", invoiceService);
                eInvoice.addProperty("credits", invoiceCredits);
                answer.add("e_invoice", eInvoice);
            }
        } else if (call.equals("chiusure") && method.equals("POST")) {
            answer.addProperty("synced_indexes", keep(closures, pos, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("chiusure"), "index"));
        } else if ((call.equals("documenti") || call.equals("v2/documenti")) && method.equals("POST")) {
            answer.addProperty("synced_ids", keep(documents, pos, JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("documenti"), "id"));
        } else if (call.equals("conti-aperti") && method.equals("PUT")) {
            openTables.put(pos, body);
        } else if (call.equals("open-documents") && method.equals("GET")) {
            answer.add("goods_and_services", openDocuments(pos, 15));
            answer.add("follow_invoice", openDocuments(pos, 5));
        } else if (call.equals("cashflow") && method.equals("POST")) {
            send(exchange, takings.add(body) ? 200 : 409, "{\"message\":\"ok\"}");
            return;
        } else if (call.equals("v2/invoicebox/config") && method.equals("GET")) {
            answer.add("payment_term_presets", new JsonArray());
            answer.add("payment_methods", new JsonArray());
        } else if (call.equals("iot-setup") && method.equals("POST")) {
            answer = iotCredentials();
            JsonObject topics = new JsonObject();
            topics.addProperty("sync_guests", topic);
            answer.add("topics", topics);
        } else if (call.equals("e-invoice/status") && method.equals("GET")) {
            answer.addProperty("status", invoiceService);
        } else if (call.equals("invoices") && method.equals("POST")) {
            JsonObject request = JsonParser.parseString(body).getAsJsonObject();
            String doc = pos + "/" + request.get("doc_original_id").getAsString();
            if (!invoiceService.equals("rbs_enabled") || !documents.containsKey(doc)) {
                send(exchange, 422, "{\"errors\":[{\"detail\":\"" + (documents.containsKey(doc) ? "e-invoice service off" : "document not synchronized") + "\"}]}");
                return;
            }
            long id = invoices.size() + 1;
            request.addProperty("id", id);
            request.addProperty("invoice_status", invoiceCredits > 0 ? "created" : "credit_exhausted");
            request.addProperty("created_at", Instant.now().toString());
            request.addProperty("updated_at", Instant.now().toString());
            invoices.put(id, request);
            answer.add("data", resource(request));
        } else if (call.startsWith("invoices/") && method.equals("GET")) {
            JsonObject invoice = invoices.get(Long.parseLong(call.substring("invoices/".length())));
            if (invoice == null) {
                send(exchange, 404, "{\"message\":\"no such invoice\"}");
                return;
            }
            answer.add("data", resource(invoice));
        } else if (call.equals("guests") || call.equals("v2/guests")) {
            JsonArray list = new JsonArray();
            guests.values().forEach(list::add);
            send(exchange, 200, list.toString());
            return;
        } else if (call.equals("guest") || call.equals("guests/batch")) {
            JsonElement sent = JsonParser.parseString(body);
            JsonArray made = new JsonArray();
            for (JsonElement e : sent.isJsonArray() ? sent.getAsJsonArray() : singleton(sent)) {
                JsonObject guest = e.getAsJsonObject();
                long id = guests.size() + 1;
                guest.addProperty("id", id);
                guests.put(id, guest);
                made.add(guest);
            }
            send(exchange, 200, sent.isJsonArray() ? made.toString() : made.get(0).toString());
            return;
        } else if (call.startsWith("guest/")) {
            long id = Long.parseLong(call.substring("guest/".length()));
            if (!guests.containsKey(id)) {
                send(exchange, 404, "{\"message\":\"no such guest\"}");
                return;
            }
            if (method.equals("DELETE"))
                guests.remove(id);
            else if (method.equals("PATCH")) {
                JsonObject guest = JsonParser.parseString(body).getAsJsonObject();
                guest.addProperty("id", id);
                guests.put(id, guest);
            }
            send(exchange, 200, method.equals("DELETE") ? "{}" : guests.get(id).toString());
            return;
        } else {
            send(exchange, 404, "{\"message\":\"unknown call\"}");
            return;
        }
        send(exchange, 200, answer.toString());
    }

    /** Keeps each item by the POS and its key; the keys kept, comma separated. */
    private static String keep(Map<String, JsonObject> store, String pos, JsonArray items, String key) {
        StringBuilder kept = new StringBuilder();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has(key) || item.get(key).isJsonNull())
                continue;
            store.put(pos + "/" + item.get(key).getAsString(), item);
            kept.append(kept.length() > 0 ? "," : "").append(item.get(key).getAsString());
        }
        return kept.toString();
    }

    private JsonArray openDocuments(String pos, int type) {
        JsonArray ids = new JsonArray();
        documents.forEach((k, doc) -> {
            if (k.startsWith(pos + "/") && doc.has("type") && doc.get("type").getAsInt() == type)
                ids.add(doc.get("id").getAsLong());
        });
        return ids;
    }

    /** A JSON:API resource of an invoice: its id, type and attributes. */
    private static JsonObject resource(JsonObject invoice) {
        JsonObject resource = new JsonObject();
        resource.addProperty("id", invoice.get("id").getAsString());
        resource.addProperty("type", "invoices");
        resource.add("attributes", invoice);
        return resource;
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private void exchangeRates(HttpExchange exchange) throws IOException {
        String base = exchange.getRequestURI().getPath().substring("/api/v1/exchange-rates/get-last-conversion-rates/".length());
        Double basePerEuro = rates.get(base);
        if (basePerEuro == null) {
            send(exchange, 404, "{\"message\":\"unknown currency\"}");
            return;
        }
        JsonObject conversion = new JsonObject();
        rates.forEach((currency, perEuro) -> conversion.addProperty(currency, perEuro / basePerEuro));
        JsonObject data = new JsonObject();
        data.addProperty("base_currency", base);
        data.addProperty("last_update", Instant.now().toString());
        data.add("conversion_rates", conversion);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer.toString());
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null)
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        return query;
    }

    public static void main(String[] args) throws IOException {
        String dir = args[5] + "/";
        BackofficeStandIn backoffice = new BackofficeStandIn(Integer.parseInt(args[0]), args[1], args[2], Long.parseLong(args[3]), args[4],
                new String(Files.readAllBytes(Paths.get(dir + "ca.crt"))), new String(Files.readAllBytes(Paths.get(dir + "client.crt"))),
                new String(Files.readAllBytes(Paths.get(dir + "client.key"))));
        System.out.println("Back office stand-in at http://127.0.0.1:" + backoffice.port());
    }
}
