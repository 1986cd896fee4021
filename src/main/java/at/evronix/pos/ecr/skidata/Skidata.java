/*
 * Defines an ECRBase subclass whose cancel and purchase overrides return null for every argument,
 * without sending or reading anything, so callers always get a null Response back.
 */
package at.evronix.pos.ecr.skidata;

import at.evronix.pos.ecr.ECRBase;
import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;

public class Skidata extends ECRBase {

    @Override
    public Response cancel(String transactionId, double amount, String currency, int terminal) throws ECRException, ECRCommunicationException {
        return null;
    }

    @Override
    public Response purchase(String cashierId, String serverInfo, double amount, long receiptNr, int paymentMethod) throws ECRException, ECRCommunicationException {
        return null;
    }
}
