package standin.rch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an RCH cash register on TCP (the device itself can't be had here). It answers the
 * frames that Rch.Driver.Java.TcpIpDriver sends: STX "01" length "N" command packId checksum ETX.
 * A frame with a wrong checksum gets NACK; any other gets ACK, STX, the answer lines separated by
 * CR, ETX. Queries are answered with framed lines ("01" length "N0" payload packId checksum), the
 * programming dump with its raw records, which ">O" commands change.
 *
 * Usage: java standin.rch.EcrStandIn [bindAddress [port]]   (defaults 127.0.0.1 23)
 */
public class EcrStandIn implements Runnable {
    private static final byte STX = 2, ETX = 3, ACK = 6, NACK = 21, CR = 13;

    public static final String SERIAL_NUMBER = "72MU1001234";
    public static final String FIRMWARE = "FW v. 8.0.8";

    private final ServerSocket server;
    private final List<String> programming = new ArrayList<>();

    public EcrStandIn(String bindAddress, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(bindAddress));
        programming.add("C117110111011");
        programming.add("O001OPERATORE 1");
        programming.add("O002OPERATORE 2");
        programming.add("R001REPARTO 1           0000000100");
        programming.add("R001000000000000000000001001001");
        programming.add("T001CONTANTI            1100000000");
        programming.add("V00122000000000");
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        EcrStandIn ecr = new EcrStandIn(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? Integer.parseInt(args[1]) : 23);
        System.out.println("RCH stand-in " + SERIAL_NUMBER + " listening on "
                + ecr.server.getInetAddress().getHostAddress() + ":" + ecr.getPort());
        ecr.run();
    }

    public void start() {
        Thread t = new Thread(this, "rch-stand-in");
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
                // connection dropped or server closed: wait for the next one
            }
        }
    }

    private void serve(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream frame = null;
        int b;
        while ((b = in.read()) >= 0) {
            if (b == STX) {
                frame = new ByteArrayOutputStream();
                frame.write(b);
            } else if (b == ETX && frame != null) {
                answer(frame.toByteArray(), out);
                frame = null;
            } else if (frame != null) {
                frame.write(b);
            }
        }
    }

    private void answer(byte[] frame, OutputStream out) throws IOException {
        // frame = STX "01" LLL "N" command packId CC: the checksum is the XOR of all bytes before it
        String text = new String(frame, StandardCharsets.US_ASCII);
        String sent = text.substring(text.length() - 2);
        if (frame.length < 10 || !sent.equals(checksum(text.substring(0, text.length() - 2)))) {
            out.write(NACK);
            out.flush();
            return;
        }
        int length = Integer.parseInt(text.substring(3, 6));
        String command = text.substring(7, 7 + length);
        char packId = text.charAt(7 + length);

        List<String> lines = new ArrayList<>();
        if (command.equals("<</?m")) {
            lines.add(framed(SERIAL_NUMBER, packId));
        } else if (command.equals("<</?f")) {
            lines.add(framed(FIRMWARE, packId));
        } else if (command.equals("<</?C")) {
            lines.addAll(programming);
        } else {
            if (command.startsWith(">O")) {
                setOperator(command);
            }
            lines.add(framed("", packId));
        }

        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(ACK);
        reply.write(STX);
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) reply.write(CR);
            reply.write(lines.get(i).getBytes(StandardCharsets.US_ASCII));
        }
        reply.write(ETX);
        out.write(reply.toByteArray());
        out.flush();
    }

    /** ">O<n>/?A/(text)" renames operator n in the programming. */
    private void setOperator(String command) {
        int id = Integer.parseInt(command.substring(2, command.indexOf('/')));
        String name = command.substring(command.indexOf("/(") + 2, command.lastIndexOf(')'));
        String row = String.format("O%03d%s", id, name);
        for (int i = 0; i < programming.size(); i++) {
            if (programming.get(i).startsWith(row.substring(0, 4))) {
                programming.set(i, row);
                return;
            }
        }
        programming.add(row);
    }

    private static String framed(String payload, char packId) {
        String body = "01" + String.format("%03d", payload.length() + 1) + "N0" + payload + packId;
        return body + checksum(body);
    }

    private static String checksum(String s) {
        byte x = 0;
        for (byte c : s.getBytes(StandardCharsets.US_ASCII)) x ^= c;
        return String.format("%02X", x);
    }
}
