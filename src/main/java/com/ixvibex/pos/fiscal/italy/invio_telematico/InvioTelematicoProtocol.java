/*
 * Decodes framed byte messages from the firmware and dispatches them by their command byte. rec
 * collects the bytes between a 0x05 start and a 0x03 end into msg, and doCmd then either answers
 * at once through sender (XML uploads, offline DGFE ini lookup) or adds the frame to msgQueue and
 * calls processQueue. While invioTelematico.keyStore is null, processQueue sends one G_KS request
 * and leaves queued frames waiting. Once the keystore is set, it wakes a thread waiting on
 * msgQueue. A G_KS reply is checksum-checked, Base64-decoded as PKCS12 and stored, and the queue
 * is then released.
 */
package com.ixvibex.pos.fiscal.italy.invio_telematico;

import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.fiscal.italy.JsonProtocol;
import com.ixvibex.pos.fiscal.italy.data.BaseJsonFromFirmwareRequest;
import com.ixvibex.pos.fiscal.italy.data.dgfe.DgfeInitializationFromFirmwareRequest;
import com.ixvibex.pos.fiscal.italy.obj.XmlSplitObj;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

public class InvioTelematicoProtocol {
	/**
	 * Command codes found at index 0 of a received frame, since rec drops the 0x05 start byte.
	 */
	public static final byte
		JSON_RECEIVED = 0x4A,
		S_KS = 0x4B, // KS: keystore
		
		S_ATTIVAZIONE_DISPOSITIVO = 0x61,
		S_INVIO_CORRISPETTIVI = 0x69,

		S_EVENTO_DISPOSITIVO = 0x65,
		S_MEMORIZZA_EVENTO = 0x6E,

		S_MEMORIZZA_CORRISPETTIVI = 0x6D,
		S_SIMULAZIONE_INVIO_CORRISPETTIVI = 0x70,
		S_SIMULAZIONE_MEMORIZZA_CORRISPETTIVI = 0x6F,

		S_INVIO_LOTTERIA = 0x64,
		S_SIMULAZIONE_INVIO_LOTTERIA = 0x44,
		S_MEMORIZZA_LOTTERIA = 0x71,
		S_SIMULAZIONE_MEMORIZZA_LOTTERIA = 0x72,
		
		UPLOAD_XML_SENT = 0x78,
		UPLOAD_XML_RECEIVED = 0x79,
		UPLOAD_XML_LOTTERY_SENT = 0x58,
		UPLOAD_XML_LOTTERY_RECEIVED = 0x59;
	
	/**
	 * Used both as the request sent by processQueue and as the command byte of the firmware's
	 * keystore reply.
	 */
	static final byte G_KS = 0x6B; // get keystore
	
	private final static String LOG_TAG = InvioTelematicoProtocol.class.getSimpleName();
	
	Sender sender;
	InvioTelematico invioTelematico;
	
	/**
	 * Set when a G_KS request is sent and cleared when any G_KS reply arrives, so commands
	 * arriving in between do not trigger duplicate requests.
	 */
	boolean waitingKeystore = false;
	
	byte cmd;
	
	boolean inIVB = false;
	ArrayList<Byte> msg = null;
	/**
	 * Shared with whatever thread waits on this monitor, so every add and notify is done while
	 * holding it.
	 */
	final ArrayList<ArrayList<Byte>> msgQueue = new ArrayList<ArrayList<Byte>>();
	
	InvioTelematicoProtocol(Sender sender, InvioTelematico invioTelematico) {
		this.sender = sender;
		this.invioTelematico = invioTelematico;
	}
	
	/**
	 * A 0x03 before any 0x05 cannot touch a null msg, because inIVB is false and short-circuits
	 * the check. A new 0x05 discards any partial frame. For example, 05 6B 41 03 gives doCmd the
	 * list [6B, 41].
	 */
	public void rec(byte t) {
		// 0x05 starts a message, 0x03 ends it
		if(t == 5) {
			inIVB = true;
			msg = new ArrayList<Byte>();
		} else if(t == 3) {
			if(inIVB && !msg.isEmpty())
				doCmd(msg);
			inIVB = false;
		} else {
			if(inIVB)
				msg.add(t);
		}
	}
	
	public void doCmd(ArrayList<Byte> buffer) {
		byte cmd = buffer.get(0);
		// Commands not listed here are ignored without a reply.
		switch(cmd) {
			case S_ATTIVAZIONE_DISPOSITIVO:
			case S_INVIO_CORRISPETTIVI:

			case S_EVENTO_DISPOSITIVO:

			case S_MEMORIZZA_CORRISPETTIVI:
			case S_MEMORIZZA_EVENTO:
			case S_SIMULAZIONE_MEMORIZZA_CORRISPETTIVI:
			case S_SIMULAZIONE_INVIO_CORRISPETTIVI:
			case S_MEMORIZZA_LOTTERIA:
			case S_SIMULAZIONE_MEMORIZZA_LOTTERIA:
			case S_INVIO_LOTTERIA:
			case S_SIMULAZIONE_INVIO_LOTTERIA:
				// The whole frame, command byte included, is queued for the consumer rather than
				// handled on this thread.
				synchronized(msgQueue) {
					msgQueue.add(buffer);
				}
				
				processQueue();
				
				break;
			case UPLOAD_XML_SENT:
				uploadXMLSent();
				break;
				
			case UPLOAD_XML_RECEIVED:
				uploadXMLReceived();
				break;
				
			case UPLOAD_XML_LOTTERY_SENT:
				uploadXMLLotterySent(buffer);
				break;
				
			case UPLOAD_XML_LOTTERY_RECEIVED:
				uploadXMLLotteryReceived(buffer);
				break;

			case JSON_RECEIVED:
				jsonReceived(buffer);
				break;
				
			case G_KS: {
				// Cleared before parsing, so if loading fails the next queued command sends a
				// fresh keystore request.
				waitingKeystore = false;

				{
					ArrayList<Byte>
						certArray = new ArrayList<Byte>();
					
					// Reply layout: index 0 is the command, 5 to 8 are four ASCII checksum
					// characters, and 9 onward is the Base64 keystore.
					if(isChecksumOk(buffer)) {
						certArray.addAll(buffer.subList(9, buffer.size()));
						
						try {
							// On success keyStore is now non-null, so processQueue notifies
							// instead of requesting again. Exceptions are only printed, and the
							// queue stays blocked until another request succeeds.
							if(readKS(certArray)) {
								processQueue();
							} else
								Log.e(LOG_TAG, "Error reading the keystore");
						} catch (CertificateException e) {
							e.printStackTrace();
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (KeyStoreException e) {
							e.printStackTrace();
						}
					} else
						Log.e(LOG_TAG, "WRONG checksum");
				}
				
			} break;
		}
	}

	private void jsonReceived(ArrayList<Byte> buffer) {
		ObjectMapper mapper = new ObjectMapper();

		// The uid is taken before parsing so that each reply built below can echo it.
		String uid = JsonProtocol.ExtractUidFromMessage(buffer);

		try {
			BaseJsonFromFirmwareRequest baseJsonFromFirmwareRequest =
					mapper.readValue(JsonProtocol.ExtractJsonFromMessage(buffer), BaseJsonFromFirmwareRequest.class);

			// Endpoints other than these two get no reply. A parse failure is only printed, and
			// nothing is sent.
			switch(baseJsonFromFirmwareRequest.endPointApi) {
				case "/api/v1/fw-diagnostics":
					synchronized(msgQueue) {
						msgQueue.add(buffer);
					}

					processQueue();
					break;
				case "/api/v1/init-dgfe": {
					DgfeInitializationFromFirmwareRequest dgfeFirmwareRequest =
							mapper.readValue(JsonProtocol.ExtractJsonFromMessage(buffer), DgfeInitializationFromFirmwareRequest.class);

					byte[] response = null;

					// Offline initialisation is answered directly from a removable drive, without
					// the keystore. The four folders are tried in order and the first match wins.
					if (dgfeFirmwareRequest.offLine) {
						File storageUsb0 = new File("/storage/usb0");
						File storageUsb1 = new File("/storage/usb1");
						File storageUsb2 = new File("/storage/usb2");
						File udisk = new File("/udisk");

						File iniFile = null;

						iniFile = getDgfeIniFile(dgfeFirmwareRequest, storageUsb0);
						if (iniFile == null)
							iniFile = getDgfeIniFile(dgfeFirmwareRequest, storageUsb1);
						if (iniFile == null)
							iniFile = getDgfeIniFile(dgfeFirmwareRequest, storageUsb2);
						if (iniFile == null)
							iniFile = getDgfeIniFile(dgfeFirmwareRequest, udisk);

						if (iniFile != null) {
							// Status "O" with code "999" carries the ini text. If no file is
							// found, "K" with "500" and an empty body is sent.
							response = JsonProtocol.BuildFirmwareResponse(uid, "O", "999", new String(JsonProtocol.loadFile(iniFile)));
						} else {
							Log.d(LOG_TAG, "No ini file found");
							response = JsonProtocol.BuildFirmwareResponse(uid, "K", "500", "");
						}
					} else {
						synchronized (msgQueue) {
							msgQueue.add(buffer);
						}

						processQueue();
					}

					if (response != null)
						sender.send(response);

					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name is compared case-insensitively. For serialNumber 123 and dgfeNumber 2,
	 * "DGFE_123_2.INI" matches. listFiles returns null when the path is not a readable directory.
	 */
	private File getDgfeIniFile(DgfeInitializationFromFirmwareRequest dgfeFirmwareRequest, File usbFolder) {
		if (usbFolder.exists()) {
			Log.d(LOG_TAG, usbFolder.getName() + " exists");
			File[] content = usbFolder.listFiles();
			if (content == null)
				return null;
			for (File f : content) {
				Log.d(LOG_TAG, f.getName());
				if (f.getName().toLowerCase().equals(("dgfe_" + dgfeFirmwareRequest.serialNumber + "_" + dgfeFirmwareRequest.dgfeNumber + ".ini").toLowerCase())) {
					return f;
				}
			}
		}

		return null;
	}

	/**
	 * Frames queued before the keystore exists are not lost. They stay in msgQueue until readKS
	 * succeeds and this method is called again.
	 */
	void processQueue() {
		
		Log.d(LOG_TAG, "processQueue");
		if(invioTelematico.keyStore == null) {
			if(!waitingKeystore) {
				Log.d(LOG_TAG, "richiedo il keystore");
				waitingKeystore = true;
				sender.send(buildMessage(G_KS));
			} else
				Log.d(LOG_TAG, "nuovo comando in attesa di keystore");
		} else {
			synchronized(msgQueue) {
				// notify wakes at most one waiter per call.
				msgQueue.notify();
			}
		}
	}
	
	/**
	 * Copies the boxed bytes to an array, decodes them as Base64 and loads a PKCS12 store with an
	 * empty password. Bad Base64 returns false, while other load errors propagate to the caller.
	 */
	boolean readKS(ArrayList<Byte> certArray) throws CertificateException, NoSuchAlgorithmException, IOException, KeyStoreException {
		byte[] encodedKs = new byte[certArray.size()];
		for(int i = 0; i < certArray.size(); i++)
			encodedKs[i] = certArray.get(i);
				
		try {
			byte[] decodedKs = Base64.decode(encodedKs, Base64.NO_WRAP);
			
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(decodedKs), "".toCharArray());
			invioTelematico.keyStore = ks;
			
			invioTelematico.keyStoreLoaded();
			
			return true;
		} catch (IllegalArgumentException e) {
			Log.e(LOG_TAG, "BAD Base64");
			Log.e(LOG_TAG, e.getMessage());
			return false;
		}
	}
	
	/**
	 * Frame layout: 0x05, type, four-digit lowercase hex length of the Base64 payload, checksum,
	 * payload, 0x03. A 300-byte payload gives "12c", padded to "012c". The loop only pads and
	 * never shortens longer values.
	 */
	byte[] buildXmlResponse(byte buff_type, String xmlStr) {
		byte[] xmlBuff = Base64.encode(xmlStr.getBytes(), Base64.NO_WRAP),
				result = new byte[0];

		result = InvioTelematicoHelper.cat(result, (byte) 5);
		result = InvioTelematicoHelper.cat(result, buff_type);

		String lenStr = Integer.toHexString(xmlBuff.length);
		while(lenStr.length() < 4)
			lenStr = "0" + lenStr;
		result = InvioTelematicoHelper.cat(result, lenStr.getBytes());

		result = InvioTelematicoHelper.cat(result, InvioTelematicoHelper.chkSum(xmlBuff).getBytes());
		result = InvioTelematicoHelper.cat(result, xmlBuff);
		result = InvioTelematicoHelper.cat(result, (byte) 3);
		
		return result;
	}

	/**
	 * True only when index 1 is the character 'O'.
	 */
	public boolean iskeystoreStored(ArrayList<Byte> buffer){
		if(buffer.get(1) == 'O'){
			return true;
		}
		return false;
	}
	
	/**
	 * Nothing is sent when no XML is available.
	 */
	private void uploadXMLSent() {
		XmlSplitObj xmlObj = invioTelematico.getXmlSent();
		
		if(xmlObj != null && xmlObj.getXml() != null) {
			byte[] resp = buildXmlResponse(UPLOAD_XML_SENT, xmlObj.getXml());
			sender.send(resp);
		}
	}
	
	private void uploadXMLReceived() {
		XmlSplitObj xmlObj = invioTelematico.getXmlReceived();
		
		if(xmlObj != null && xmlObj.getXml() != null) {
			byte[] resp = buildXmlResponse(UPLOAD_XML_RECEIVED, xmlObj.getXml());
			sender.send(resp);
		}
	}
	
	private void uploadXMLLotterySent(ArrayList<Byte> buffer) {
		XmlSplitObj xmlObj = invioTelematico.getXmlLotterySent();
		
		if(xmlObj != null && xmlObj.getXml() != null) {
			byte[] resp = null;
			// Index 1 selects the mode: '0' sends the whole XML in one frame, and '1' has the
			// helper build a packet from the request.
			if(buffer.get(1) == "0".getBytes()[0]) {
				resp = buildXmlResponse(UPLOAD_XML_LOTTERY_SENT, xmlObj.getXml());
			} else if(buffer.get(1) == "1".getBytes()[0]) {
				resp = InvioTelematicoHelper.buildXmlResponseForPacket(UPLOAD_XML_LOTTERY_SENT, xmlObj, buffer);
			}
			Log.d("XMLLotterySent", new String(resp));
			sender.send(resp);
		}
		
	}
	
	private void uploadXMLLotteryReceived(ArrayList<Byte> buffer) {
		XmlSplitObj xmlObj = invioTelematico.getXmlLotteryReceived();
		
		if(xmlObj != null && xmlObj.getXml() != null) {
			byte[] resp = null;
			if(buffer.get(1) == "0".getBytes()[0]) {
				resp = buildXmlResponse(UPLOAD_XML_LOTTERY_RECEIVED, xmlObj.getXml());
			} else if(buffer.get(1) == "1".getBytes()[0]) {
				resp = InvioTelematicoHelper.buildXmlResponseForPacket(UPLOAD_XML_LOTTERY_RECEIVED, xmlObj, buffer);
			}
			Log.d("XMLLotteryReceived", new String(resp));
			sender.send(resp);
		}
		
	}
	
	/**
	 * Compares the four characters at indexes 5 to 8 with chkSum over everything from index 9,
	 * ignoring case. The buffer needs at least 9 elements, or subList throws.
	 */
	boolean isChecksumOk(ArrayList<Byte> buffer) {
		ArrayList<Byte>
				cert = new ArrayList<Byte>(),
				sumArr = new ArrayList<Byte>();

		cert.addAll(buffer.subList(9, buffer.size()));
		sumArr.addAll(buffer.subList(5, 9));

		byte[] chksumArr = new byte[4];
		for (int i = 0; i < 4; i++)
			chksumArr[i] = sumArr.get(i).byteValue();

		String rec_sum = new String(chksumArr),
				calc_sum;

		byte[] decoded = new byte[cert.size()];
		for (int i = 0; i < decoded.length; i++)
			decoded[i] = cert.get(i).byteValue();

		calc_sum = InvioTelematicoHelper.chkSum(decoded);

		return (calc_sum.equalsIgnoreCase(rec_sum));
	}
	
	/**
	 * The zeros sit where buildXmlResponse puts its four-digit length, so this frame has length
	 * zero and no payload.
	 */
	byte[] buildMessage(byte command) {
		// start byte, command, four ASCII '0' characters, end byte
		return new byte[] {
			5, command, 48, 48, 48, 48, 3
		};
	}
}
