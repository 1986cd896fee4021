/*
 * Tests ZVTClient over TCP against one gateway child process running ZVTClientSimulator, shared by
 * every test in the class. Two error paths run without the gateway: a listener that never answers,
 * and a SerialTransportLayer fed frames straight through its in and out fields. Chosen amounts
 * steer the simulator's behaviour.
 */
package at.evronix.pos.ecr.zvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.SimulatorGateway;
import at.evronix.pos.ecr.TransactionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ZVT over TCP against the terminal simulator served by the gateway, and the protocol's error paths.
 */
public class ZVTClientTest {

    /**
     * Started once before all tests and destroyed after them, so each test talks to the same
     * simulator process.
     */
    private static SimulatorGateway gateway;

    @BeforeClass
    public static void startSimulator() throws Exception {
        gateway = new SimulatorGateway(ZVTClientSimulator.class.getName());
    }

    @AfterClass
    public static void stopSimulator() {
        gateway.stop();
    }

    /**
     * Each test gets a fresh client, and openCommunication is called before any transaction.
     */
    private static ZVTClient registeredClient() {
        ZVTClient client = new ZVTClient("127.0.0.1", gateway.port);
        client.openCommunication();
        return client;
    }

    @Test
    public void purchaseWithReceiptThenReversal() throws Exception {
        ZVTClient client = registeredClient();
        // 97.10 makes the simulator read its Maestro chip card
        ZVTResponse purchase = (ZVTResponse) client.purchase(97.10, 4711);
        assertTrue(purchase.getResponseText(), purchase.isOk());
        assertEquals(97.10, purchase.getAmount(), 0.001);
        assertEquals("MAESTRO", purchase.getBrand());
        // The reference 4711 given to purchase comes back in the response.
        assertEquals(4711, purchase.getReference());
        assertTrue(purchase.getMerchantReceipt(), purchase.getMerchantReceipt().contains("EUR: 97"));
        assertTrue(purchase.getMerchantReceipt().contains("SALES"));
        assertTrue(purchase.getCustomerReceipt().contains("CUSTOMER"));

        // The reversal is keyed by the receipt number of the purchase just made, with the same
        // amount.
        ZVTResponse reversal = (ZVTResponse) client.cancel(97.10, purchase.getReceiptNo());
        assertTrue(reversal.getResponseText(), reversal.isOk());
        assertEquals(TransactionType.CANCEL, reversal.getTransactionType());
        assertTrue(reversal.getMerchantReceipt(), reversal.getMerchantReceipt().contains("CANCELLATION"));
        // the reversed receipt can't be reversed again
        assertFalse(((ZVTResponse) client.cancel(97.10, purchase.getReceiptNo())).isOk());
    }

    @Test
    public void refund() throws Exception {
        ZVTResponse refund = (ZVTResponse) registeredClient().refund(12.30);
        assertTrue(refund.getResponseText(), refund.isOk());
        assertEquals(TransactionType.REFUND, refund.getTransactionType());
        assertTrue(refund.getMerchantReceipt(), refund.getMerchantReceipt().contains("MERCHAND. RETURN"));
    }

    @Test
    public void negativeResultCode() throws Exception {
        // 9.90 makes the simulator answer "abort via timeout or abort-key"
        ZVTResponse r = (ZVTResponse) registeredClient().purchase(9.90);
        assertFalse(r.isOk());
        assertEquals("6C", r.getResponseCode());
        assertEquals("abort via timeout or abort-key", r.getResponseText());
    }

    @Test
    public void silentTerminalTimesOut() throws Exception {
        try (ServerSocket silent = new ServerSocket(0)) {
            // The ServerSocket accepts the connection at system level but never answers. The
            // expected message reports the 300 ms given as the third argument.
            new ZVTClient("127.0.0.1", silent.getLocalPort(), 300, 1000).status();
            fail("no timeout");
        } catch (ECRException e) {
            assertEquals("Timeout 3 ( 300ms) happened!", e.getMessage());
        }
    }

    @Test
    public void serialFrameWithBrokenCrcIsRefused() throws Exception {
        // The layer is never opened. The test assigns out, in and connectionEstablished directly,
        // so no serial port is touched.
        SerialTransportLayer serial = new SerialTransportLayer(new ArrayList<IntermediateStatusInformationListener>(), "ttyZVT", 9600, 2, 300, 300);
        // getCommand builds the frame as a hex string, which is converted to the bytes a terminal
        // would send.
        byte[] frame = Helper.hexStringToByteArray(serial.getCommand("060F00"));
        byte[] broken = frame.clone();
        // Flipping the lowest bit of the last byte makes the frame fail its check.
        broken[broken.length - 1] ^= 0x01;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        serial.out = sent;
        serial.connectionEstablished = true;

        ByteArrayOutputStream threeBroken = new ByteArrayOutputStream();
        // Three broken copies give each receive attempt one bad frame to read and refuse.
        for (int i = 0; i < 3; i++) threeBroken.write(broken);
        serial.in = new ByteArrayInputStream(threeBroken.toByteArray());
        assertNull(serial.receiveResponse(new ZVTResponse()));
        assertEquals("151515", Helper.byteArrayToHex(sent.toByteArray())); // three NAKs, then given up

        // The output is cleared so that only the answer to the intact frame is checked: one ACK
        // and a completion message.
        sent.reset();
        serial.in = new ByteArrayInputStream(frame);
        assertTrue(serial.receiveResponse(new ZVTResponse()).isCompletionMessage());
        assertEquals("06", Helper.byteArrayToHex(sent.toByteArray())); // ACK
    }
}
