// Stand-in for a cash recycler of the CashMatic family (CashMatic, Cash System, VNE, PayPrint) on TCP port 50100 (a device, not to be had here), as com.ixvibex.pos.italy.payments.CashMaticAsyncTask speaks to it.
package standin.cashmatic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A request is STX, 0x32, message id, length (command and data), command, data, the HMAC-SHA256 of
 * the bytes so far with the machine's key (24 characters), the CRC-16/CCITT (0x1021, start 0xFFFF)
 * of all that, ETX. The answer is STX, 0x32, the same id, its length, a status byte (F0 done, F2
 * unknown command, F5 cannot be processed now, F7 checksum or signature wrong), its data, CRC, ETX.
 *
 * The machine holds one transaction at a time: start (0x22: amount in cents as 8 digits, currency,
 * receipt number) opens it, state P; the customer puts money in ({@link #insert}); when the money
 * reaches the amount the machine pays the change out of the change it holds and closes it, state Q;
 * what it can't pay stays as change not paid. Status (0x2C) answers state, currency, amount to pay,
 * inserted, change paid, change not paid (8 digits each); cancel (0x23) gives the money back and
 * closes it.
 *
 * Usage: java standin.cashmatic.CashMaticStandIn key [bindAddress [changeCents]]
 */
public class CashMaticStandIn implements Runnable {
    public static final int PORT = 50100;
    private static final int STX = 0x02, ETX = 0x03;
    private static final byte OK = (byte) 0xF0, UNKNOWN = (byte) 0xF2, BUSY = (byte) 0xF5, CHECKSUM = (byte) 0xF7;

    private final ServerSocket server;
    private final byte[] key;
    private long change;          // cents the machine can give back
    private boolean open;         // a transaction is in progress
    private byte state = 'Q', currency = 0x3A;
    private long toPay, inserted, changePaid, changeNotPaid;

    public CashMaticStandIn(String key, String bindAddress, long changeCents) throws IOException {
        this.key = key.getBytes(StandardCharsets.US_ASCII);
        this.change = changeCents;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getByName(bindAddress), PORT));
    }

    public static void main(String[] args) throws IOException {
        new CashMaticStandIn(args[0], args.length > 1 ? args[1] : "127.0.0.1",
                args.length > 2 ? Long.parseLong(args[2]) : 10000).run();
    }

    public void start() {
        Thread t = new Thread(this, "cashmatic-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        server.close();
    }

    /** The customer puts money in (cents). */
    public synchronized void insert(long cents) {
        if (!open)
            return;
        inserted += cents;
        if (inserted >= toPay) {
            long due = inserted - toPay;
            changePaid = Math.min(due, change);
            changeNotPaid = due - changePaid;
            change -= changePaid;
            state = 'Q';
            open = false;
        }
    }

    /** The amount of the transaction in progress or last closed (cents). */
    public synchronized long getAmountToPay() {
        return toPay;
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
        int length = 3;
        while (frame.size() < length && (b = in.read()) >= 0) {
            frame.write(b);
            if (frame.size() == 3)
                length = 3 + (b & 0xFF) + 32 + 3; // header, command and data, HMAC, CRC, ETX
        }
        byte[] f = frame.toByteArray();
        if (f.length < 4)
            return;
        int len = f[2] & 0xFF;
        byte id = f[1];
        byte[] signed = Arrays.copyOf(f, 3 + len);
        byte[] answer;
        if (f.length != 3 + len + 32 + 3
                || !Arrays.equals(Arrays.copyOfRange(f, 3 + len + 32, 3 + len + 34), crc(Arrays.copyOf(f, 3 + len + 32)))
                || !Arrays.equals(Arrays.copyOfRange(f, 3 + len, 3 + len + 32), hmac(signed)))
            answer = new byte[]{CHECKSUM};
        else
            answer = execute(f[3], Arrays.copyOfRange(f, 4, 3 + len));
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0x32);
        r.write(id);
        r.write(answer.length);
        r.write(answer, 0, answer.length);
        byte[] c = crc(r.toByteArray());
        r.write(c, 0, 2);
        r.write(ETX);
        byte[] body = r.toByteArray();
        byte[] reply = new byte[body.length + 1];
        reply[0] = STX;
        System.arraycopy(body, 0, reply, 1, body.length);
        out.write(reply); // the whole frame at once, as the machine sends it
        out.flush();
    }

    private synchronized byte[] execute(byte command, byte[] data) {
        switch (command) {
            case 0x22:
                if (open || data.length < 9)
                    return new byte[]{BUSY};
                toPay = Long.parseLong(new String(data, 0, 8, StandardCharsets.US_ASCII));
                currency = data[8];
                inserted = changePaid = changeNotPaid = 0;
                state = 'P';
                open = true;
                return new byte[]{OK};
            case 0x2C:
                String amounts = String.format(Locale.US, "%08d%08d%08d%08d", toPay, inserted, changePaid, changeNotPaid);
                ByteArrayOutputStream s = new ByteArrayOutputStream();
                s.write(OK);
                s.write(state);
                s.write(currency);
                s.write(amounts.getBytes(StandardCharsets.US_ASCII), 0, 32);
                return s.toByteArray();
            case 0x23:
                if (!open)
                    return new byte[]{BUSY};
                changePaid = inserted;
                open = false;
                state = 'Q';
                return new byte[]{OK};
            default:
                return new byte[]{UNKNOWN};
        }
    }

    private byte[] hmac(byte[] bytes) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] crc(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte x : bytes) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++)
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
