package com.ixvibex.core.hw.serial;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The serial ports of the device under test (a build machine has none): an iButton reader is
 * attached to port 3, the one IbuttonSerial opens; a key presented to it sends the reader's frame,
 * '!', the key and 'c'. Any other port has nothing attached.
 */
@Implements(SerialPort.class)
public class ShadowSerialPort {
    private static final PipedInputStream reader = new PipedInputStream(1024);
    private static final PipedOutputStream keys;

    static {
        try {
            keys = new PipedOutputStream(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void present(String key) throws IOException {
        keys.write(("!" + key + "c").getBytes(StandardCharsets.US_ASCII));
        keys.flush();
    }

    @Implementation
    public void initialize(String serialPort, int baudrate, int flags, int stopBits) throws IOException {
        if (!serialPort.endsWith("3"))
            throw new IOException(serialPort + ": nothing attached");
    }

    @Implementation
    public InputStream getInputStream() {
        return reader;
    }

    @Implementation
    public OutputStream getOutputStream() {
        return new ByteArrayOutputStream();
    }
}
