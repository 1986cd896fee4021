/*
 * Plays the printer's side of the exchange with InvioTelematico: frames are fed in byte by byte,
 * and the frames the app sends back are captured by the sender lambda. A local HTTP server takes
 * the posted XML and answers with a fixed reply. Its address is written into the default
 * preferences before InvioTelematico is built. Frames sent and bodies posted arrive on other
 * threads, so each list is read and written under its own monitor. The tests check the keystore
 * request, the answer relayed to the printer, the pending folder and the unsynced cash flow rows.
 */
package com.ixvibex.pos.fiscal.italy.invio_telematico;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.ixvibex.pos.fiscal.italy.db.FiscalDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The printer asks the app to send or store its XML: the request waits for the device keystore,
 * which the app then asks the printer for; the XML goes to the address set in the preferences and
 * the answer goes back to the printer; stored corrispettivi land in the pending folder and in the
 * cash flows kept for the back office.
 */
@RunWith(RobolectricTestRunner.class)
public class InvioTelematicoTest {
    private static final String XML = "<Corrispettivi>100</Corrispettivi>";
    private static final String STORED_XML = "<Corrispettivi>200</Corrispettivi>";
    private static final String ANSWER = "<Esito>OK</Esito>";

    /**
     * Every frame the app sends, in order. waitSent is woken by the notifyAll in the sender.
     */
    private final List<byte[]> sent = new ArrayList<>();
    private final List<String> posted = new ArrayList<>();
    private HttpServer server;
    private Context context;
    private InvioTelematico invioTelematico;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the preference URL reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/corrispettivi", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            // The handler runs on the server's executor thread, so it writes to posted under a
            // lock.
            synchronized (posted) {
                posted.add(body.toString("UTF-8"));
            }
            byte[] answer = ANSWER.getBytes(StandardCharsets.UTF_8);
            // The response length is known in advance, so the reply is sent with a fixed
            // Content-Length.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();

        context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is stored before InvioTelematico is created.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("CORRISPETTIVI_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/corrispettivi")
                .commit();
        invioTelematico = new InvioTelematico(frame -> {
            synchronized (sent) {
                sent.add(frame);
                sent.notifyAll();
            }
            // The sender always reports 0 for every frame.
            return 0;
        }, context);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** cmd, 4 hex digits of length, checksum, Base64 payload, between 0x05 and 0x03. */
    private void receive(byte cmd, byte[] data) {
        byte[] payload = Base64.encode(data, Base64.NO_WRAP);
        InvioTelematicoProtocol protocol = invioTelematico.printerProtocol;
        // Bytes go in one by one through rec, as they would arrive from the printer.
        protocol.rec((byte) 5);
        protocol.rec(cmd);
        // The length is the Base64 length in four lowercase hex digits; for example, 44 bytes give
        // "002c".
        for (byte b : String.format("%04x", payload.length).getBytes())
            protocol.rec(b);
        for (byte b : InvioTelematicoHelper.chkSum(payload).getBytes())
            protocol.rec(b);
        for (byte b : payload)
            protocol.rec(b);
        protocol.rec((byte) 3);
    }

    /**
     * Waits up to 10 s, rechecking every 100 ms, and returns the n-th frame sent, counting from 1.
     */
    private byte[] waitSent(int n) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        synchronized (sent) {
            while (sent.size() < n && System.currentTimeMillis() < end)
                sent.wait(100);
            assertTrue("frames sent: " + sent.size(), sent.size() >= n);
            return sent.get(n - 1);
        }
    }

    private void loadKeystore() throws Exception {
        // An empty PKCS12 store saved with an empty password is enough to arrive as the keystore,
        // sent as command 0x6B.
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ByteArrayOutputStream pkcs12 = new ByteArrayOutputStream();
        ks.store(pkcs12, "".toCharArray());
        receive((byte) 0x6B, pkcs12.toByteArray());
    }

    private String payloadOf(byte[] frame) {
        // Drops the first 10 bytes and the trailing 0x03, then decodes the Base64 left between
        // them.
        byte[] b64 = Arrays.copyOfRange(frame, 10, frame.length - 1);
        return new String(Base64.decode(b64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private int cashFlows(String xml) throws Exception {
        // Counts unsynced cash flow rows with exactly this XML. The query runs on a new
        // single-thread executor rather than the test thread.
        return Executors.newSingleThreadExecutor().submit(() -> {
            try (Cursor c = FiscalDatabase.getInstance(context).query(
                    "SELECT * FROM cash_flows WHERE xml = ? AND synched = 0", new Object[]{xml})) {
                return c.getCount();
            }
        }).get();
    }

    @Test
    public void sendsCorrispettiviOnceTheKeystoreIsLoaded() throws Exception {
        receive(InvioTelematicoProtocol.S_INVIO_CORRISPETTIVI, XML.getBytes(StandardCharsets.UTF_8));

        // no keystore yet: the printer is asked for it
        assertArrayEquals(new byte[]{5, 0x6B, '0', '0', '0', '0', 3}, waitSent(1));
        loadKeystore();

        byte[] answer = waitSent(2);
        // The answer frame carries the command of the request it answers, and its payload is the
        // server's reply.
        assertEquals(InvioTelematicoProtocol.S_INVIO_CORRISPETTIVI, answer[1]);
        assertEquals(ANSWER, payloadOf(answer));
        synchronized (posted) {
            assertEquals(Arrays.asList(XML), posted);
        }
        assertEquals(XML, invioTelematico.getXmlSent().getXml());
        assertEquals(1, cashFlows(XML));
    }

    @Test
    public void storesCorrispettiviInThePendingFolder() throws Exception {
        // The keystore is loaded first, so the first frame out is the store acknowledgement, not a
        // keystore request.
        loadKeystore();
        receive(InvioTelematicoProtocol.S_MEMORIZZA_CORRISPETTIVI, STORED_XML.getBytes(StandardCharsets.UTF_8));

        // Storing is acknowledged with the same command and an empty payload.
        assertArrayEquals(new byte[]{5, InvioTelematicoProtocol.S_MEMORIZZA_CORRISPETTIVI, '0', '0', '0', '0', 3}, waitSent(1));
        File[] pending = invioTelematico.getPendingXMLDir().listFiles();
        assertNotNull(pending);
        assertEquals(1, pending.length);
        assertEquals(STORED_XML, new String(java.nio.file.Files.readAllBytes(pending[0].toPath()), StandardCharsets.UTF_8));
        assertEquals(1, cashFlows(STORED_XML));
        synchronized (posted) {
            // Storing posts nothing to the server.
            assertTrue(posted.isEmpty());
        }
    }
}
