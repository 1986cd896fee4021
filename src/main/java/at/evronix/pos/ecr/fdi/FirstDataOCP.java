/*
 * Drives a card payment terminal over a serial port for purchases, refunds and voids, using byte
 * messages built by OpenProt. Each transaction method builds a message and calls doTransaction.
 * doTransaction opens the port and sends the init message through initTerminal, then sends the
 * request, waits for an ACK and reads replies up to ETX, acknowledging each one, until a final
 * reply arrives. It then sends the closing byte and closes the port. The port state lives in comm,
 * in, out, serialPortId and serialPortOpened, which the send and read helpers check before
 * touching the streams.
 */
package at.evronix.pos.ecr.fdi;

import at.evronix.pos.ecr.ECRBase;
import at.evronix.pos.ecr.ECRCommunicationException;
import at.evronix.pos.ecr.ECRException;
import at.evronix.pos.ecr.Response;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class FirstDataOCP extends ECRBase {

	Logger log = Logger.getLogger(FirstDataOCP.class);

	SerialPort comm;

	Enumeration<CommPortIdentifier> enumComm;
	CommPortIdentifier serialPortId;
	InputStream in;
	OutputStream out;

	/**
	 * Also sets the size of every receiveUntil buffer; bytes after the received data stay zero.
	 */
	int inputBufferSize = 250;
	int receiveTimeout = 150000;
	int baudrate = 9600;
	int dataBits = 8;
	int stopBits = 1;
	/**
	 * The serial settings are 9600 baud, 8 data bits, 1 stop bit and parity 0, which in the comm
	 * API means no parity.
	 */
	int parity = 0;

	private int deviceId;
	private boolean ECRPrinting;
	
	Timer timer;
	TimerTask timerElapsed;
	
	/**
	 * ASCII control codes used in the handshake: the terminal answers the init message with ENQ
	 * and confirms a request with ACK, and each reply ends with ETX.
	 */
	private final byte ENQ = 0x05;
	private final byte ACK = 0x06;
	private final byte ETX = 0x03;
	private final byte STX = 0x02;

	/**
	 * Set by openSerialPort and cleared by closeSerialPort; readByte and sendSerialPort do nothing
	 * while it is false.
	 */
	Boolean serialPortOpened = false;

	// Constructor
	public FirstDataOCP() {

		super("", "");
		setDeviceId(1);
		setECRPrinting(false);
		initSerialPort("COM1");
	}

	/**
	 * Reads the port name from evronix.properties in the working directory. A missing key becomes
	 * the text "null", which matches no port name, so the port stays unopened.
	 */
	public FirstDataOCP(int deviceId) {

		super("", "");  //FDi doesn't need transactionID
		setDeviceId(deviceId);
		
		Properties p = new Properties();
		try {
			p.load(new FileInputStream(new File("evronix.properties")));

			initSerialPort(String.valueOf(p.getProperty("evronix.gateway.com.port")));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public FirstDataOCP(String commPortName, int deviceId) {
		super("","");  //FDi doesn't need transactionID
		
		log.debug("Init without TID, it's not used for FDI");
		setDeviceId(deviceId);
		initSerialPort(commPortName);
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceId() {
		return this.deviceId;
	}

	public void setECRPrinting(boolean printing) {
		this.ECRPrinting = printing;
	}

	public boolean getECRPrinting() {
		return this.ECRPrinting;
	}

	@Override
	public Response purchase(String tid, String currency, double betrag,
			long next, int clientID) throws ECRException, ECRCommunicationException {
		OpenProtResponse response = new OpenProtResponse();
		
		try {

			// This exception is caught by the catch block below, so a clientID above 1 returns an
			// empty OpenProtResponse without contacting the terminal.
			if (clientID > 1) {
				throw new Exception("Invalid clientID. Value must be 1.");
			}

			log.debug("Purchase with txId: " + tid + ", Currency: " + currency
					+ ", Amount: " + betrag + ", Reference: " + next + ", Client: " + clientID);

			log.debug("Prepare and send purchase message, wait for ACK");

			// The sign of the amount is dropped, and the reference number is placed in the
			// message's client id field.
			byte[] Message = OpenProt.GetPurchaseMessage(Math.abs(betrag),
					ECRPrinting, String.valueOf(next));

			// The returned response replaces the empty one, so the reference and client id are set
			// on the terminal's reply.
			response = doTransaction(Message);
			response.setReference(next);
			response.setClientId("");

			if (response.isOk()) {
				log.debug("Purchase of " + currency + " " + betrag + " successful.");
			} else {
				log.debug("Purchase of " + currency + " " + betrag + " failed with RC " + response.getResponseCode() + ".");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public Response refund(String tid, String currency, double betrag,
			long next, int clientID) {
		OpenProtResponse response = new OpenProtResponse();

		try {

			log.debug("Purchase with txId: " + tid + ", Currency: " + currency
					+ ", Amount: " + betrag + ", Reference: " + next + ", Client: " + clientID);

			log.debug("Prepare and send refund message.");
			
			// The amount is sent unsigned, so a negative refund amount is sent as positive.
			byte[] Message = OpenProt.GetRefundMessage(Math.abs(betrag),
					ECRPrinting, String.valueOf(next));

			response = doTransaction(Message);
			response.setSignature(true);
			response.setClientId("");

			if (response.isOk()) {
				log.debug("Refund of " + currency + " " + betrag + " successful.");
			} else {
				log.debug("Refund of " + currency + " " + betrag + " failed with RC " + response.getResponseCode() + ".");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public Response cancel(String currency, double betrag, String tid, int clientID)
			throws ECRException, ECRCommunicationException {
		OpenProtResponse response = new OpenProtResponse();

		try {

			log.debug("Purchase with txId: " + tid + ", Currency: " + currency
					+ ", Amount: " + betrag + ", Client: " + clientID);

			log.debug("Prepare and send cancel message.");
			
			// A void carries only the amount and the printing flag; tid is logged but not sent.
			byte[] Message = OpenProt.GetVoidMessage(Math.abs(betrag),
					ECRPrinting);
			
			response = doTransaction(Message);

			response.setSignature(false);
			response.setClientId("");

			if (response.isOk()) {
				log.debug("Refund of " + currency + " " + betrag + " successful.");
			} else {
				log.debug("Refund of " + currency + " " + betrag + " failed with RC " + response.getResponseCode() + ".");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * The port is reopened here when needed, because every transaction closes it at the end. Any
	 * reply byte other than ENQ aborts the transaction with an exception.
	 */
	public void initTerminal() throws Exception{
		
		if (!serialPortOpened) {
			openSerialPort();
		}
		
		log.debug("DeviceId: " + deviceId);
		byte[] Message = OpenProt.GetInitMessage(String.valueOf(deviceId));

		Send(Message);

		log.debug("Waiting for ENQ...");
		byte result = readByte();

		log.debug("...checking ENQ in Response...");
		if (result == ENQ) {

			log.debug("...terminal on port " + serialPortId.getName() + " is ready.");

		} else {
			throw new Exception("...terminal not ready for listening. ENQ failed.");
			
		}
	}
	
	/**
	 * Repeats the send, receive and acknowledge loop of doTransaction on raw text, not on parsed
	 * responses.
	 */
	public void doAdministrativeTransaction(byte[] message) throws Exception {
		Response response = new Response();
		
		initTerminal();

		String responseText = "";
		
		if (sendACK(message)) {
			
			log.debug("Transaction in progress...");
			
			//Receive response until ETX
			byte[] messageResponse = receiveUntil(ETX);
			
			//needed to check the LRC. Possible, but not used in this case.
			readByte();
			
			//Prepare and send ACK to receive messages
			Send(OpenProt.GetAcknowledgeMessage());
			
			//build string of received bytes
			responseText = new String(messageResponse);
			
			//check responseCode to decide while continue receive messages  
			while (responseText.substring(1, 4).equals("MES") ||
					((responseText.substring(1, 4).equals("RS2")) && responseText.substring(28, 29).equals("N"))) {
				// Characters 1 to 3 hold the reply type; the loop keeps going while the type is
				// MES, or is RS2 with N at index 28. A reply shorter than 29 characters throws
				// StringIndexOutOfBoundsException here.
				messageResponse = receiveUntil(ETX);
				
				readByte();
		        
				Send(OpenProt.GetAcknowledgeMessage());
				
				responseText = new String(messageResponse);
			}
			
		}
	}
	
	public void startTimer() {
		
	log.debug("Timeout of 150000 ms has started...");
	}
	
	public void cancelTimer() {
		log.debug("...timer was cancelled.");
	}

	/**
	 * Each received message is followed by one LRC byte, which is read and discarded before the
	 * ACK is sent. A response code of "*" marks an intermediate message, so the loop reads again
	 * until a different code arrives. When the request gets no ACK, the empty response is
	 * returned.
	 */
	public OpenProtResponse doTransaction(byte[] message) throws Exception {
		OpenProtResponse response = new OpenProtResponse();

		initTerminal();
		
		startTimer();

		if (sendACK(message)) {
			
			log.debug("Transaction in progress...");
			
			//Receive response until ETX
			byte[] messageResponse = receiveUntil(ETX);
			
			//needed to check the LRC. Possible, but not used in this case.
			readByte();
			
			//Prepare and send ACK to receive messages
			Send(OpenProt.GetAcknowledgeMessage());
			
			//parse received bytes
			response = new OpenProtResponse(messageResponse);
			
			//check responseCode to decide while continue receive messages  
			while (response.getResponseCode().equals("*")) {
				
				//print out response to inform client about response receiving
				log.debug(response.getResponseText());
				
				//receive next message from terminal
				messageResponse = receiveUntil(ETX);
				
				//needed to check the LRC. Possible, but not used in this case.
				readByte();
				
				//send another ACK to get other messages
				Send(OpenProt.GetAcknowledgeMessage());
				
				//parse received bytes
				response = new OpenProtResponse(messageResponse);
			}
			log.debug("Got Transaction response.");
			
		}
		else{
			log.debug("Message corruption detected.");
		}
		
		// The port is closed after every transaction, whether or not it succeeded, so the next
		// call starts again with initTerminal.
		cancelTimer();
		//close port
		close();
		
		return response;

	}

	
	/**
	 * Scans all port identifiers for an exact name match, e.g. "COM1", and opens only the first
	 * match. Without a match it returns, leaving the port closed.
	 */
	protected void initSerialPort(String portname) {

		Boolean portFound = false;

		if (serialPortOpened) {
			log.debug("Serial port already initialized.");
			return;
		}

		log.debug("Initializing serial port " + portname + "...");

		// Get list of all connected Serial Ports
		enumComm = CommPortIdentifier.getPortIdentifiers();

		// iterate all available Serial Ports
		while (enumComm.hasMoreElements()) {

			serialPortId = enumComm.nextElement();

			if (portname.equals(serialPortId.getName())) {
				log.debug("...done.");
				portFound = true;
				break;
			}
		}

		if (!portFound) {
			log.debug("...serial port " + portname + " not found.");
			return;
		}

		openSerialPort();
		return;	

	}

	protected void openSerialPort() {
		
		try {
			
			// Waits up to 500 ms for the port to become free.
			comm = (SerialPort) serialPortId.open("FirstDataOCP", 500);
			in = comm.getInputStream();
			out = comm.getOutputStream();
			comm.setRTS(false);
									
			comm.setSerialPortParams(baudrate, dataBits, stopBits, parity);
			comm.setInputBufferSize(inputBufferSize);
			// Limits how long each read waits for a byte: 150000 ms, matching the text logged by
			// startTimer.
			comm.enableReceiveTimeout(receiveTimeout);

			log.debug("Receive timeout" + (comm.isReceiveTimeoutEnabled()?" is enabled.":" is disabled"));

		}catch (PortInUseException e) {
			log.debug("Port in use.");
		}catch (IOException e){
			e.printStackTrace();
			// An I/O error while opening ends the whole JVM.
			System.exit(-1);
		}catch (UnsupportedCommOperationException e) {
			System.out.println("Error while setting interface parameters.");
		}
		
		log.debug("Serial port " + serialPortId.getName() + " opened.");
		serialPortOpened = true;
	}
	
	protected void closeSerialPort() {
		
		if (serialPortOpened) {
			log.debug("Close serial port");
			comm.close();
			serialPortOpened = false;
		} else {
			log.debug("Serial port already closed.");
		}
		
	}
	
	protected void sendSerialPort(byte[] bytes) {
		
	    if (!serialPortOpened) {
	        return;
	    }
	    
	    try {
			log.debug("Writing message to output stream...");
			out.write(bytes);
			log.debug("...done.");
		} catch (IOException e) {
			System.out.println("Error while sending");
		}

	}

	/**
	 * Sends the single closing byte before closing the port, since sendSerialPort writes only
	 * while the port is open.
	 */
	public void close() {
		log.debug("Sending close message...");
		byte[] Message = OpenProt.GetClosingMessage();
		Send(Message);

		log.debug("Closing connection");
		closeSerialPort();
	}

	/**
	 * Reads exactly one byte after sending; any other byte, or a closed stream, counts as failure.
	 */
	public boolean sendACK(byte[] message) {
		
		byte resultACK;

		Send(message);
		
		log.debug("Send message and wait for ACK...");
		
		resultACK = readByte();
		
		if (resultACK == ACK) {
			log.debug("...ACK received.");
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Logs the message three ways (ASCII, hex, decimal) before writing it to the port.
	 */
	public void Send(byte[] message) {
		
		Charset charPage = Charset.forName("US-ASCII");  
		log.debug("[SND - ASC] >> " + new String(message, charPage));
		log.debug("[SND - HEX] >> " + byteArrayToHex(message));
		log.debug("[SND - DEC] >> " + byteArrayToDec(message));
		sendSerialPort(message);
	}

	/**
	 * The terminator is consumed but not stored. Reading also stops at end of stream, since
	 * readByte returns -1 as the byte value -1. The full fixed-size buffer is returned, so callers
	 * see zero bytes after the data.
	 */
	public byte[] receiveUntil(byte requestedCharacter) {

		byte[] targetArray = new byte[inputBufferSize];
		int counter = 0;
		
		log.debug("Reading data...");
		
		byte received = readByte();
		
		while (received != requestedCharacter && received != -1) {
			targetArray[counter] = received;
			counter++;
			
			received = readByte();
		}
		log.debug("...done");
		
		Charset charPage = Charset.forName("US-ASCII");  
		log.debug("[RCV - ASC] << " + new String(targetArray, charPage));
		log.debug("[RCV - HEX] << " + byteArrayToHex(targetArray));
		log.debug("[RCV - DEC] << " + byteArrayToDec(targetArray));

		return targetArray;

	}
	
	/**
	 * Returns 0 when the port is not open. At end of stream it closes the port, so any later read
	 * also returns 0.
	 */
	protected byte readByte() {
		
	    int result = 0;
	    if (serialPortOpened) {
	        try {
				result = in.read();
				
				log.debug(result);
				
				if (result == -1) {
					closeSerialPort();
					log.debug("Client closed socket");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	    }
	    return (byte) result;

	}

	protected String byteArrayToHex(byte[] byteArray) {
		StringBuilder sb = new StringBuilder();
		for (byte b : byteArray) {
			// Masking with 0xff prints bytes above 0x7F as their unsigned value, e.g. -6 prints as
			// 0xfa.
			sb.append("0x").append(String.format("%02x", b&0xff)).append(", ");
		}
		return sb.toString();
	}

	protected String byteArrayToDec(byte[] byteArray) {
		StringBuilder sb = new StringBuilder();
		for (byte b : byteArray) {
			// No mask is applied here, so bytes above 0x7F print as negative numbers, e.g. 0xfa
			// prints as 0d-6.
			sb.append("0d").append(String.format("%02d", b)).append(", ");
		}
		return sb.toString();
	}

}
