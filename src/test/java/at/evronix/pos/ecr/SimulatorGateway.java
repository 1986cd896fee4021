/*
 * Starts Gateway.main as a child JVM for tests and returns only once the gateway's port accepts
 * connections. The constructor writes the properties file into a new temporary directory, then
 * launches this JVM's java with the same classpath there, sending output to gateway.log. stop
 * destroys the process.
 */
package at.evronix.pos.ecr;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Test helper: runs Gateway.main in its own JVM, in a fresh working directory whose
 * evronix.gateway.properties names the protocol class and a free port.
 */
public class SimulatorGateway {

	public final int port;
	private final Process process;

	public SimulatorGateway(String protocol) throws Exception {
		File dir = Files.createTempDirectory("evronix-gateway").toFile();
		try (ServerSocket s = new ServerSocket(0)) {
			// The port comes from binding port 0 and closing the socket, so it is free when the
			// properties are written.
			port = s.getLocalPort();
		}
		try (FileWriter w = new FileWriter(new File(dir, "evronix.gateway.properties"))) {
			w.write("evronix.gateway.com.port=" + port + "\nevronix.gateway.protocol=" + protocol + "\n"
					+ "evronix.tid=00000000\nevronix.zvt.codepage437=true\nevronix.zvt.reference=false\nevronix.zvt.traceNumber=1\n"
					+ "evronix.zvt.printByBlocks=true\nevronix.terminalLanguage=EN\nevronix.terminalComputeNoWaitTime=true\n"
					+ "evronix.zvt.shortCustomerReceipt=false\n");
		}
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Gateway.class.getName()).directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "gateway.log")).start();
		// Probes every 100 ms. It gives up after 101 failed attempts (about 10 s), or at once if
		// the process has exited, and points to the log.
		for (int i = 0; ; i++) {
			try (Socket probe = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				if (i == 100 || !process.isAlive()) throw new IllegalStateException("Gateway did not start, see " + dir + "/gateway.log");
				Thread.sleep(100);
			}
		}
	}

	public void stop() {
		process.destroy();
	}
}
