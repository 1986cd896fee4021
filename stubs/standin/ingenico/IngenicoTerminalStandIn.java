// Stand-in for the Ingenico card terminal on TCP (a device, not to be had here), as it.rch.integration.ingenico.IngenicoWrap speaks to it.
package standin.ingenico;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

/**
 * A terminal with its own terminal id (8 characters). A frame is STX, terminal id, message type
 * '0', the command, its fields, ETX, then the LRC (0x7F XOR every byte from STX to ETX). It
 * answers each frame with ACK (0x06, ETX, LRC), or NAK (0x15, ETX, LRC) when the LRC is wrong, then
 * for a payment ('P': 8 RFU, 5 field bytes, the amount in cents as 8 digits, 128 message bytes)
 * with the payment result: terminal id, "0E", result "00" (approved) or "01" (declined) and
 * - approved: PAN (19), card technology (3, "ICC"), authorisation code (6), day of year, hour and
 *   minute (7), card type (1), acquirer id (11), STAN (6), operation number (6);
 * - declined: the reason (24), 11 blanks, then the same card type, acquirer, STAN and operation.
 * It declines a request for another terminal id ("TERMINALE ERRATO") and an amount of zero
 * ("IMPORTO NON VALIDO"). Each answered payment takes the next STAN and operation number.
 *
 * Usage: java standin.ingenico.IngenicoTerminalStandIn terminalId [bindAddress [port]]
 */
public class IngenicoTerminalStandIn implements Runnable {
    private static final int STX = 0x02, ETX = 0x03, ACK = 0x06, NAK = 0x15;

    private final ServerSocket server;
    private final String terminalId;
    private int stan;
    private long lastAmount = -1;

    public IngenicoTerminalStandIn(String terminalId, String bindAddress, int port) throws IOException {
        this.terminalId = terminalId;
        server = new ServerSocket(port, 50, InetAddress.getByName(bindAddress));
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The amount in cents of the last payment asked for, -1 before any. */
    public synchronized long getLastAmount() {
        return lastAmount;
    }

    public static void main(String[] args) throws IOException {
        IngenicoTerminalStandIn t = new IngenicoTerminalStandIn(args[0], args.length > 1 ? args[1] : "127.0.0.1",
                args.length > 2 ? Integer.parseInt(args[2]) : 10000);
        System.out.println("Ingenico terminal stand-in " + args[0] + " on port " + t.getPort());
        t.run();
    }

    public void start() {
        Thread t = new Thread(this, "ingenico-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                serve(s.getInputStream(), s.getOutputStream());
            } catch (IOException e) {
                // connection dropped or server closed
            }
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != STX) ;
        if (b < 0)
            return;
        frame.write(b);
        while ((b = in.read()) >= 0) {
            frame.write(b);
            if (b == ETX)
                break;
        }
        int lrc = in.read();
        byte[] f = frame.toByteArray();
        if (lrc < 0 || lrc != lrc(f)) {
            out.write(control(NAK));
            return;
        }
        out.write(control(ACK));
        String text = new String(f, 1, f.length - 2, StandardCharsets.US_ASCII);
        if (text.length() >= 32 && text.charAt(9) == 'P')
            out.write(payment(text.substring(0, 8), Long.parseLong(text.substring(23, 31))));
        out.flush();
    }

    private synchronized byte[] payment(String requestTerminal, long cents) {
        lastAmount = cents;
        stan++;
        String reason = !requestTerminal.equals(terminalId) ? "TERMINALE ERRATO"
                : cents <= 0 ? "IMPORTO NON VALIDO" : null;
        StringBuilder r = new StringBuilder(requestTerminal).append("0E");
        if (reason == null) {
            Calendar now = Calendar.getInstance();
            r.append("00").append(String.format(Locale.US, "%-19s", "5399********" + String.format(Locale.US, "%04d", 1000 + stan)))
                    .append("ICC")
                    .append(String.format(Locale.US, "%06d", (cents * 7919 + stan) % 1000000))
                    .append(String.format(Locale.US, "%03d%02d%02d", now.get(Calendar.DAY_OF_YEAR),
                            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        } else {
            r.append("01").append(String.format(Locale.US, "%-24s", reason)).append("           ");
        }
        r.append('2').append("00000000001").append(String.format(Locale.US, "%06d%06d", stan, stan));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(STX);
        byte[] body = r.toString().getBytes(StandardCharsets.US_ASCII);
        o.write(body, 0, body.length);
        o.write(ETX);
        o.write(lrc(o.toByteArray()));
        return o.toByteArray();
    }

    private static byte[] control(int code) {
        byte[] c = {(byte) code, ETX, 0};
        c[2] = (byte) lrc(new byte[]{c[0], c[1]});
        return c;
    }

    private static int lrc(byte[] bytes) {
        int lrc = 0x7F;
        for (byte x : bytes)
            lrc ^= x & 0xFF;
        return lrc;
    }
}
