package at.evronix.pos.ecr;

/**
 * Raised when a command can't be built, sent or parsed, or the terminal answers it with an error.
 */
public class ECRException extends Exception {

	public ECRException(String message) {
		super(message);
	}

	public ECRException(Throwable cause) {
		super(cause);
	}
}
