package at.evronix.pos.ecr.tecs;

/**
 * Origin of a transaction, written by TecsECR as the one-digit field after the currency exponent.
 */
enum TecsTxOriginIdentifier
{
	FACE2FACE("0"),
	MOTO("1"),
	PRE_AUTHORIZATION("2"),
	CAPTURE("3");

	private String code;
	TecsTxOriginIdentifier (String code)
	{
		this.code = code;
	}
	public String getCode() { return code; }
}
