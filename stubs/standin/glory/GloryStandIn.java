/*
 * Stand-in for the Glory cash machine's BrueBox web service (a device, not to be had here), as
 * com.ixvibex.pos.italy.payments.GloryUtils speaks to it: SOAP 1.1 over HTTP at
 * /axis2/services/BrueBoxService on this machine, reached through the Glory settings (gl_ip_address
 * "http://127.0.0.1:" + port). A ChangeRequest (Amount in cents) waits for the customer: when the
 * money put in (insert) reaches the amount the machine pays the change from what it holds and answers
 * result 0 with the money put in (Amount) and no change owed, or result 10 with the change it could
 * not pay (Change); when the customer cancels at the machine (cancelAtMachine), or a
 * ChangeCancelRequest comes, it gives the money back and answers result 1. A ChangeCancelRequest with
 * no change in progress, like a second ChangeRequest while one is in progress, gets result 2 (error).
 * StatusRequest answers Status/Code 1 (idle); the other operations (inventory, reset, power control,
 * time, events) answer result 0.
 * Run: java standin.glory.GloryStandIn port changeCents
 */
package standin.glory;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GloryStandIn implements Closeable {
    private static final String NAMESPACE = "http://www.glory.co.jp/bruebox.xsd";

    private final HttpServer server;
    private long changeHeld;     // cents the machine can pay back
    private long amount = -1;    // the change request in progress, -1 when none
    private long inserted;
    private boolean cancelled;

    /** Port 0 takes a free one; changeCents is the money the machine holds to pay change with. */
    public GloryStandIn(int port, long changeCents) throws IOException {
        changeHeld = changeCents;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/axis2/services/BrueBoxService", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The amount of the change request in progress, in cents; -1 when none is. */
    public synchronized long getAmountToPay() {
        return amount;
    }

    /** The customer puts money in. */
    public synchronized void insert(long cents) {
        inserted += cents;
        notifyAll();
    }

    /** The customer presses cancel at the machine. */
    public synchronized void cancelAtMachine() {
        cancelled = true;
        notifyAll();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher operation = Pattern.compile("<(?:\\w+:)?(\\w+)Request[\\s>/]").matcher(request);
        if (!operation.find()) {
            send(exchange, 500, "<soapenv:Fault><faultcode>soapenv:Client</faultcode><faultstring>no request</faultstring></soapenv:Fault>");
            return;
        }
        String name = operation.group(1);
        String body;
        switch (name) {
            case "Change":
                body = change(Math.round(Double.parseDouble(element(request, "Amount"))));
                break;
            case "ChangeCancel":
                body = response(name, cancel() ? 0 : 2, "");
                break;
            case "Status":
                body = response(name, 0, "<n:Status><n:Code>1</n:Code></n:Status>");
                break;
            default:
                body = response(name, 0, "");
        }
        send(exchange, 200, body);
    }

    /** Waits for the customer, then pays the change it can. */
    private synchronized String change(long cents) {
        if (amount >= 0)
            return response("Change", 2, "");
        amount = cents;
        inserted = 0;
        cancelled = false;
        try {
            while (!cancelled && inserted < amount)
                wait();
        } catch (InterruptedException e) {
            cancelled = true;
        }
        long entered = inserted;
        amount = -1;
        if (cancelled)
            return response("Change", 1, "<n:Amount>0</n:Amount><n:Change>0</n:Change>");
        long change = entered - cents;
        long paid = Math.min(change, changeHeld);
        changeHeld += entered - paid;
        return response("Change", paid == change ? 0 : 10,
                "<n:Amount>" + entered + "</n:Amount><n:Change>" + (change - paid) + "</n:Change>");
    }

    private synchronized boolean cancel() {
        if (amount < 0)
            return false;
        cancelled = true;
        notifyAll();
        return true;
    }

    private static String response(String operation, int result, String children) {
        return "<n:" + operation + "Response xmlns:n=\"" + NAMESPACE + "\" result=\"" + result + "\">" + children
                + "</n:" + operation + "Response>";
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>([^<]*)<").matcher(xml);
        return m.find() ? m.group(1).trim() : "0";
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/xml;charset=utf-8");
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
        GloryStandIn glory = new GloryStandIn(Integer.parseInt(args[0]), Long.parseLong(args[1]));
        System.out.println("Glory stand-in at http://127.0.0.1:" + glory.port() + "/axis2/services/BrueBoxService");
    }
}
