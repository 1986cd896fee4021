package at.evronix.pos.ecr.zvt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The type Helper.
 */
class Helper {

    private static Logger log = Logger.getLogger(Helper.class);


    /**
     * Hex string to byte array byte [ ].
     *
     * @param s the s
     * @return the byte [ ]
     */
    protected static byte[] hexStringToByteArray(String s) {
        // Each byte takes two hex characters. With an odd length, the last character is dropped by
        // the integer division. For example, "ABC" gives one byte, 0xAB.
        int len = s.length() / 2;
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            // The radix-16 parse accepts upper and lower case digits. A non-hex pair throws
            // NumberFormatException.
            int value = Integer.parseInt(s.substring(index, index + 2), 16);
            data[i] = (byte) (value & 0xff);
        }
        return data;
    }

    /**
     * Byte array to cp 437 string.
     *
     * @param bArray the b array
     * @return the string
     */
    protected static String byteArrayToCP437(byte[] bArray) {
        try {
            return new String(bArray, "CP437");
        } catch (UnsupportedEncodingException ex) {
            log.error(ex.getMessage());
        }
        return "";
    }

    /**
     * Byte array to hex string.
     *
     * @param bytes the bytes
     * @return the string
     */
    protected static String byteArrayToHex(byte[] bytes) {
        StringBuilder strbuilder = new StringBuilder();

        for (byte b : bytes) {
            // The mask keeps negative bytes from printing with sign-extended digits.
            int byteInt = b & 0xff;
            strbuilder.append(String.format("%02x", byteInt));
        }
        return strbuilder.toString().toUpperCase();
    }

    /**
     * Byte list to byte array byte [ ].
     *
     * @param list the list
     * @return the byte [ ]
     */
    protected static byte[] byteListToByteArray(List<Byte> list) {
        byte[] retData = new byte[list.size()];
        for (int i = 0; i < retData.length; i++) {
            retData[i] = list.get(i);
        }
        return retData;
    }

    /**
     * Hex to ascii string.
     *
     * @param hex the hex
     * @return the string
     */
    protected static String hexToASCII(String hex) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String str = hex.substring(i, i + 2);
            output.append((char) Integer.parseInt(str, 16));
        }
        return output.toString();
    }

    /**
     * Gets bcd amount.
     *
     * @param amount the amount
     * @return the bcd amount
     */
    protected static String getBCDAmount(double amount) {
        for (int i = 0; i < 2; i++) {
            amount *= 10;
        }

        return String.format("%012d", (int) Math.round(amount));
    }

    /**
     * Dec to bcd array byte [ ].
     *
     * @param nwert the nwert
     * @return the byte [ ]
     */
    protected static byte[] DecToBCDArray(long nwert) {

        long temp = nwert;
        int laenge = 0;
        // Counts the decimal digits. The byte count is half the digit count, rounded up.
        while (temp != 0) {
            laenge++;
            temp = temp / 10;
        }

        int stellen = laenge;
        boolean ungerade = false;
        if (laenge % 2 == 0) {
            ungerade = false;
            laenge = laenge / 2;
        } else {
            ungerade = true;
            laenge = (laenge + 1) / 2;
        }

        // Datenpaket erstellen

        byte[] b = new byte[laenge];

        // Digits are taken from least significant upward. Even positions go in the low nibble and
        // odd positions in the high nibble. With an odd digit count, the last (most significant)
        // digit sits alone in its byte's low nibble, giving the leading zero nibble.
        for (int i = 0; i < stellen; i++) {
            byte x = (byte) (nwert % 10);
            if (i == stellen - 1 && ungerade) {
                b[i / 2] = x;
            } else if (i % 2 == 0) {
                b[i / 2] = x;
            } else {
                b[i / 2] |= (byte) (x << 4);
            }
            nwert /= 10;
        }

        byte tmp;
        // The bytes were filled least significant first, so reversing them gives big-endian order.
        for (int i = 0; i < (laenge / 2); i++) {
            tmp = b[i];
            b[i] = b[laenge - i - 1];
            b[laenge - i - 1] = tmp;
        }
        return b;
    }


    /**
     * Writes the high nibble and then the low nibble as decimal numbers. Nibbles above 9 print as
     * two-digit numbers (0x1A gives "110"), so the input must be valid BCD.
     */
    protected static String BCDtoString(byte b) {
        return new StringBuffer().append(((byte) ((byte) ((byte) (b & (byte) 0xf0) >>> 4) & (byte) 0xf))).append(((byte) (b & (byte) 0x0f))).toString();
    }

    protected static String BCDtoString(byte[] x) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < x.length; i++) {
            buff.append(BCDtoString(x[i]));
        }
        return buff.toString();
    }

    /**
     * Anzahl der Nachkommastellen=fix 2 stellen;
     * convert into a decimal number
     *
     * @param amount the amount
     * @return double double
     */
    protected static Double BCDAmountToDouble(String amount) {
        StringBuilder sb = new StringBuilder(amount);
        sb.insert(sb.length() - 2, ".");
        return Double.parseDouble(sb.toString());
    }

    /**
     * converts a signed byte in a unsigned int
     *
     * @param signedByte the signed byte
     * @return the unsigned int
     */
    protected static int getUnsignedByte(byte signedByte) {
        return ((int) signedByte) & 0xff;
    }

    /**
     * Length of an APDU's data given as hex: one byte up to 254 data bytes, else FF and two bytes
     * low byte first, e.g. 300 bytes give "FF2C01".
     */
    protected static String calcAPDULength(String hex) {
        int len = hex.length() / 2;
        if (len < 0xff) {
            return String.format("%02X", len);
        }
        return String.format("FF%02X%02X", len & 0xff, len >> 8);
    }

    /**
     * BER length of a TLV value given as hex: one byte below 0x80, else 81 or 82 and the length,
     * e.g. 200 bytes give "81C8".
     */
    protected static String calcTLVLength(String hex) {
        int len = hex.length() / 2;
        if (len < 0x80) {
            return String.format("%02X", len);
        } else if (len <= 0xff) {
            return String.format("81%02X", len);
        }
        return String.format("82%04X", len);
    }

    /**
     * LLVAR length of a value given as hex: two decimal digits each as Fx, e.g. 12 bytes give "F1F2".
     */
    protected static String calcLLVARLength(String hex) {
        String len = String.format("%02d", hex.length() / 2);
        return "F" + len.charAt(0) + "F" + len.charAt(1);
    }

    /**
     * Text as printable bytes: code page 437 or else ISO-8859-1.
     */
    protected static byte[] decodeString(String s, boolean codepage437) {
        try {
            return s.getBytes(codepage437 ? "CP437" : "ISO-8859-1");
        } catch (UnsupportedEncodingException ex) {
            log.error(ex.getMessage());
        }
        return s.getBytes();
    }

    /**
     * Each receipt line as printable bytes, see {@link #decodeString(String, boolean)}.
     */
    protected static List<byte[]> decodeReceipt(List<String> lines, boolean codepage437) {
        List<byte[]> ret = new ArrayList<byte[]>();
        for (String line : lines) {
            ret.add(decodeString(line, codepage437));
        }
        return ret;
    }

}
