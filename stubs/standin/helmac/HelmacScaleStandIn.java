// Stand-in for the Helmac label scale on the LAN, UDP port 20410 (a device, not to be had here), as com.ixvibex.pos.helmac.HelmacScale speaks to it.
package standin.helmac;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A datagram is 0x11 0x31, its length with these six bytes as 4 digits, then a message: LF, the
 * type, the scale's network id, the data, 6 digits of checksum (the sum of the type, id and data
 * characters), CR. The scale answers its own id only: ACK (LF, 0x06, id, CR), NAK (0x15) for a
 * wrong checksum or a message it can't take.
 *
 * It keeps its operativity settings ('~' "1H" reads them: LF ~ id 1 H, the operativity byte, "01",
 * the settings, checksum, CR; "1G" writes them in the same form), its QR code mask ("1O" writes,
 * "1P" reads), its PLU table ('c' "1" empties it), its sales totals ('6' clears them) and takes a
 * product load: 'e' "1" and the number of products (4 digits), then that many PLU messages ('1':
 * index and count (4 digits each), code (4), 'P', the price (4 integer and 2 decimal digits),
 * the name (26), the rest of the label fields).
 *
 * Usage: java standin.helmac.HelmacScaleStandIn [bindAddress]
 */
public class HelmacScaleStandIn implements Runnable {
    public static final int PORT = 20410;
    private static final char LF = '\n', CR = '\r', ACK = 0x06, NAK = 0x15;

    private final DatagramSocket socket;
    private final char id;
    private char operativity = '0';
    private String settings = "00000000000000";
    private String qrMask = "";
    private final Map<String, String> plu = new LinkedHashMap<>();
    private long totals = 1;
    private int expected;

    public HelmacScaleStandIn(char networkId, String bindAddress) throws SocketException, IOException {
        id = networkId;
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), PORT));
    }

    public static void main(String[] args) throws IOException {
        new HelmacScaleStandIn('1', args.length > 0 ? args[0] : "127.0.0.1").run();
    }

    public void start() {
        Thread t = new Thread(this, "helmac-scale-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void close() {
        socket.close();
    }

    /** The PLU table: code (4 digits) to "price name" as the scale holds them. */
    public synchronized Map<String, String> getPlu() {
        return new LinkedHashMap<>(plu);
    }

    /** The operativity settings last written. */
    public synchronized String getSettings() {
        return settings;
    }

    public synchronized String getQrMask() {
        return qrMask;
    }

    public synchronized long getTotals() {
        return totals;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buffer, buffer.length);
                socket.receive(p);
                String d = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
                if (d.length() < 6 || d.charAt(0) != 0x11 || d.charAt(1) != 0x31
                        || Integer.parseInt(d.substring(2, 6)) != d.length())
                    continue;
                String answer = message(d.substring(6));
                if (answer == null)
                    continue;
                String out = String.format(Locale.US, "%c%c%04d", (char) 0x11, (char) 0x31, answer.length() + 6) + answer;
                byte[] b = out.getBytes(StandardCharsets.ISO_8859_1);
                socket.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                // socket closed, or a datagram that is no message: no answer
            }
        }
    }

    private synchronized String message(String m) {
        if (m.length() < 10 || m.charAt(0) != LF || m.charAt(m.length() - 1) != CR || m.charAt(2) != id)
            return null;
        char type = m.charAt(1);
        String data = m.substring(3, m.length() - 7);
        if (!m.substring(m.length() - 7, m.length() - 1).equals(checksum(type, data)))
            return control(NAK);
        switch (type) {
            case '~':
                if (data.equals("1H"))
                    return reply("1H" + operativity + "01" + settings);
                if (data.startsWith("1G") && data.length() >= 5) {
                    operativity = data.charAt(2);
                    settings = data.substring(5);
                    return control(ACK);
                }
                if (data.startsWith("1O")) {
                    qrMask = data.substring(2);
                    return control(ACK);
                }
                if (data.equals("1P"))
                    return reply("1P" + qrMask);
                return control(NAK);
            case 'c':
                plu.clear();
                return control(ACK);
            case '6':
                totals = 0;
                return control(ACK);
            case 'e':
                expected = Integer.parseInt(data.substring(1, 5));
                return control(ACK);
            case '1':
                if (data.length() < 45 || data.charAt(12) != 'P' || Integer.parseInt(data.substring(4, 8)) != expected)
                    return control(NAK);
                String price = Integer.parseInt(data.substring(13, 17)) + "." + data.substring(17, 19);
                plu.put(data.substring(8, 12), price + " " + data.substring(19, 45).trim());
                return control(ACK);
            default:
                return control(NAK);
        }
    }

    private String reply(String data) {
        return "" + LF + '~' + id + data + checksum('~', data) + CR;
    }

    private String control(char code) {
        return "" + LF + code + id + CR;
    }

    private String checksum(char type, String data) {
        int sum = type + id;
        for (char c : data.toCharArray())
            sum += c;
        return String.format(Locale.US, "%06d", sum);
    }
}
