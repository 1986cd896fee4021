/*
 * Stand-in for the licence server (the shop's licence manager REST API, which can't be had here):
 * an HTTP server on this machine that refuses every licence call with 401 and an error message,
 * so the licence checks stay in force. LicensesAPI is pointed at it by its base URL.
 * Run: java com.lorlarix.java.licenseserver.standin.LicenseServerStandIn [port]
 */
package com.lorlarix.java.licenseserver.standin;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServerStandIn implements Closeable {
    private static final byte[] REFUSAL = ("{\"code\":\"lmfwc_rest_license_refused\",\"message\":\"Licence refused\","
            + "\"data\":{\"status\":401}}").getBytes(StandardCharsets.UTF_8);

    private final HttpServer server;

    /** Port 0 takes a free one. */
    public LicenseServerStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(401, REFUSAL.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(REFUSAL);
            }
        });
        server.start();
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenseServerStandIn server = new LicenseServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Licence server stand-in (refuses every licence) at " + server.baseUrl());
    }
}
