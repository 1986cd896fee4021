package at.evronix.pos.ecr.tecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.evronix.pos.ecr.Response;
import at.evronix.pos.ecr.SimulatorGateway;
import at.evronix.pos.ecr.TransactionType;

import org.junit.Test;

/**
 * A TECS purchase through the gateway (Gateway.main in its own JVM) serving the TECS simulator.
 */
public class TecsClientTest {

    @Test
    public void gatewayServesTecsPurchase() throws Exception {
        SimulatorGateway gateway = new SimulatorGateway(TecsClientSimulator.class.getName());
        try {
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
}
