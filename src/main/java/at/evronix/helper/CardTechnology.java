package at.evronix.helper;

/**
 * How the card was read, as sent in the ZVT card technology tag (1F12).
 */
public enum CardTechnology {
	CHIP("01"),
	NFC("02");

	private final String code;

	CardTechnology(String code) {
		this.code = code;
	}

	/**
	 * The tag value as hex.
	 */
	@Override
	public String toString() {
		return code;
	}
}
