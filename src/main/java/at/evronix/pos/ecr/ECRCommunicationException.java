package at.evronix.pos.ecr;

/**
 * Raised when the connection to the terminal or host is lost or times out in the middle of a
 * transaction, so the transaction needs a cleanup (cancel) later on.
 */
public class ECRCommunicationException extends Exception {

	public ECRCommunicationException(Throwable cause) {
		super(cause);
	}
}
