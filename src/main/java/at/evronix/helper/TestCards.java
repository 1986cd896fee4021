package at.evronix.helper;

import java.util.Random;

/**
 * Cards the terminal simulator pretends to read: PAN, expiry (YYMM), brand, ZVT card type id
 * (BMP 8A), card technology, cardholder authentication, EMV application id and preferred name.
 */
public enum TestCards {
	CREDIT_CARD("4111111111111111", "2812", "VISA", "0A", CardTechnology.CHIP, CardholderAuthentication.ONLINE_PIN, "A0000000031010", "VISA CREDIT", true),
	MASTERCARD("5413330089010038", "2812", "MASTERCARD", "06", CardTechnology.CHIP, CardholderAuthentication.ONLINE_PIN, "A0000000041010", "MASTERCARD", true),
	VISA("4012888888881881", "2812", "VISA", "0A", CardTechnology.NFC, CardholderAuthentication.NO_CARDHOLDER_AUTHENTICATION, "A0000000031010", "VISA", true),
	SIGNATURE_BASED_CREDIT_CARD("5555555555554444", "2812", "MASTERCARD", "06", CardTechnology.CHIP, CardholderAuthentication.SIGNATURE, "A0000000041010", "MASTERCARD", true),
	DEBIT_CARD("6799998900000010", "2812", "GIROCARD", "05", CardTechnology.CHIP, CardholderAuthentication.ONLINE_PIN, "A0000003591010028001", "GIROCARD", false),
	MAESTRO("6759649826438453", "2812", "MAESTRO", "2E", CardTechnology.CHIP, CardholderAuthentication.ONLINE_PIN, "A0000000043060", "MAESTRO", false),
	MASTERCARD_DEBIT("5200828282828210", "2812", "DEBIT MASTERCARD", "06", CardTechnology.NFC, CardholderAuthentication.ONLINE_PIN, "A0000000041010", "DEBIT MASTERCARD", false),
	MAESTRO_CTLS_NO_CVM("6759649826438453", "2812", "MAESTRO", "2E", CardTechnology.NFC, CardholderAuthentication.NO_CARDHOLDER_AUTHENTICATION, "A0000000043060", "MAESTRO", false),
	MAESTRO_CTLS_PIN("6759649826438453", "2812", "MAESTRO", "2E", CardTechnology.NFC, CardholderAuthentication.ONLINE_PIN, "A0000000043060", "MAESTRO", false),
	MAESTRO_CHIP_PIN("6759649826438453", "2812", "MAESTRO", "2E", CardTechnology.CHIP, CardholderAuthentication.OFFLINE_PIN, "A0000000043060", "MAESTRO", false),
	// Stored value card; it stays last, getRandomTestCard picks payment cards only.
	SVK("9990000000000018", "2812", "SVK", null, CardTechnology.CHIP, CardholderAuthentication.NO_CARDHOLDER_AUTHENTICATION, null, null, false);

	private final String pan;
	private final String exp;
	private final String brand;
	private final String zvtCardTypeID;
	private final CardTechnology zvtCardTechnology;
	private final CardholderAuthentication zvtCardHolderAuthentication;
	private final String appID;
	private final String prefAppName;
	private final boolean creditCard;

	TestCards(String pan, String exp, String brand, String zvtCardTypeID, CardTechnology zvtCardTechnology,
			CardholderAuthentication zvtCardHolderAuthentication, String appID, String prefAppName, boolean creditCard) {
		this.pan = pan;
		this.exp = exp;
		this.brand = brand;
		this.zvtCardTypeID = zvtCardTypeID;
		this.zvtCardTechnology = zvtCardTechnology;
		this.zvtCardHolderAuthentication = zvtCardHolderAuthentication;
		this.appID = appID;
		this.prefAppName = prefAppName;
		this.creditCard = creditCard;
	}

	public static TestCards getRandomTestCard() {
		return values()[new Random().nextInt(values().length - 1)];
	}

	public static TestCards getCreditCard() {
		return CREDIT_CARD;
	}

	public static TestCards getMasterCard() {
		return MASTERCARD;
	}

	public static TestCards getVisa() {
		return VISA;
	}

	public static TestCards getSignatureBasedCreditCard() {
		return SIGNATURE_BASED_CREDIT_CARD;
	}

	public static TestCards getDebitCard() {
		return DEBIT_CARD;
	}

	public static TestCards getMaestro() {
		return MAESTRO;
	}

	public static TestCards getMasterCardDebit() {
		return MASTERCARD_DEBIT;
	}

	public static TestCards getMaestroCtlsNoCVM() {
		return MAESTRO_CTLS_NO_CVM;
	}

	public static TestCards getMaestroCtlsPin() {
		return MAESTRO_CTLS_PIN;
	}

	public static TestCards getMaestroChipPin() {
		return MAESTRO_CHIP_PIN;
	}

	public static TestCards getSVKCard() {
		return SVK;
	}

	public String getPan() {
		return pan;
	}

	public String getExp() {
		return exp;
	}

	public String getBrand() {
		return brand;
	}

	public String getZVTCardTypeID() {
		return zvtCardTypeID;
	}

	public CardTechnology getZVTCardTechnology() {
		return zvtCardTechnology;
	}

	public CardholderAuthentication getZVTCardHolderAuthentication() {
		return zvtCardHolderAuthentication;
	}

	public String getAppID() {
		return appID;
	}

	public String getPrefAppName() {
		return prefAppName;
	}

	public boolean isCreditCard() {
		return creditCard;
	}
}
