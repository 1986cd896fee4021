package at.evronix.helper;

/**
 * How the cardholder was verified, as sent in the ZVT cardholder authentication tag (1F10).
 */
public enum CardholderAuthentication {
	NO_CARDHOLDER_AUTHENTICATION("00", "NO CVM"),
	SIGNATURE("01", "SIGNATURE"),
	ONLINE_PIN("02", "ONLINE PIN"),
	OFFLINE_PIN("04", "OFFLINE PIN");

	private final String code;
	private final String text;

	CardholderAuthentication(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCardHolderAuthenticationText() {
		return text;
	}

	/**
	 * The tag value as hex.
	 */
	@Override
	public String toString() {
		return code;
	}
}
