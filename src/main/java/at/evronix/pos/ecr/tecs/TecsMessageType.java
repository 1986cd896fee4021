/*
 * Maps each request kind to the four-character type code that TecsECR.generate writes after the
 * transaction id. TRANSACTION_RESPONSE carries the "0002" code that the simulator returns.
 */
package at.evronix.pos.ecr.tecs;

enum TecsMessageType
{
	PURCHASE("0001"),
    PURCHASE_WITH_AUTHORIZATION("0005"),
	GRATUITY("0009"),
	CREDIT_NOTE("0011"),
	CANCELLATION("0013"),
	/**
	 * Shares "0013" with CANCELLATION, so the code alone cannot tell the two apart.
	 */
	CAPTURE("0013"),
	PRE_PAID("0015"),
    VOUCHER("0027"),
    CARD_TO_CARD("0029"),
    TERMINAL_STATUS("9043"),
    ABORT("0017"),
	STATUS_MESSAGE("5747"),
	TRANSACTION_RESPONSE("0002"),
	// Administrative requests; TERMINAL_STATUS and CONNECTION_STATUS are also the types of their
	// final replies.
	CLOSE_BATCH("9045"),
	DIAGNOSIS("9047"),
	SYSTEM_MENU("9049"),
	KILL_APPLICATION("9051"),
	CONNECTION_STATUS("9053");

	private String code;
	TecsMessageType (String code)
	{
		this.code = code;
	}
	public String getCode() { return code; }
}
