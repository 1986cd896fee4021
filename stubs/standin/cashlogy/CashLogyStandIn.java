// Stand-in for the CashLogy cash recycler's server on TCP port 31416 (a device, not to be had here), as com.ixvibex.pos.italy.payments.CashLogyAsyncTask speaks to it.
package standin.cashlogy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A request is one line, "CHRG|" or "CANC|" and the command as JSON (identifier, type, amount,
 * date, cashRegister, operator, payments). A charge waits for the customer: when the money put in
 * ({@link #insert}) reaches the amount the machine answers "000|" and the change it gave in cents,
 * when the customer cancels at the machine ({@link #cancelAtMachine}) "001|Payment cancelled";
 * then it closes the connection. A CANC for the charge in progress ends it with "001|Payment
 * cancelled" and answers the CANC with "000|Success"; a CANC for another identifier gets
 * "002|Error payment already handled".
 *
 * Usage: java standin.cashlogy.CashLogyStandIn [bindAddress]
 */
public class CashLogyStandIn implements Runnable {
    public static final int PORT = 31416;

    private final ServerSocket server;
    private JsonObject charge;       // the charge in progress
    private long inserted;
    private String outcome;          // the answer that ends the charge
    private JsonObject lastCharge;

    public CashLogyStandIn(String bindAddress) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(bindAddress), PORT));
    }

    public static void main(String[] args) throws IOException {
        new CashLogyStandIn(args.length > 0 ? args[0] : "127.0.0.1").run();
    }

    public void start() {
        Thread t = new Thread(this, "cashlogy-stand-in");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        server.close();
    }

    /** The last charge asked for (its JSON), null before any. */
    public synchronized JsonObject getLastCharge() {
        return lastCharge;
    }

    /** The customer puts money in (cents). */
    public synchronized void insert(long cents) {
        if (charge == null)
            return;
        inserted += cents;
        long due = Math.round(Double.parseDouble(charge.get("amount").getAsString()) * 100);
        if (inserted >= due)
            end("000|" + (inserted - due));
    }

    /** The customer cancels the payment at the machine. */
    public synchronized void cancelAtMachine() {
        if (charge != null)
            end("001|Payment cancelled");
    }

    private void end(String answer) {
        outcome = answer;
        charge = null;
        notifyAll();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "cashlogy-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // server closed
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (line == null || line.length() < 5)
                return;
            JsonObject command = JsonParser.parseString(line.substring(5)).getAsJsonObject();
            String answer;
            synchronized (this) {
                if (line.startsWith("CHRG|")) {
                    charge = command;
                    lastCharge = command;
                    inserted = 0;
                    outcome = null;
                    while (outcome == null && !server.isClosed())
                        wait(200);
                    answer = outcome;
                } else if (line.startsWith("CANC|") && charge != null
                        && charge.get("identifier").getAsString().equals(command.get("identifier").getAsString())) {
                    end("001|Payment cancelled");
                    answer = "000|Success";
                } else {
                    answer = "002|Error payment already handled";
                }
            }
            if (answer == null)
                return;
            OutputStream out = socket.getOutputStream();
            out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException | InterruptedException | RuntimeException e) {
            // connection dropped
        }
    }
}
