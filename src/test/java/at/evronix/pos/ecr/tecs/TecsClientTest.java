/*
 * Runs two TecsClient purchases of 12.50. The first goes through a gateway child process running
 * TecsClientSimulator. The second goes to an in-test socket server that sends
 * TecsClientSimulator's reply in two writes, 200 ms apart.
 */
package at.evronix.pos.ecr.tecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.SimulatorGateway;
import at.evronix.pos.ecr.TransactionType;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A TECS purchase through the gateway (Gateway.main in its own JVM) serving the TECS simulator, and
 * one whose reply reaches the client in pieces.
 */
public class TecsClientTest {

    @Test
    public void gatewayServesTecsPurchase() throws Exception {
        SimulatorGateway gateway = new SimulatorGateway(TecsClientSimulator.class.getName());
        try {
            // A success shows response code 0000, the approval text, a card number starting with
            // twelve X and the PURCHASE type.
            Response r = new TecsClient("12345678", "secret", "127.0.0.1", gateway.port, 5000, false).purchase(12.50);
            assertTrue(r.getResponseText(), r.isOk());
            assertEquals("0000", r.getResponseCode());
            assertEquals("Approved transaction", r.getResponseText());
            assertTrue(r.getCardNumber(), r.getCardNumber().startsWith("XXXXXXXXXXXX"));
            assertEquals(TransactionType.PURCHASE, r.getTransactionType());
        } finally {
            gateway.stop();
        }
    }

    /** The terminal's reply reaches the client in two pieces: the purchase reads all of it. */
    @Test
    public void aReplyInTwoPiecesIsReadWhole() throws Exception {
        // Binds only to the loopback address, with a backlog of 1, on a port the system picks.
        try (ServerSocket terminal = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = terminal.accept()) {
                    InputStream in = s.getInputStream();
                    ByteArrayOutputStream request = new ByteArrayOutputStream();
                    // Reads the request up to a zero byte or the end of the stream, since b > 0
                    // stops on both 0 and -1.
                    for (int b = in.read(); b > 0; b = in.read()) request.write(b);
                    // The simulator's answer is followed by a NUL, the same terminator the request
                    // loop above stops on.
                    byte[] reply = (new TecsClientSimulator().processInput(request.toString()) + "\0").getBytes();
                    OutputStream out = s.getOutputStream();
                    // Sends the first 100 bytes, then the rest after 200 ms, so the client must
                    // keep reading past the first piece. The reply must be longer than 100 bytes,
                    // or the second write throws.
                    out.write(reply, 0, 100);
                    out.flush();
                    Thread.sleep(200);
                    out.write(reply, 100, reply.length - 100);
                    out.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
            Response r = new TecsClient("12345678", "secret", "127.0.0.1", terminal.getLocalPort(), 5000, false).purchase(12.50);
            assertTrue(r.getResponseText(), r.isOk());
            // Checks for null first, so a missing card number fails the assertion instead of
            // throwing NullPointerException.
            assertTrue(r.getCardNumber(), r.getCardNumber() != null && r.getCardNumber().startsWith("XXXXXXXXXXXX"));
        }
    }
}
