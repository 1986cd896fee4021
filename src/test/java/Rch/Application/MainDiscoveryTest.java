package Rch.Application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import standin.rch.EcrStandIn;

/**
 * Runs Main's discovery inside a network namespace of its own (unshare -n) where only lo is up,
 * with 127.0.0.2/24 on it and the stand-in device listening there on port 23; never on the
 * machine's real network.
 */
public class MainDiscoveryTest {
    @Test
    public void discoveryFindsTheStandInDevice() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String cp = System.getProperty("java.class.path");
        String script = "ip link set lo up && ip addr add 127.0.0.2/24 dev lo && "
                + "'" + java + "' -cp '" + cp + "' standin.rch.EcrStandIn 127.0.0.2 23 & ECR=$!; sleep 1; "
                + "'" + java + "' -cp '" + cp + "' Rch.Application.Main 127.0.0.2 23; R=$?; kill $ECR; exit $R";
        Process p = new ProcessBuilder("unshare", "-n", "sh", "-c", script).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, p.waitFor());
        String devices = out.substring(out.lastIndexOf("\n[{"));
        assertTrue(devices, devices.contains("\"serialNumber\":\"" + EcrStandIn.SERIAL_NUMBER + "\""));
        assertTrue(devices, devices.contains("\"type\":\"PRINTF\",") && devices.contains("\"ip\":\"127.0.0.2\""));
        assertTrue(devices, devices.contains("\"name\":\"OPERATORE 1\""));
    }
}
