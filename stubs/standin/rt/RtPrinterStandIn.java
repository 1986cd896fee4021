package standin.rt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Italian RT fiscal printer on TCP (the device itself can't be had here), as
 * com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter drives it through RCHFiscalPrinterEthConnection or
 * RCHFiscalPrinterSocketConnection; the printer settings (table parametri_printf: connection type
 * 1, printf_ip_address, printf_ip_port) give its address.
 *
 * Frames are those of RCHProtocolFrame: STX "01" LLL 'N' data id CC ETX, CC the XOR of STX..id as
 * two hex digits. A request with a wrong checksum gets NAK; any other gets ACK and a reply frame of
 * the same form whose data is "O" (done), "0" and the answer (queries), or 'E', family 'S' (or
 * 'P', a sale line while the paper is out), a four-digit error number of the driver's alarm
 * table, the receipt state (two digits) and a follow flag 0 (refused).
 *
 * It keeps the document in progress and the day's counters. Receipt states, as the status answer
 * gives them and RCHFiscalPrinter.clearPrinterStatus reads them: 0 no document, 1 fiscal receipt
 * with lines, 2 receipt partly paid, 3 non-fiscal document open, 4 receipt paid (the footer may
 * follow). A receipt takes its number when its payments reach its total; the daily closure
 * counts the closures up and starts the day's numbers again.
 *
 * Several commands of the driver reach the device with no letters of their own (an empty text or
 * a lone '='). An empty command ends the step the open document is at: a receipt still to pay is
 * paid in cash, a paid receipt or a non-fiscal document is closed; with no document open, it
 * announces a non-fiscal document, which the line of text (closed by ')') that follows starts
 * (RCHFiscalPrinter.beginNonFiscal, printNormal). Three lone '=' in a row on one
 * connection, with no document open, are the daily closure (RCHFiscalPrinter.azzeramentoGiornaliero
 * sends that); any other lone '=' is acknowledged. The firmware query answers an empty version:
 * RCHFiscalPrinter.getFirmwareCode reads only that one.
 *
 * RT installation (at key C5, the service position): "=/$1" starts the service now, "=/$0/&" date
 * on that date (an empty date is today); texts closed by ')' are the activation data (country and
 * P.IVA of the operator, installer's tax code, country and P.IVA of the service centre); "=/$5"
 * activates the RT: refused once activated (74) or with any of the five data blank (104). A
 * printer made with registeredOnly is registered but not yet activated; otherwise it starts
 * activated and in service.
 *
 * Usage: java standin.rt.RtPrinterStandIn [bindAddress [port]]   (defaults 127.0.0.1 23)
 */
public class RtPrinterStandIn implements Runnable {
    private static final byte STX = 2, ETX = 3, ACK = 6, NAK = 21;
    private static final Charset CP1252 = Charset.forName("windows-1252");
    private static final Pattern FIELD = Pattern.compile("/([$*&\\[\\]])(-?\\d+)");

    /** Error numbers of the driver's alarm table (RCHFiscalPrinterAlarmActivity). */
    static final int SEQUENZA_ERRATA = 20, SCONTRINO_NEGATIVO = 40, FINE_CARTA = 60;

    public static final String SERIAL_NUMBER = "72RT0012345";

    private final ServerSocket server;
    static final int RT_ATTIVATO = 74, DATI_NON_VALIDI = 104;

    private String activationDate = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
    private boolean rtAttivato = true;
    private volatile boolean paperOut;
    private final java.util.List<String> activationData = new java.util.ArrayList<>();

    private int state;
    private char key = 'R';
    private boolean reso;
    private boolean nonFiscalNext;
    private long total, paid;
    private int documents, nonFiscal, closures, noteCreditoGiorno, noteCreditoAnno, mealTickets;
    private long granTotale;

    public RtPrinterStandIn(String bindAddress, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(bindAddress));
    }

    /** A printer just registered with the revenue agency: not yet activated, no service date. */
    public RtPrinterStandIn registeredOnly() {
        rtAttivato = false;
        activationDate = "0";
        return this;
    }

    /** Paper out (true) or put back (false): while out, sale lines are refused with a printer error ('P'). */
    public void paperOut(boolean out) {
        paperOut = out;
    }

    /** The meal tickets that payments took so far ("=T" tender ... "/&" count). */
    public int getMealTickets() {
        return mealTickets;
    }

    /** The activation data programmed so far, in the order received. */
    public java.util.List<String> getActivationData() {
        return activationData;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws IOException {
        RtPrinterStandIn rt = new RtPrinterStandIn(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? Integer.parseInt(args[1]) : 23);
        System.out.println("RT printer stand-in " + SERIAL_NUMBER + " listening on "
                + rt.server.getInetAddress().getHostAddress() + ":" + rt.getPort());
        rt.run();
    }

    public void start() {
        Thread t = new Thread(this, "rt-printer-stand-in");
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
        int lone = 0; // lone '=' commands in a row on this connection
        int b;
        while ((b = in.read()) >= 0) {
            if (b == STX) {
                frame = new ByteArrayOutputStream();
                frame.write(b);
            } else if (b == ETX && frame != null) {
                byte[] f = frame.toByteArray();
                frame = null;
                // STX "01" LLL 'N' data id CC
                String sent = f.length >= 10 ? new String(f, f.length - 2, 2, CP1252) : "";
                if (!sent.equals(checksum(f, f.length - 2))) {
                    out.write(NAK);
                    out.flush();
                    continue;
                }
                String command;
                char id;
                try {
                    int length = Integer.parseInt(new String(f, 3, 3, CP1252));
                    command = new String(f, 7, length, CP1252);
                    id = (char) f[7 + length];
                } catch (RuntimeException e) { // length field not a number or past the frame
                    out.write(NAK);
                    out.flush();
                    continue;
                }
                lone = command.equals("=") ? lone + 1 : 0;
                String reply = answer(command, lone);
                if (lone == 3)
                    lone = 0;
                out.write(ACK);
                out.write(frame(reply, id));
                out.flush();
            } else if (frame != null) {
                frame.write(b);
            }
        }
    }

    /** The data of the reply to one command. */
    private String answer(String c, int lone) {
        boolean announced = nonFiscalNext;
        nonFiscalNext = c.isEmpty() && state == 0;
        if (c.startsWith("<<")) // "<</?" and the query letter
            return "0" + query(c.length() > 4 ? c.substring(4) : "");
        if (c.equals("<")) // demo information: not in demo mode
            return "000000";
        if (c.isEmpty())
            return endStep();
        if (c.equals("=")) {
            if (lone == 3 && state == 0) {
                closures++;
                documents = 0;
                nonFiscal = 0;
                noteCreditoGiorno = 0;
            }
            return "O";
        }
        if (c.startsWith("=C") && c.length() == 3 && "12345".indexOf(c.charAt(2)) >= 0) {
            key = "RXZPS".charAt(c.charAt(2) - '1'); // registration, X, Z, programming, service
            return "O";
        }
        if (key == 'S' && c.startsWith("=/$"))
            return installation(c);
        if (key == 'S' && c.endsWith(")") && c.indexOf('/') < 0) {
            activationData.add(c.substring(0, c.length() - 1));
            return "O";
        }
        if (announced && key == 'R' && !c.startsWith("=") && c.contains(")")) { // the first line of a non-fiscal document
            state = 3;
            return "O";
        }
        if (c.startsWith("=R") && paperOut)
            return "EP" + four(FINE_CARTA) + two(state) + "0";
        if (c.startsWith("=R"))
            return saleLine(c);
        if (c.startsWith("=r") || c.startsWith("=k")) // a return or a void of a past receipt
            return state == 0 ? open(true) : state == 1 && reso ? "O" : refuse(SEQUENZA_ERRATA);
        if (c.startsWith("=V")) { // value discount, or with '+' surcharge, on the open receipt
            if (state != 1)
                return refuse(SEQUENZA_ERRATA);
            long v = field(c, '$', 0);
            total += c.startsWith("=V+") ? v : -v;
            return "O";
        }
        if (c.startsWith("=T"))
            return payment(c);
        if (c.startsWith("=o")) {
            if (state != 0)
                return refuse(SEQUENZA_ERRATA);
            state = 3;
            return "O";
        }
        return "O";
    }

    private String query(String q) {
        switch (q) {
            case "s":
                return "0000" + two(state) + key + 'E' + four(documents);
            case "":
                return four(nonFiscal);
            case "m":
                return SERIAL_NUMBER;
            case "f":
                return "";
            case "d":
                return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
            case "D":
                return activationDate;
            case "7":
                return four(closures);
            case "8": // the grand total in euro as the printer writes it, e.g. 1.234,56
                return String.format(Locale.ITALY, "%,d,%02d", granTotale / 100, granTotale % 100);
            case "F/*2":
                return four(0); // invoices are printed as non-fiscal documents
            case "F/*3":
                return four(noteCreditoGiorno);
            case "F/*4":
                return four(noteCreditoAnno);
            case "i/*3": // registered, activated, RT mode, in service, no revocation, not retired
                return "1" + (rtAttivato ? "11" : "00") + (inService() ? "0" : "1") + "00";
            case "i/*5": // no inactivity, nothing pending to send
                return "0 00 00";
            case "i/*6": // no lottery documents pending
                return "0";
            default: // "i": journal (DGFE) not near its end; "i/*2": no warnings
                return "000000";
        }
    }

    /** The service start date ("=/$1" now, "=/$0/&" date) or the activation ("=/$5"). */
    private String installation(String c) {
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        switch ((int) field(c, '$', -1)) {
            case 1:
                activationDate = today;
                return "O";
            case 0:
                Matcher d = Pattern.compile("/&(\\d{2})(\\d{2})(\\d{2})").matcher(c);
                activationDate = d.find() ? "20" + d.group(3) + "/" + d.group(2) + "/" + d.group(1) : today;
                return "O";
            case 5:
                if (rtAttivato)
                    return refuse(RT_ATTIVATO);
                if (activationData.size() < 5 || activationData.subList(activationData.size() - 5,
                        activationData.size()).stream().anyMatch(v -> v.trim().isEmpty()))
                    return refuse(DATI_NON_VALIDI);
                rtAttivato = true;
                return "O";
            default:
                return "O";
        }
    }

    private boolean inService() {
        return rtAttivato && !activationDate.equals("0")
                && activationDate.compareTo(new SimpleDateFormat("yyyy/MM/dd").format(new Date())) <= 0;
    }

    private String open(boolean isReso) {
        state = 1;
        reso = isReso;
        total = 0;
        paid = 0;
        return "O";
    }

    /** "=R" department "/$" price ["/*" quantity] ["/(" text ")"] ["/&" kind] */
    private String saleLine(String c) {
        if (state == 0)
            open(false);
        else if (state != 1)
            return refuse(SEQUENZA_ERRATA);
        total += field(c, '$', 0) * field(c, '*', 1);
        return "O";
    }

    /** "=T" tender ["/$" amount] ["/[1" no change] ["/(" text ")"] ["/&" meal tickets]: without an amount, the rest. */
    private String payment(String c) {
        if (state != 1 && state != 2)
            return refuse(SEQUENZA_ERRATA);
        if (total < 0)
            return refuse(SCONTRINO_NEGATIVO);
        mealTickets += field(c, '&', 0);
        paid += field(c, '$', total - paid);
        if (paid < total) {
            state = 2;
            return "O";
        }
        return fiscalise();
    }

    /** An empty command: pay the rest in cash, or close the document that is open. */
    private String endStep() {
        switch (state) {
            case 1:
            case 2:
                if (total < 0)
                    return refuse(SCONTRINO_NEGATIVO);
                paid = total;
                return fiscalise();
            case 3:
                nonFiscal++;
                state = 0;
                break;
            case 4:
                state = 0;
                break;
        }
        return "O";
    }

    /** The receipt is paid: it takes the next number of the day. */
    private String fiscalise() {
        documents++;
        if (reso) {
            noteCreditoGiorno++;
            noteCreditoAnno++;
        } else {
            granTotale += total;
        }
        state = 4;
        return "O";
    }

    private String refuse(int error) {
        return "ES" + four(error) + two(state) + "0";
    }

    /** The number after "/" + mark, or def when the command has none. */
    private static long field(String c, char mark, long def) {
        Matcher m = FIELD.matcher(c.replaceAll("/\\([^)]*\\)", ""));
        while (m.find()) {
            if (m.group(1).charAt(0) == mark)
                return Long.parseLong(m.group(2));
        }
        return def;
    }

    private static String two(int n) {
        return String.format("%02d", n);
    }

    private static String four(int n) {
        return String.format("%04d", n);
    }

    private static byte[] frame(String data, char id) {
        byte[] d = data.getBytes(CP1252);
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(STX);
        f.write('0');
        f.write('1');
        f.write(String.format("%03d", d.length).getBytes(CP1252), 0, 3);
        f.write('N');
        f.write(d, 0, d.length);
        f.write(id);
        byte[] head = f.toByteArray();
        f.write(checksum(head, head.length).getBytes(CP1252), 0, 2);
        f.write(ETX);
        return f.toByteArray();
    }

    private static String checksum(byte[] b, int length) {
        int x = 0;
        for (int i = 0; i < length; i++)
            x ^= b[i] & 0xff;
        return String.format("%02X", x);
    }
}
