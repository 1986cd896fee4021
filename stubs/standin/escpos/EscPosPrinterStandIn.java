package standin.escpos;

import com.ixvibex.core.iconv.CP;
import com.ixvibex.core.iconv.Iconv;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ESC/POS receipt printer on TCP (the device itself can't be had here), as the
 * program's printer classes (com.ixvibex.pos.print.PrinterGP090 through PrinterEscPos and
 * com.ixvibex.sync.PosSocket) print on it; the printer list (table device: device_address,
 * device_port, 9100 by default) gives its address.
 *
 * It keeps the text it prints as lines (a line ends at LF; CR is dropped), each decoded with the
 * code table that ESC t selected, looked up among the program's code pages
 * (com.ixvibex.core.iconv), or as GB18030 between FS & and FS . (Chinese mode). The other
 * commands the program sends (styles, alignment, feed, cut, drawer, beep, logo, raster image,
 * QR code) are read with their parameters and print no text. It answers the status requests:
 * DLE EOT n with 0x12 (paper present, cover closed, no error) and GS r n with 0 (paper present).
 * A connection ends when the program closes its side. Run by hand, it writes the lines it prints.
 *
 * Usage: java standin.escpos.EscPosPrinterStandIn [bindAddress [port]]   (defaults 127.0.0.1 9100)
 */
public class EscPosPrinterStandIn implements Runnable {
    private static final int LF = 0x0A, CR = 0x0D, DLE = 0x10, ESC = 0x1B, FS = 0x1C, GS = 0x1D;
    private static final Charset GB18030 = Charset.forName("GB18030");

    private final ServerSocket server;
    private final List<String> lines = new ArrayList<>();
    private PrintStream echo; // run by hand: the printout

    public EscPosPrinterStandIn(String bindAddress, int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName(bindAddress));
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** The lines printed so far. */
    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }

    public static void main(String[] args) throws IOException {
        EscPosPrinterStandIn printer = new EscPosPrinterStandIn(args.length > 0 ? args[0] : "127.0.0.1",
                args.length > 1 ? Integer.parseInt(args[1]) : 9100);
        System.out.println("ESC/POS printer stand-in listening on "
                + printer.server.getInetAddress().getHostAddress() + ":" + printer.getPort());
        printer.echo = System.out;
        printer.run();
    }

    public void start() {
        Thread t = new Thread(this, "escpos-printer-stand-in");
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
                new Job(s.getInputStream(), s.getOutputStream()).serve();
            } catch (IOException e) {
                // connection dropped or server closed: wait for the next one
            }
        }
    }

    /** The code pages the program selects by number. */
    private static class Pages extends Iconv {
        CP page(int table) {
            for (CP cp : cpList)
                if (cp.cpId == table)
                    return cp;
            return cpList.get(0);
        }
    }

    /** One connection: the bytes it sends and the line being printed. */
    private class Job {
        private final InputStream in;
        private final OutputStream out;
        private final Pages pages = new Pages();
        private CP page = pages.page(-2);
        private boolean chinese;
        private final StringBuilder line = new StringBuilder();
        private final ByteArrayOutputStream text = new ByteArrayOutputStream();

        Job(InputStream in, OutputStream out) {
            this.in = in;
            this.out = out;
        }

        void serve() throws IOException {
            int b;
            while ((b = in.read()) >= 0) {
                switch (b) {
                    case LF:
                        endLine();
                        break;
                    case CR:
                        break;
                    case ESC:
                        esc(next());
                        break;
                    case GS:
                        gs(next());
                        break;
                    case FS:
                        fs(next());
                        break;
                    case DLE:
                        if (next() == 4) { // DLE EOT n: status
                            next();
                            answer(0x12);
                        }
                        break;
                    default:
                        if (b >= 0x20)
                            text.write(b);
                }
            }
            if (line.length() > 0 || text.size() > 0)
                endLine();
        }

        private void esc(int c) throws IOException {
            switch (c) {
                case '@': // initialise
                    decode();
                    page = pages.page(-2);
                    chinese = false;
                    break;
                case 't': // code table
                    decode();
                    page = pages.page(next());
                    break;
                case 'p': // drawer pulse: pin, on, off
                    skip(3);
                    break;
                case 'B': // beep: times, length
                    skip(2);
                    break;
                case '!': case 'a': case 'd': case '{': case 'R': case 'E': case '-': case '3': case 'J':
                    skip(1);
                    break;
                default:
                    break;
            }
        }

        private void gs(int c) throws IOException {
            switch (c) {
                case 'r': // status
                    next();
                    answer(0);
                    break;
                case 'V': // cut, with a feed for modes 65 and 66
                    int m = next();
                    if (m == 65 || m == 66)
                        skip(1);
                    break;
                case 'v': // raster image: '0' m xL xH yL yH, then xL+256xH bytes by yL+256yH rows
                    skip(2);
                    int x = next() + 256 * next();
                    int y = next() + 256 * next();
                    skip((long) x * y);
                    break;
                case '(': // function: cn pL pH and pL+256pH bytes (QR code)
                    next();
                    skip(next() + 256L * next());
                    break;
                case 'B': case '!': case 'h': case 'w': case 'H': case 'f':
                    skip(1);
                    break;
                default:
                    break;
            }
        }

        private void fs(int c) throws IOException {
            switch (c) {
                case '&': // Chinese mode on
                    decode();
                    chinese = true;
                    break;
                case '.': // Chinese mode off
                    decode();
                    chinese = false;
                    break;
                case 'W': case '!':
                    skip(1);
                    break;
                case 'p': // stored logo: number, mode
                    skip(2);
                    break;
                default:
                    break;
            }
        }

        /** Turns the bytes of text kept so far into characters of the current table. */
        private void decode() {
            byte[] b = text.toByteArray();
            text.reset();
            if (chinese) {
                line.append(new String(b, GB18030));
                return;
            }
            for (byte x : b) {
                int u = page.cp2uni(x & 0xff);
                line.appendCodePoint(u >= 0 ? u : x >= 0 ? x : 0xFFFD);
            }
        }

        private void endLine() {
            decode();
            synchronized (EscPosPrinterStandIn.this) {
                lines.add(line.toString());
            }
            if (echo != null)
                echo.println(line);
            line.setLength(0);
        }

        private void answer(int status) throws IOException {
            out.write(status);
            out.flush();
        }

        private int next() throws IOException {
            int b = in.read();
            if (b < 0)
                throw new IOException("connection ended inside a command");
            return b;
        }

        private void skip(long n) throws IOException {
            for (long i = 0; i < n; i++)
                next();
        }
    }
}
