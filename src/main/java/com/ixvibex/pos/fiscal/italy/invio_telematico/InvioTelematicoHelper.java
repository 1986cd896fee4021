package com.ixvibex.pos.fiscal.italy.invio_telematico;

import android.util.Base64;

import com.ixvibex.pos.fiscal.italy.obj.XmlSplitObj;

import java.util.ArrayList;

/**
 * Funzioni di composizione dei messaggi del protocollo di invio telematico.
 */
public class InvioTelematicoHelper {

	public static byte[] cat(byte[] a, byte b) {
		byte[] c = new byte[a.length + 1];
		System.arraycopy(a, 0, c, 0, a.length);
		c[a.length] = b;
		return c;
	}

	public static byte[] cat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	/**
	 * Somma dei byte (senza segno) modulo 0x10000, in 4 cifre esadecimali.
	 */
	public static String chkSum(byte[] data) {
		int sum = 0;
		for (byte b : data)
			sum = (sum + (b & 0xFF)) & 0xFFFF;
		return String.format("%04X", sum);
	}

	/**
	 * Risposta con una sola parte dell'xml: i byte 2 e 3 della richiesta danno l'indice della
	 * parte in esadecimale. Frame: 0x05, tipo, indice e numero di parti (2 cifre esadecimali
	 * ciascuno), lunghezza (4 cifre), checksum, parte in Base64, 0x03.
	 */
	public static byte[] buildXmlResponseForPacket(byte buffType, XmlSplitObj xmlObj, ArrayList<Byte> buffer) {
		int split = XmlSplitObj.getSplitNumFromBytes(buffer.get(2), buffer.get(3));
		String part = xmlObj.getXmlForSplit(split);
		if (part == null)
			part = "";
		byte[] partBuff = Base64.encode(part.getBytes(), Base64.NO_WRAP);

		byte[] result = new byte[0];
		result = cat(result, (byte) 5);
		result = cat(result, buffType);
		result = cat(result, String.format("%02x%02x", split, xmlObj.getNumSplits()).getBytes());
		result = cat(result, String.format("%04x", partBuff.length).getBytes());
		result = cat(result, chkSum(partBuff).getBytes());
		result = cat(result, partBuff);
		result = cat(result, (byte) 3);
		return result;
	}
}
