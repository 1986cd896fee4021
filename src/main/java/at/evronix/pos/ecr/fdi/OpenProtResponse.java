package at.evronix.pos.ecr.fdi;

import at.evronix.pos.ecr.Response;

import java.nio.charset.Charset;

/**
 * A reply of the terminal as FirstDataOCP receives it, up to ETX: STX, the reply type, then for a
 * display message ("MES", sent while the transaction runs) its text, else the two-digit message
 * type of the request, the two-digit response code ("00" approved) and the response text. A
 * display message gets the response code "*".
 */
public class OpenProtResponse extends Response {

	public OpenProtResponse() {
	}

	public OpenProtResponse(byte[] message) {
		String text = new String(message, Charset.forName("US-ASCII")).replace("\0", "");
		if (text.startsWith("MES", 1)) {
			setResponseCode("*");
			setResponseText(text.substring(4).trim());
		} else if (text.length() >= 8) {
			setResponseCode(text.substring(6, 8));
			setOk("00".equals(getResponseCode()));
			setResponseText(text.substring(8).trim());
		}
	}

	public void setClientId(String clientId) {
		super.setClientId(clientId);
	}
}
