/*
 * Carries ZVT APDUs to a payment terminal over a TCP socket without transport framing: getCommand
 * returns the command unchanged and no ACK or NAK is exchanged. TransportLayer.execute opens a new
 * socket through initConnection, writes with sendMessage, reads replies through receiveResponse
 * and closes the socket in closeConnection. receiveResponse decides how many bytes to read from
 * the APDU length field alone.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.pos.ecr.ECRException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

class TcpIPTransportLayer extends TransportLayer {

    // Connection-oriented socket
    private Socket connection = null;
    private String host;
    private int port;

    protected TcpIPTransportLayer(List<IntermediateStatusInformationListener> listeners, String host, int port, int timeout3, int timeout4) {
        super(listeners, timeout3, timeout4);
        this.host = host;
        this.port = port;
    }

    protected TcpIPTransportLayer(List<IntermediateStatusInformationListener> listeners, String host, int port) {
        this(listeners, host, port, 5000, 180000);
    }

    @Override
    protected boolean initConnection() {
        // Returns false while a socket is still open, which execute reports as a failed init.
        if (connectionEstablished) {
            log.debug("Already connected.");
            return false;
        }
        else {
            log.debug("Open Connection to " + host + ":" + port);
        }

        try {
            connection = new Socket();
            // The connect attempt waits at most timeout4 ms, 180000 by default.
            connection.connect(new InetSocketAddress(host, port), super.getTimeout4());

            log.debug("Host connected.");
            in = new BufferedInputStream(connection.getInputStream());
            out= new BufferedOutputStream(
                    connection.getOutputStream());
            connectionEstablished = true;
            return true;
        } catch (UnknownHostException e) {
            log.error(e.getMessage());
            return false;
        } catch (IOException e) {
            log.error(e.getMessage());
            return false;
        }
        catch (Exception e) {
            log.error(e.getMessage());
            return false;
        }

    }

    @Override
    protected void closeConnection() {
        if (connectionEstablished) {
            try {
                in.close();
                out.close();
                connection.close();
                // The flag is cleared only when all three closes succeed; an IOException leaves it
                // true.
                connectionEstablished = false;
            } catch (IOException e) {
                log.warn(e.getMessage());
            }
        }
    }

    @Override
    protected boolean sendMessage(String msg) {
        // send the message
        log.debug("[SEND - HEX] >> " + msg);
        try {
            out.write(Helper.hexStringToByteArray(msg));
            // The flush is needed because out is a BufferedOutputStream; without it the APDU could
            // stay in the buffer.
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;

    }

    @Override
    protected ZVTResponse receiveResponse(ZVTResponse response) throws ECRException
    {
        ArrayList<Byte> lst = new ArrayList<Byte>();
        int apduLength = 0;

        try {
            // read incoming bytes in this order and fill list with bytes: control-field, instruction, length
            lst.add(readByte());
            lst.add(readByte());
            byte lengthByte1 = readByte();
            lst.add(lengthByte1);

            // E.g. header 80 00 FF 2C 01 announces 0x012C = 300 data bytes, while 80 00 05
            // announces 5.
            if (Helper.getUnsignedByte(lengthByte1) == 0xff){
                // when lengthbyte 1 = ff, then 2 length bytes follow (low byte first) which give the Apdu length
                byte lengthByte2 = readByte();
                byte lengthByte3 = readByte();
                lst.add(lengthByte2);
                lst.add(lengthByte3);
                apduLength = Helper.getUnsignedByte(lengthByte3) * 256 + Helper.getUnsignedByte(lengthByte2);
            }
            else {
                // lengthbyte 1 contains the length of the message
                apduLength = Helper.getUnsignedByte(lengthByte1);
            }

            int i = 0;
            // recv the message
            while (i < apduLength) {
                lst.add(readByte());
                ++i;
            }
        } catch(TimeoutException e) {
            // A timeout on any byte abandons the partial APDU and is rethrown as ECRException.
            throw new ECRException("Timeout: " + e.getMessage());
        }
        // parse response
        byte[] responseBytes = new byte[lst.size()];
        int i = 0;
        for (Byte n : lst)
            responseBytes[i++] = n;
        log.debug("[RECV - HEX] << " + Helper.byteArrayToHex(responseBytes));
        // The header bytes stay in responseBytes, so parse receives control field, instruction,
        // length and data together.
        return response.parse(responseBytes);

    }

    @Override
    protected String getCommand(String command) {
        // no transport control bytes with tcpip
        return command;
    }

}
