/*
 * Carries ZVT commands to a payment terminal over a serial port, wrapping each APDU in a DLE STX
 * ... DLE ETX frame with doubled DLE bytes and a CRC from CrcXModem. TransportLayer.execute calls
 * getCommand to frame the command, initConnection to open the port, sendMessage to write it and
 * wait for an ACK, receiveResponse through its timer thread, and finally closeConnection. Incoming
 * bytes pass through the receiveFrame state machine, each frame is verified by checkCRC and
 * answered with ACK or NAK, and both sending and receiving are tried up to MAX_BLOCKREPEATS times.
 */
package at.evronix.pos.ecr.zvt;

import at.evronix.pos.ecr.ECRException;

import com.fazecast.jSerialComm.SerialPort;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

class SerialTransportLayer extends TransportLayer {

    private SerialPort comm = null;

    /**
     * Inter-byte timeout in ms while a frame is being received; once the starting DLE has been
     * stored, each further byte must arrive within 200 ms or receiveFrame gives up and returns
     * null.
     */
    private int timeout1 = 200;
    /**
     * Time in ms that sendMessage waits for the terminal's single ACK or NAK byte after each
     * transmission; on expiry the port is closed and reopened before the next attempt.
     */
    private int timeout2 = 5000;

    // pt protocol chars
    private final byte DLE = 0x10;
    private final byte STX = 0x02;
    private final byte ETX = 0x03;
    private final byte ACK = 0x06;
    private final byte NAK = 0x15;

    // serial communication data
    private String comPort = "";
    private int baudrate = 9600;
    private final int dataBits = 8;
    private int stopBits = SerialPort.TWO_STOP_BITS;

    private final int parity = SerialPort.NO_PARITY;

    // enum to define the condition while receiving the APDU data from PT
    private enum ReceiveStates {
        /**
         * WaitForCRCLow and WaitForCRCHigh only count the two bytes after DLE ETX, whose values
         * checkCRC checks later; Completed and Error both end the receive loop, but only Completed
         * yields a frame.
         */
        WaitForStartingDLE, WaitForSTX, APDUData, WaitForDoubleDLE, WaitForCRCLow, WaitForCRCHigh, Completed, Error
    }

    protected SerialTransportLayer(List<IntermediateStatusInformationListener> listeners, String comPort,
                                   int baudrate, int stopBits, int timeout3, int timeout4) {
        super(listeners, timeout3, timeout4);

        // Only 1 and 2 are mapped; any other value keeps the TWO_STOP_BITS default.
        switch (stopBits) {
            case 1:
                this.stopBits = SerialPort.ONE_STOP_BIT;
                break;

            case 2:
                this.stopBits = SerialPort.TWO_STOP_BITS;
                break;
        }

        this.comPort = comPort;
        this.baudrate = baudrate;
    }

    protected SerialTransportLayer(List<IntermediateStatusInformationListener> listeners, String comPort) {
        // Defaults to 9600 baud and two stop bits, then through the next constructor to timeout3
        // of 5000 ms and timeout4 of 180000 ms.
        this(listeners, comPort, 9600, 2);
    }

    protected SerialTransportLayer(List<IntermediateStatusInformationListener> listeners, String comPort,
                                   int baudrate, int stopBits) {
        this(listeners, comPort, baudrate, stopBits, 5000, 180000);
    }

    // unescape the given response
    protected byte[] unescapeResponse(byte[] input) throws ECRException {

        boolean escapePending = false;
        ArrayList<Byte> als = new ArrayList<>();
        List<Byte> unescapedMsg = new ArrayList<>();

        for (byte b : input)
            als.add(b);

        // Drops the leading DLE STX and the trailing DLE ETX plus two CRC bytes, so input must be
        // a complete frame of at least six bytes as built by receiveFrame or getCommand.
        als.subList(0, 2).clear();
        als.subList(als.size() - 4, als.size()).clear();

        byte[] ba = Helper.byteListToByteArray(als);

        // A DLE only sets escapePending and is emitted when the next byte is also DLE; e.g.
        // payload 06 10 10 41 becomes 06 10 41, while 10 41 throws because the DLE was not
        // doubled.
        for (byte b : ba) {
            if (escapePending && b == DLE) {
                unescapedMsg.add(b);
                escapePending = false;
            } else if (!escapePending && b == DLE) {
                escapePending = true;
            } else if (escapePending) {
                throw new ECRException("Invalid Escaped APDU data, DLE was not escaped");
            } else {
                unescapedMsg.add(b);
            }
        }
        return Helper.byteListToByteArray(unescapedMsg);
    }

    // Check if the crc is correct
    private boolean checkCRC(byte[] input) throws ECRException {
        // Verifies the CRC and the escaping together by rebuilding the frame from the unescaped
        // payload with getCommand and comparing hex strings; any differing byte, the two CRC bytes
        // included, yields false.
        if (Helper.byteArrayToHex(input).equals(getCommand(Helper.byteArrayToHex(unescapeResponse(input))))) {
            return true;
        } else
            return false;

    }

    @Override
    protected boolean initConnection() {
        Boolean boolFound = false;
        // Returns false while the port is still open, which execute treats as a failed init, so
        // closeConnection must have run before the next command.
        if (connectionEstablished) {
            log.debug("Serial port already initialized.");
            return false;
        }
        log.debug("Initializing serial port " + comPort + "...");
        SerialPort[] commports = SerialPort.getCommPorts();
        for (SerialPort n : commports) {
            // Port names are compared case-insensitively, so com3 matches COM3.
            if (n.getSystemPortName().toUpperCase().equals(comPort.toUpperCase())) {
                try {
                    comm = n;
                    if (!comm.openPort()) {
                        log.error("Can't open port " + comPort + "!");
                        throw new ECRException("Can't open port " + comPort + "!");
                    }

                    comm.setComPortParameters(baudrate, dataBits, stopBits, parity);
                    // Semi-blocking reads wait up to timeout4 ms for data and a write timeout of 0
                    // is passed; readByte still applies its own per-call timer on top.
                    comm.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, this.getTimeout4(), 0);
                    in = comm.getInputStream();
                    out = comm.getOutputStream();
                    boolFound = true;
                    connectionEstablished = true;
                } catch (Exception openEx) {
                    log.error(openEx);
                    // A failure to open or configure the port, including the ECRException thrown
                    // above, is logged and reported as false.
                    return false;
                }
            }
        }
        if (!boolFound) {
            log.error("...serial port " + comPort + " not found.");
            return false;
        }
        return true;


    }

    @Override
    protected void closeConnection() {
        if (connectionEstablished) {
            log.debug("Close serial port");
            if (this.comm != null)
                try {
                    in.close();
                    out.flush();
                    out.close();
                    this.comm.closePort();
                    // The flag is reset only after every close step succeeds; an IOException
                    // leaves connectionEstablished true.
                    connectionEstablished = false;
                } catch (IOException e) {
                    log.warn("Close serial port: " + e.getMessage());
                }
            log.debug("Serial port closed");
        }
    }

    @Override
    protected String getCommand(String command) {
        int crc = 0;

        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        // Writes DLE STX, the command bytes with every DLE doubled, then DLE ETX, while the CRC
        // covers the unescaped command bytes and ETX but not DLE STX or the doubling; e.g. command
        // 0610 becomes 10 02 06 10 10 10 03 followed by the CRC bytes getCrc adds.
        bs.write(DLE);
        bs.write(STX);

        for (byte b : Helper.hexStringToByteArray(command)) {
            bs.write(b);
            if (b == DLE) {
                bs.write(DLE);
            }
            crc = CrcXModem.update_crc(crc, b);
        }

        bs.write(DLE);
        bs.write(ETX);

        crc = CrcXModem.update_crc(crc, ETX);

        // transport control byte and crc into byte array and return hex string
        return Helper.byteArrayToHex(CrcXModem.getCrc(bs, crc));
    }

    @Override
    protected boolean sendMessage(String hexMessage) {
        byte[] msg = Helper.hexStringToByteArray(hexMessage);

        int sendCounter = 0;
        boolean accepted = false;
        byte response = 0;
        // A failed write, a timeout 2 and a NAK each count one attempt, and the loop ends as soon
        // as an ACK arrives.
        while (sendCounter < MAX_BLOCKREPEATS && !accepted) {
            if (send(msg)) {
                // message is sent right - continue
                log.debug("wait for ACK or NAK..");
                try {
                    response = readByte(timeout2);
                } catch (TimeoutException e) {
                    sendCounter++;
                    log.warn("Timeout 2 happened (timeout: " + timeout2 + "ms) - " +
                            "raise transmission counter to " + sendCounter);
                    // Reopens the port before the resend; if initConnection fails, send returns
                    // false on the next pass and that counts as another attempt.
                    closeConnection();
                    initConnection();
                    // Clears the previous pass's byte so a stored NAK is not counted a second time
                    // for this attempt.
                    response = 0;
                }
            } else {
                // error while sending message - raise sendCounter
                sendCounter++;
                continue;
            }

            // When response equals ACK exit loop
            if (response == ACK) {
                log.debug("[RECV - HEX] << 06");
                // response string from PT == 06 => ACK => OK
                accepted = true;
            } else if (response == NAK) {
                // response string from PT == 15 => NAK -> try send message again
                sendCounter++;
                log.debug("got NAK - raise transmission counter to " + sendCounter);
            }
        }

        // False after three counted failures; a reply other than ACK or NAK counts nothing and
        // just leads to another send.
        return accepted;
    }

    private boolean send(byte b) {
        return send(new byte[]{b});
    }

    // send one line to PT with comport
    private boolean send(byte[] buffer) {
        // Writes straight to the port stream without flushing; returns false when the port is not
        // open or the write throws.
        if (!connectionEstablished) return false;
        try {
            log.debug("[SEND - HEX] >> " + Helper.byteArrayToHex(buffer));
            out.write(buffer);
            return true;
        } catch (IOException e) {
            System.out.println("Error while sending");
            return false;
        }
    }

    @Override
    protected ZVTResponse receiveResponse(ZVTResponse response) throws ECRException {
        byte[] frame;
        int receiveCounter = 0;

        // Each missing, malformed or CRC-failing frame is answered with NAK; e.g. three bad frames
        // in a row produce three NAKs and a null result.
        do {
            // receive frame from PT and parse ZVTResponse from byte[]
            frame = receiveFrame();

            // Was receiving frame complete and is checksum OK
            if ((frame != null) && checkCRC(frame)) {
                // The frame is acknowledged first, then the payload without framing, escapes or
                // CRC is handed to response.parse.
                send(ACK);
                return response.parse(unescapeResponse(frame));
            }

            receiveCounter++;
            // Response was broken => check again -> send NAK
            send(NAK);

            // too much NAKs on response - error occurred
            if (receiveCounter >= MAX_BLOCKREPEATS) {
                break;
            }
        } while (true);
        return null;
    }

    /**
     * Get one frame from PT and check if received frame is complete.
     *
     * @return the received frame, or null on timeout or invalid data
     */
    private byte[] receiveFrame() {
        ReceiveStates receiveState = ReceiveStates.WaitForStartingDLE;
        boolean finished = false;
        byte curByte = 0;
        byte[] frame = null;
        ArrayList<Byte> trame = new ArrayList<Byte>();

        while (!finished) {

            try {
                // While the list is empty, which also holds while bytes before the starting DLE
                // are skipped, readByte() waits the long timeout4; after that each byte has only
                // timeout1.
                if (trame.size() == 0)
                    curByte = readByte();
                else
                    curByte = readByte(timeout1);
            } catch (TimeoutException e) {
                log.warn("Timeout 1 happened (timeout: " + timeout1 + "ms)");
                return null;
            }

            if (receiveState != ReceiveStates.WaitForStartingDLE)
                trame.add(curByte);

            if (receiveState == ReceiveStates.WaitForStartingDLE && curByte == DLE) {
                trame.add(curByte);
                receiveState = ReceiveStates.WaitForSTX;
            } else if (receiveState == ReceiveStates.WaitForSTX && curByte == STX) {
                receiveState = ReceiveStates.APDUData;
            } else if (receiveState == ReceiveStates.WaitForSTX) {
                log.debug("ReceiveTpduFrame: No STX after DLE, reseting and waiting for DLE");
                receiveState = ReceiveStates.WaitForStartingDLE;
                trame.clear();
            } else if (receiveState == ReceiveStates.APDUData && curByte == DLE) {
                receiveState = ReceiveStates.WaitForDoubleDLE;
            } else if (receiveState == ReceiveStates.WaitForDoubleDLE && curByte == DLE) {
                receiveState = ReceiveStates.APDUData;
            } else if (receiveState == ReceiveStates.WaitForDoubleDLE && curByte == ETX) {
                receiveState = ReceiveStates.WaitForCRCLow;
            } else if (receiveState == ReceiveStates.WaitForDoubleDLE) {
                log.debug(String.format("ReceiveTpduFrame: Invalid byte after DLE, received %02X", curByte));
                receiveState = ReceiveStates.Error;
                finished = true;
            } else if (receiveState == ReceiveStates.WaitForCRCLow) {
                receiveState = ReceiveStates.WaitForCRCHigh;
            } else if (receiveState == ReceiveStates.WaitForCRCHigh) {
                receiveState = ReceiveStates.Completed;
                finished = true;

                frame = new byte[trame.size()];

                int i = 0;
                for (Byte n : trame)
                    frame[i++] = n;

                log.debug("[RECV - HEX] << " + Helper.byteArrayToHex(frame));
            }
        }
        if (receiveState == ReceiveStates.Completed)
            return frame;
        else
            return null;
    }
}
