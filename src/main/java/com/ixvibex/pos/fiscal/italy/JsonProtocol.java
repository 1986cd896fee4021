/*
 * Frames and unframes messages that carry JSON: lengths travel as four ASCII hex digits, followed
 * by a four-char uid and the JSON text. Received messages are read from fixed offsets into byte
 * lists; BuildFirmwareResponse writes an outgoing frame with start byte 0x05, a 0x4A byte, length,
 * uid, result, code, JSON and end byte 0x03. File helpers read a whole file and Base64-encode it.
 */
package com.ixvibex.pos.fiscal.italy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.codec.binary.Base64;

public class JsonProtocol {

    public static final String InitDgfeEndPointResult = "";

    public static final String InitDgfeEndPoint = "";

    public static final String FwDiagnosticEndPointResult = "";
    public static final String FwDiagnosticEndPoint = "/api/v1/fw-diagnostics";

    /**
     * Reads the bytes as hex digit characters; for example, "001A" gives 26. A non-hex byte throws
     * NumberFormatException.
     */
    public static int ParseAsciiHexToInt(byte[] AsciiHex) {

        return Integer.parseInt(new String(AsciiHex), 16);
    }

    /**
     * Left-pads the uppercase hex digits to four chars: 26 gives "1A", shift is 2, and the result
     * is "001A". 65535 is accepted as "FFFF". A negative number yields the last four of its eight
     * hex digits, so -1 gives "FFFF".
     */
    public static String IntToFourCharHexString(int number) throws IndexOutOfBoundsException {
        if (number > 65535)
            throw new IndexOutOfBoundsException("value should be lower than 65535");

        char[] tmp = Integer.toHexString(number).toUpperCase().toCharArray();
        char[] res = new char[4];
        int shift = 4 - tmp.length;

        for(int i = 0; i < 4; i++)
            res[i] = i < shift ? '0' : tmp[i - shift];

        return new String(res);
    }

    public static byte[] ArrayListByteToByteArray(ArrayList<Byte> input){
        byte[] res = new byte[input.size()];
        for(int i = 0; i < input.size(); i++)
            res[i] = input.get(i);

        return res;
    }

    /**
     * Bytes 1-4 hold the hex length and the JSON starts at byte 9. For example, "0002" takes bytes
     * 9 and 10. Received frames put the length at offset 1, whereas BuildFirmwareResponse places
     * it at offset 2 after the 0x4A byte. A message shorter than 9 plus the length throws
     * IndexOutOfBoundsException.
     */
    public static String ExtractJsonFromMessage(ArrayList<Byte> message){
        ArrayList<Byte> bufv = new ArrayList<>(message.subList(1,5));
        int len = ParseAsciiHexToInt(ArrayListByteToByteArray(bufv));
        ArrayList<Byte> json = new ArrayList<>(message.subList(9,9+len));
        return new String(ArrayListByteToByteArray(json));
    }

    /**
     * The uid occupies bytes 5-8, between the length field and the JSON.
     */
    public static String ExtractUidFromMessage(ArrayList<Byte> message){
        byte[] uid = new byte[4];
        uid[0] = message.get(5);
        uid[1] = message.get(6);
        uid[2] = message.get(7);
        uid[3] = message.get(8);

        return new String(uid);
    }

    public static String encodeFileToBase64Binary(File file) throws IOException {
        byte[] encoded = Base64.encodeBase64(loadFile(file));
        return new String(encoded);
    }
    /**
     * Array sizes are ints, so longer files are rejected before allocation.
     */
    public static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        byte[] bytes = new byte[(int)length];

        int offset = 0;
        int numRead;
        // read may return fewer bytes than asked, so the loop repeats until the buffer is full or
        // read returns -1 at end of stream.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }

        is.close();
        return bytes;
    }

    /**
     * Frame size is 15 plus the JSON length. For "{}", the length field is "0002", the array has
     * 17 bytes, the JSON fills 14-15 and 0x03 sits at 16. Only the first char of result is used. A
     * JSON string longer than 65535 chars makes IntToFourCharHexString throw.
     */
    public static byte[] BuildFirmwareResponse(String uid, String result, String code, String json) throws IndexOutOfBoundsException{

        if(!result.equals("") && !result.equals(""))
            throw new IndexOutOfBoundsException("Result must be O or K or an Identifier for queued messages");
        if(code.length()!=3)
            throw new IndexOutOfBoundsException("code must be long 3");
        if(uid.length()!=4)
            throw new IndexOutOfBoundsException("uid must be long 4");

        char[] jsonArr = json.toCharArray();
        char[] uidArr = uid.toCharArray();
        char[] resultArr = result.toCharArray();
        char[] codeArr = code.toCharArray();
        char[] msgLengthArr = IntToFourCharHexString(jsonArr.length).toCharArray();

        byte[] messageArr = new byte[15 + jsonArr.length];
        messageArr[0] = 0x05;
        messageArr[messageArr.length -1] = 0x03;

        messageArr[1] = 0x4A;

        messageArr[2] = (byte)msgLengthArr[0];
        messageArr[3] = (byte)msgLengthArr[1];
        messageArr[4] = (byte)msgLengthArr[2];
        messageArr[5] = (byte)msgLengthArr[3];

        messageArr[6] = (byte)uidArr[0];
        messageArr[7] = (byte)uidArr[1];
        messageArr[8] = (byte)uidArr[2];
        messageArr[9] = (byte)uidArr[3];

        messageArr[10] = (byte)resultArr[0];

        messageArr[11] = (byte)codeArr[0];
        messageArr[12] = (byte)codeArr[1];
        messageArr[13] = (byte)codeArr[2];

        // Each char is cast to a byte, which keeps only its low 8 bits, so the length field counts
        // chars.
        for(int i = 0; i < jsonArr.length; i++)
            messageArr[14 + i] = (byte)jsonArr[i];

        return messageArr;
    }

    /**
     * Same frame as BuildFirmwareResponse, with each byte boxed into the list in order.
     */
    public static ArrayList<Byte> BuildFirmwareResponseToArrayList(String uid, String result, String code, String json) throws IndexOutOfBoundsException{
        byte[] tmp = BuildFirmwareResponse(uid, result, code, json);

        ArrayList<Byte> res = new ArrayList<>();

        for(byte b : tmp)
            res.add(b);


        return res;
    }
}
