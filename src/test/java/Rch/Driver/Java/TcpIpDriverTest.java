/*
 * Tests TcpIpDriver over real loopback sockets in three cases. Against EcrStandIn it checks a
 * command round trip and the parsing of the programming. Against a port that was just freed, Open
 * must fail. Against a hand-written server that goes silent, SendCommand must wait out its read
 * timeout.
 */
package Rch.Driver.Java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Rch.Prog.Java.Models.Prog;
import Rch.Protocol.Java.Core;
import Rch.Protocol.Java.Response;
import com.google.gson.Gson;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.rch.EcrStandIn;

public class TcpIpDriverTest {
    private EcrStandIn ecr;

    @Before
    public void startDevice() throws Exception {
        // Port 0 lets the system choose a free port, and the test reads it back through getPort.
        ecr = new EcrStandIn("127.0.0.1", 0);
        ecr.start();
    }

    @After
    public void stopDevice() throws Exception {
        ecr.close();
    }

    @Test
    public void commandAnswerIsReadBackAndProgrammingParsed() {
        TcpIpDriver d = new TcpIpDriver("127.0.0.1", ecr.getPort());
        ArrayList<String> observed = new ArrayList<>();
        // Records every answer line the driver publishes, so the test can check that the reply
        // also reached the observers.
        d.addCommandObserver((o, arg) -> observed.add(arg.Data));
        assertTrue(d.Open());
        Core core = new Core();

        ArrayList<String> answer = d.SendCommand(core.getSerialNumber());
        assertEquals(1, answer.size());
        Response r = new Response(answer.get(0));
        assertFalse(r.isError);
        assertEquals(EcrStandIn.SERIAL_NUMBER, r.payload);
        assertTrue(observed.contains(answer.get(0)));

        // The answer to programming operator 1 is ignored. The check is that the full programming
        // read afterwards contains that operator, serialised by Gson as {"id":1,"name":"ANNA"}.
        d.SendCommand(core.O(1, "ANNA"));
        String prog = new Gson().toJson(new Prog(d.SendCommand(core.allProgramming())));
        assertTrue(prog, prog.contains("{\"id\":1,\"name\":\"ANNA\"}"));
        assertTrue(d.Close());
    }

    @Test
    public void openFailsWithoutDevice() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port with no listener, so Open's
        // connection is refused and Open returns false.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        assertFalse(new TcpIpDriver("127.0.0.1", port).Open());
    }

    @Test
    public void deviceThatStopsAnsweringGivesNoLinesAfterTimeout() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            Thread device = new Thread(() -> {
                try {
                    Socket s = server.accept();
                    // answers the status query that Open sends, then stays silent
                    while (s.getInputStream().read() != 3) ;
                    // The server reads up to byte 3 and writes a fixed four-byte answer so that
                    // Open succeeds.
                    s.getOutputStream().write(new byte[]{6, 2, '0', 3});
                    // The connection stays open but silent for 20 s, so SendCommand can only end
                    // through its own timeout. The daemon flag keeps this thread from holding the
                    // JVM open.
                    Thread.sleep(20000);
                    s.close();
                } catch (Exception ignored) {
                }
            });
            device.setDaemon(true);
            device.start();
            TcpIpDriver d = new TcpIpDriver("127.0.0.1", server.getLocalPort());
            assertTrue(d.Open());
            long t0 = System.currentTimeMillis();
            assertTrue(d.SendCommand(new Core().clear()).isEmpty());
            // At least 5000 ms must have passed, so the empty list comes from the timeout and not
            // from an early failure.
            assertTrue(System.currentTimeMillis() - t0 >= 5000);
        }
    }
}
